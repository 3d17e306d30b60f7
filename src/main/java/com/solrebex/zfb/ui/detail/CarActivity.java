/*
 * Shows the user's cart as a list with running deposit and balance totals, lets rows be deleted in
 * an edit mode, and hands the whole list to the checkout screen. The activity owns one list
 * instance that its adapter also holds, so each server reload clears and refills it in place and
 * then notifies the adapter. The cart is fetched on start, on each resume and after each
 * successful delete. Every fetch and delete is sent only when the login check passes, and each
 * request is bound to the activity lifecycle.
 */
package com.solrebex.zfb.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.order.CheckOrder2Activity;
import com.solrebex.zfb.utils.UrlUtils;
import com.solrebex.zfb.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarActivity extends BaseActivity implements CarAdapter.MyOnClickListener {
    /**
     * The adapter is given this same instance, so only its contents may change; assigning a new
     * list to the field would leave the adapter drawing the old one.
     */
    List<GouwucheBean> list = new ArrayList<>();

    ListView listView;
    CarAdapter adapter;

    @BindView(R.id.price1Text)
    TextView price1Text;

    @BindView(R.id.price2Text)
    TextView price2Text;

    @BindView(R.id.jiesuanBtn)
    TextView jiesuanBtn;

    @BindView(com.solrebex.basicres.R.id.top_right)
    TextView top_right;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car;
    }

    @Override
    protected void processLogic() {
        // Binding must run first, because the click listener and the totals write to fields it
        // fills, and those fields stay null without it.
        ButterKnife.bind(this);

        // Switches the button label and the adapter's delete-button mode together; the check reads
        // the button's own text, so the label set below also serves as the edit state.
        top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("编辑".equals(top_right.getText().toString())) {
                    top_right.setText("完成");
                    adapter.setShanchu_v(true);
                } else {
                    top_right.setText("编辑");
                    adapter.setShanchu_v(false);
                }
            }
        });

        setTopTitle("购物车");
        top_right.setText("编辑");
        top_right.setVisibility(View.VISIBLE);

        listView = findViewById(R.id.listView);
        // The activity passes itself as the listener, so delete taps on rows come back to shanchu.
        adapter = new CarAdapter(this, list, this);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        getCartList();

        jiesuanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CarActivity.this, CheckOrder2Activity.class);
                Bundle bundle = new Bundle();
                // ArrayList implements Serializable, so the cast succeeds; the checkout screen
                // gets whatever is loaded at tap time, an empty list included, under key "bean"
                // inside the "data" bundle.
                bundle.putSerializable("bean", (Serializable) list);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void shanchu(int position) {
        // The position indexes the shared list, which is the same list the adapter drew its rows
        // from.
        deleteCartItem(list.get(position).getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so the totals and rows reflect the server each
        // time.
        getCartList();
    }

    /***
     * 删除购物车
     */
    private void deleteCartItem(String id) {
        // When the login check fails, no request is sent and the list is left unchanged.
        if (Utils.checkLogin(this)) {
            Map<String, String> params = UrlUtils.getRequestParams();
            params.put("cartId", id);
            params.put("type", "2");
            RequestClient.getApiInstance()
                    .shanchuCar(params)
                    .compose(RequestClient.<BaseResultBean>getExceptionScheduler())
                    .compose(this.<BaseResultBean>bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResultBean>() {
                        @Override
                        public void onResult(BaseResultBean result) {
                            ToastUtils.showShort("删除成功");
                            // Reloads from the server instead of removing the row locally, so the
                            // rows and the totals come from one response.
                            getCartList();
                        }
                    });

        }
    }

    /***
     * 获取购物车
     */
    private void getCartList() {
        if (Utils.checkLogin(this)) {
            Map<String, String> params = UrlUtils.getRequestParams();
            RequestClient.getApiInstance()
                    .getCarList(params)
                    .compose(RequestClient.<BaseResultBean<List<GouwucheBean>>>getExceptionScheduler())
                    .compose(this.<BaseResultBean<List<GouwucheBean>>>bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResultBean<List<GouwucheBean>>>() {
                        @Override
                        public void onResult(BaseResultBean<List<GouwucheBean>> result) {
                            Log.e("post", result.getMsg() + "---------------------" + result.getData().size() + "-----");
                            // Clear and refill rather than replace, so the adapter's reference
                            // stays valid.
                            list.clear();
                            list.addAll(result.getData());
                            adapter.notifyDataSetChanged();
                            // Totals are rebuilt from zero on each load; deposits of 100 and 50
                            // sum to 150.0 and show as "150.0元", because a double is concatenated,
                            // and an empty cart shows "0.0元".
                            double depositTotal = 0;
                            double balanceTotal = 0;
                            for (int i = 0; i < list.size(); i++) {
                                Log.e("post", list.get(i).getId() + "---------------------" + list.get(i).getDeposit() + "-----");
                                depositTotal += list.get(i).getDeposit();
                                balanceTotal += list.get(i).getShengyu();
                            }
                            price1Text.setText(depositTotal + "元");
                            price2Text.setText(balanceTotal + "元");
                        }
                    });

        }
    }
}
