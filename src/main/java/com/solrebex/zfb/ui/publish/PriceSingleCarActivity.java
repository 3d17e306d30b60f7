/*
 * Lets the user enter or edit five whole-number prices for a single-car listing, which arrives as
 * a CarDetailBean under the "bean" extra. processLogic binds the views, limits each field to digit
 * keys, reads the bean and prefills its nonzero prices through initView. Tapping add_tv validates
 * the five strings and shows a confirmation dialog about the 10% platform fee. Only on confirm
 * does it send the prices with the listing id through perfectInformation; on success it sets
 * result code 400 and finishes.
 */
package com.solrebex.zfb.ui.publish;

import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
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
import com.solrebex.zfb.bean.CarDetailBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.Map;

public class PriceSingleCarActivity extends BaseActivity {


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


    /**
     * Listing being priced; it supplies the id sent as releaseid and the starting values shown in
     * the fields.
     */
    private CarDetailBean detailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_price_singlecar;
    }

    @Override
    protected void processLogic() {
        // Must run before any bound field is touched below, otherwise those fields are still null.
        ButterKnife.bind(this);
        setTopTitle("接亲价格");
        isSignglcarLl.setVisibility(View.VISIBLE);
        // Limits keyboard input to the ten digits, so no minus sign or decimal point can be typed
        // into any of the five fields.
        basePrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        headerPrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        cameraPrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        outdistancePrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        outtimePrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));


        // Precondition: the caller must pass this extra, because initView and the confirm handler
        // both dereference detailBean without a null check.
        detailBean=getIntent().getParcelableExtra("bean");
        initView();
    }


    @OnClick(R.id.add_tv)
    public void onViewClicked() {
        // All five values are read once here; the dialog callback captures these strings, so edits
        // made while the dialog is open are not sent.
        String baseprice = basePrice.getText().toString();
        String headerprice = headerPrice.getText().toString();
        String cameraprice = cameraPrice.getText().toString();
        String outdistanceprice = outdistancePrice.getText().toString();
        String outtimeprice = outtimePrice.getText().toString();


        if (TextUtils.isEmpty(baseprice)) {
            showToast("请输入基础价格");
            return;
        }

        // Only the base price must be positive, so "0" passes the empty check above but is
        // rejected here (0.0 <= 0); the four surcharges may legitimately be 0.
        if (Double.parseDouble(baseprice) <= 0) {
            showToast("基础价格必须大于0");
            return;
        }


        if (TextUtils.isEmpty(headerprice)) {
            showToast("请输入头车附加费用");
            return;
        }
        if (TextUtils.isEmpty(cameraprice)) {
            showToast("请输入摄像车附加费用");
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

        // Nothing is sent until the user confirms; the request is built inside onRight from the
        // strings captured above.
        MyDialog dialog = new MyDialog(PriceSingleCarActivity.this, "交易成功后，平台收取10%的费用") {
            @Override
            public void onRight() {
                // Starts from the shared request parameters and adds the server keys; the header
                // field goes out as firstprice and the camera field as photoprice.
                Map<String, String> map = UrlUtils.getRequestParams();

                map.put("releaseid", detailBean.getId());
                map.put("baseprice", baseprice);
                map.put("firstprice", headerprice);
                map.put("photoprice", cameraprice);
                map.put("outdistanceprice", outdistanceprice);
                map.put("outtimeprice", outtimeprice);

                // bindToLifecycle ties the request to this activity, so the result callback is
                // dropped once the activity is destroyed.
                RequestClient.getApiInstance().perfectInformation(map).compose(RequestClient.<BaseResultBean>getNoDataExceptionScheduler())
                        .compose(PriceSingleCarActivity.this.<BaseResultBean>bindToLifecycle())
                        .subscribe(new BaseObserver<BaseResultBean>() {
                            @Override
                            public void onResult(BaseResultBean result) {
                                // Success is reported with result code 400, the same code
                                // PublishMutilCarActivity sets after a successful save.
                                PriceSingleCarActivity.this.setResult(400);
                                PriceSingleCarActivity.this.finish();
                            }
                        });
                // Runs right after the request is started, not after its response arrives, because
                // the subscription is asynchronous.
                super.onRight();
            }
        };
        dialog.show();

    }



    /**
     * A stored price of 0 is treated as unset and leaves its field blank, so the user must type
     * it; a base price of 300 shows as "300".
     */
    private void initView() {

        if (detailBean.getBaseprice() != 0) {
            basePrice.setText("" + detailBean.getBaseprice());
        }

        if (detailBean.getFirstprice() != 0) {
            headerPrice.setText("" + detailBean.getFirstprice());
        }
        if (detailBean.getPhotoprice() != 0) {
            cameraPrice.setText("" + detailBean.getPhotoprice());
        }
        if (detailBean.getOutdistanceprice() != 0) {
            outdistancePrice.setText("" + detailBean.getOutdistanceprice());
        }
        if (detailBean.getOuttimeprice() != 0) {
            outtimePrice.setText("" + detailBean.getOuttimeprice());
        }
    }


}
