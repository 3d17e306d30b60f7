/*
 * Lists the cars of a multi-car release with their prices and opens an editor for any one of them.
 * getData requests the cars of two garages, detailBean's first id and other id, in parallel. It
 * joins them into one list, first garage first, which the adapter shows. When an edited car
 * returns result 400, this screen reloads the list and passes 400 on to its own caller. The button
 * at the bottom only closes the screen.
 */
package com.solrebex.zfb.ui.publish;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullListView;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullViewAdapter;
import com.solrebex.toolslibrary.library.nestfulllistview.NestFullViewHolder;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.zfb.bean.CarBean;
import com.solrebex.zfb.bean.CarDetailBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多车接亲价格
 */
public class PriceMultiCarActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    NestFullListView recyclerView;
    @BindView(R.id.add_tv)
    TextView addTv;

    private CarDetailBean detailBean;
    /**
     * Shared with the adapter: getData replaces its contents and then calls updateUI to redraw.
     */
    List<CarBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_multi_price;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("接亲价格");
        detailBean = getIntent().getParcelableExtra("bean");
        recyclerView.setAdapter(new NestFullViewAdapter<CarBean>(R.layout.publish_list_item_multi_price, list) {
            @Override
            public void onBind(int pos, final CarBean item, NestFullViewHolder holder) {
                TextView header_tag = holder.getView(R.id.header_tag);
                TextView floow_tag = holder.getView(R.id.floow_tag);
                // Position 0, the first car of the first garage, shows the header tag; every other
                // row shows the follower tag.
                if (pos == 0) {
                    header_tag.setVisibility(View.VISIBLE);
                    floow_tag.setVisibility(View.GONE);
                } else {
                    header_tag.setVisibility(View.GONE);
                    floow_tag.setVisibility(View.VISIBLE);
                }
                holder.setText(R.id.car_name, item.getCar() + item.getCartype());
                // A baseprice of 800, for example, renders as "基础价: 800元 (含4小时50公里)".
                holder.setText(R.id.base_price, "基础价: " + item.getBaseprice() + "元 (含4小时50公里)");
                holder.setText(R.id.car_people_num, item.getOutdistanceprice());
                holder.setText(R.id.car_number, item.getOuttimeprice());
                TextView car_chose = holder.getView(R.id.car_chose);
                // item is final, so each row's listener opens the editor for its own car, using
                // request code 200 as onActivityResult expects.
                car_chose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PriceMultiCarActivity.this, EditCarPriceActivity.class);
                        intent.putExtra("bean", item);
                        startActivityForResult(intent, 200);
                    }
                });
            }
        });
        getData();
    }

    private void getData() {
        Map<String, String> params = UrlUtils.getRequestParams();

        params.put("garageid", detailBean.getFirstid());
        // Each request runs on the IO scheduler and goes through getException before the two are
        // joined.
        Observable<BaseResultBean<List<CarBean>>> garageDetail1 = RequestClient
                .getApiInstance()
                .getGarageDetail(params)
                .subscribeOn(Schedulers.io())
                .compose(RequestClient.<BaseResultBean<List<CarBean>>>getException());

        Map<String, String> params2 = UrlUtils.getRequestParams();
        params2.put("garageid", detailBean.getOtherid());
        Observable<BaseResultBean<List<CarBean>>> garageDetail2 = RequestClient
                .getApiInstance()
                .getGarageDetail(params2)
                .subscribeOn(Schedulers.io())
                .compose(RequestClient.<BaseResultBean<List<CarBean>>>getException());

        // zip waits for one response from each garage and emits once; if either request fails, the
        // pair is not combined. For example, 2 cars in the first garage and 3 in the other give a
        // 5-item list, with the first garage's cars at positions 0 and 1.
        Observable.zip(garageDetail1, garageDetail2, new BiFunction<BaseResultBean<List<CarBean>>, BaseResultBean<List<CarBean>>, List<CarBean>>() {
            @Override
            public List<CarBean> apply(BaseResultBean<List<CarBean>> firstGarage, BaseResultBean<List<CarBean>> otherGarage) throws Exception {
                List<CarBean> cars = new ArrayList<>();
                cars.addAll(firstGarage.getData());
                cars.addAll(otherGarage.getData());
                return cars;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<CarBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<List<CarBean>>(PriceMultiCarActivity.this, BaseObserver.LOADING_TYPE.VIEW_LOADING) {
                    @Override
                    public void onResult(List<CarBean> result) {
                        // Clearing first keeps a reload from appending duplicates of cars already
                        // shown.
                        list.clear();
                        list.addAll(result);
                        recyclerView.updateUI();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a saved edit (request 200, result 400) triggers work. The 400 is set here too, so
        // FillDataActivity reloads when this screen closes.
        if (requestCode == 200 && resultCode == 400) {
            setResult(400);
            getData();
        }
    }

    @OnClick(R.id.add_tv)
    public void onViewClicked() {
        finish();
    }
}
