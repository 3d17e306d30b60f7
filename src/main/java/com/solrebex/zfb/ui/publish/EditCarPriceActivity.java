/*
 * Edits the pickup prices of one garage car passed as a CarBean under "bean". processLogic
 * restricts the price fields to digits and prefills the base, distance and time prices from the
 * bean. Tapping add_tv checks those three fields, then shows a confirmation dialog, and only its
 * right button sends updateGarage with the car id and the three prices, returning result 400 once
 * the server accepts.
 */
package com.solrebex.zfb.ui.publish;

import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.widget.MyDialog;
import com.solrebex.zfb.bean.CarBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.Map;

public class EditCarPriceActivity extends BaseActivity {
    @BindView(R.id.is_signglcar_ll)
    LinearLayout isSignglcarLl;
    @BindView(R.id.base_price)
    EditText basePrice;
    @BindView(R.id.header_price)
    EditText headerPrice;
    @BindView(R.id.camera_price)
    EditText cameraPrice;
    @BindView(R.id.outdistance_price)
    EditText outdistancePrice;
    @BindView(R.id.outtime_price)
    EditText outtimePrice;
    @BindView(R.id.add_tv)
    TextView addTv;

    private CarBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_price_singlecar;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("接亲价格");
        // Digits only, so the parseDouble below never sees a sign or a decimal point.
        basePrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        headerPrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        cameraPrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        outdistancePrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        outtimePrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));

        detailBean = getIntent().getParcelableExtra("bean");

        initView();
    }


    @OnClick(R.id.add_tv)
    public void onViewClicked() {
        // The three values are read once here and then captured by the dialog's onRight, so edits
        // made while the dialog is open are not sent.
        String baseprice = basePrice.getText().toString();
        String outdistanceprice = outdistancePrice.getText().toString();
        String outtimeprice = outtimePrice.getText().toString();

        if (TextUtils.isEmpty(baseprice)) {
            showToast("请输入基础价格");
            return;
        }else if(Double.parseDouble(baseprice)<=0){
            showToast("基础价格必须大于0");
            return;
        }

        if (TextUtils.isEmpty(outdistanceprice)) {
            showToast("请输入超出每十公里价格");
            return;
        }

        if (TextUtils.isEmpty(outtimeprice)) {
            showToast("请输入超出每一小时价格");
            return;
        }

        // Nothing is sent unless the right button is pressed; any other way of closing the dialog
        // leaves the prices unchanged on the server.
        MyDialog dialog = new MyDialog(this, "交易成功后，平台收取10%的费用") {
            @Override
            public void onRight() {

                Map<String, String> map = UrlUtils.getRequestParams();
                // The bean's id is sent as garageid, so the bean must be the garage record being
                // edited.
                map.put("garageid", detailBean.getId());
                map.put("baseprice", baseprice);
                map.put("outdistanceprice", outdistanceprice);
                map.put("outtimeprice", outtimeprice);
                RequestClient.getApiInstance().updateGarage(map)
                        .compose(RequestClient.getNoDataExceptionScheduler())
                        .compose(bindToLifecycle())
                        .subscribe(new BaseObserver<BaseResultBean>() {
                            @Override
                            public void onResult(BaseResultBean result) {
                                setResult(400);
                                finish();
                            }
                        });

                // super.onRight runs after the request has been subscribed, so the parent's
                // handling of the right button does not hold the request back.
                super.onRight();
            }
        };
        dialog.show();
    }

    private void initView() {
        // Concatenating with "" turns each getter value into text for the field.
        basePrice.setText(detailBean.getBaseprice()+"");
        outdistancePrice.setText(detailBean.getOutdistanceprice()+"");
        outtimePrice.setText(detailBean.getOuttimeprice()+"");
    }
}
