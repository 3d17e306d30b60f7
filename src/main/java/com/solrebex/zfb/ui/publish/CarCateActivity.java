/*
 * Shows the user's garage cars and hands the tapped car back to the caller as the "car" extra with
 * result 400. getData loads the garage and replaces the contents of list in place, which is the
 * same list the adapter and the click handler read, so positions always match. A footer row opens
 * AddCarActivity with "single" set to false under request 200, and a 400 result from it reloads
 * the list. onRetryLoad also calls getData.
 */
package com.solrebex.zfb.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.base.RecyclerAdapter;
import com.solrebex.toolslibrary.base.RecyclerViewHolder;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.SizeUtils;
import com.solrebex.zfb.bean.CarBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class CarCateActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecyclerAdapter adapter;
    private List<CarBean> list = new ArrayList<>();
    private View footerView;
    /**
     * Kept because inside the anonymous footer listener, this is the listener and not the
     * activity.
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_car_cate;
    }

    @Override
    protected void processLogic() {
        context = this;
        ButterKnife.bind(this);
        setTopTitle("车型库");


        // The adapter holds the same list instance, which is why getData clears and refills it
        // instead of assigning a new list.
        adapter = new RecyclerAdapter<CarBean>(list) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.publish_list_item_car_cate;
            }

            @Override
            protected void bindData(RecyclerViewHolder helper, CarBean item, int position) {
                // Brand and type are joined with no separator between them.
                helper.setText(R.id.car_name, item.getCar() + item.getCartype());
                helper.setText(R.id.car_color, "车身颜色:  " + item.getColor());
                helper.setText(R.id.car_people_num, item.getCarnumber());
                helper.setText(R.id.car_number, item.getNumber());

            }
        };
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent in = new Intent();
                // pos indexes list directly, so it relies on the footer not shifting item
                // positions in the adapter's callback.
                in.putExtra("car", list.get(pos));
                setResult(400, in);
                finish();
            }
        });
        // Inflated with no parent, which is why full-width, 40dp layout params are set by hand on
        // the next line.
        footerView = getLayoutInflater().inflate(R.layout.publish_footer_car_cate, null);
        footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AddCarActivity.class);
                intent.putExtra("single", false);
                startActivityForResult(intent, 200);

            }
        });


        adapter.setFooterView(footerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {

        // Loads with a view-level loading state; on a failed load, onRetryLoad below runs this
        // same method again.
        RequestClient.getApiInstance().getGarage(UrlUtils.getRequestParams())
                .compose(bindToLifecycle())
                .compose(RequestClient.getExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean<List<CarBean>>>(this, BaseObserver.LOADING_TYPE.VIEW_LOADING) {
                    @Override
                    public void onResult(BaseResultBean<List<CarBean>> result) {
                        // Clearing before addAll keeps a reload from duplicating cars shown by an
                        // earlier load.
                        list.clear();
                        list.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 400 from the add-car screen means a car was saved; any other return leaves the
        // list as it is.
        if (requestCode == 200 && resultCode == 400) {
            getData();
        }
    }
}
