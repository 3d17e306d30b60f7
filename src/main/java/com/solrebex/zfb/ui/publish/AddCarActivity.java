/*
 * Form for adding a vehicle type: brand and model come back from ChoseBrandListActivity, color and
 * seat count from list dialogs, while plate number and three prices are typed. postData checks the
 * fields in screen order, stops at the first missing or invalid one with a toast, then sends the
 * map to addGarage and returns result code 400 on success.
 */
package com.solrebex.zfb.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.RegexUtils;
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.zfb.bean.CarBrandBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.ui.dialog.ListDialog;
import com.solrebex.zfb.ui.user.ChoseBrandListActivity;
import com.solrebex.zfb.utils.UrlUtils;

import java.util.Map;

public class AddCarActivity extends BaseActivity {


    @BindView(R.id.car_band_tv)
    TextView carBandTv;
    @BindView(R.id.car_color_tv)
    TextView carColorTv;
    @BindView(R.id.car_number_et)
    ClearEditText carNumberEt;
    @BindView(R.id.add_tv)
    TextView addTv;
    @BindView(R.id.car_people_num)
    TextView carPeopleNum;
    @BindView(R.id.base_price)
    EditText basePrice;
    @BindView(R.id.outdistance_price)
    EditText outdistancePrice;
    @BindView(R.id.outtime_price)
    EditText outtimePrice;
    private Context context;
    /**
     * Set together from the brand picker's result; null until a brand is chosen, with "car" taken
     * from brandBean and "cartype" from brandtype.
     */
    private CarBrandBean brandBean;
    private CarBrandBean brandtype;
    /**
     * Seat count sent to the server, set to position + 2 on each pick: the first list item
     * (position 0) sends 2, the third sends 4.
     */
    private int selectNumber = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_add_car;
    }

    @Override
    protected void processLogic() {
        context = this;
        ButterKnife.bind(this);
        setTopTitle("新增车型");
        addTv.setText("添加");
        // Digits only, so the price strings reaching Double.parseDouble carry no sign or decimal
        // point. "0" can still be typed, which is why the base price is checked against 0.
        basePrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        outdistancePrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        outtimePrice.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
    }


    @OnClick({R.id.car_band_tv, R.id.car_color_tv, R.id.add_tv, R.id.car_people_num})
    public void onViewClicked(View view) {
        // Only the brand case uses this intent; the other cases ignore it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.car_band_tv:
                intent.setClass(context, ChoseBrandListActivity.class);
                // Request code 200 is matched in onActivityResult to read the brand and type.
                startActivityForResult(intent, 200);
                break;
            case R.id.car_color_tv:
                ListDialog.newInstance(getResources().getStringArray(R.array.carcolor2), carColorTv.getText().toString())
                        .setOnItemListClick(new ListDialog.onItemListClick() {
                            @Override
                            public void onListItemClick(int position, String selectText) {
                                carColorTv.setText(selectText);
                            }
                        }).show(getSupportFragmentManager());
                break;
            case R.id.car_people_num:
                ListDialog.newInstance(getResources().getStringArray(R.array.carpeoplenum), carPeopleNum.getText().toString())
                        .setOnItemListClick(new ListDialog.onItemListClick() {
                            @Override
                            public void onListItemClick(int position, String selectText) {
                                selectNumber = position + 2;
                                carPeopleNum.setText(selectText);
                            }
                        }).show(getSupportFragmentManager());
                break;
            case R.id.add_tv:
                postData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 400 with data counts; a cancel keeps any earlier choice.
        if (resultCode == 400 && data != null) {

            if (requestCode == 200) {
                brandBean = data.getParcelableExtra("brand");
                brandtype = data.getParcelableExtra("type");
                // The label is the brand's car text followed directly by the type's car text, with
                // no separator.
                carBandTv.setText(brandBean.getCar() + brandtype.getCar());
            }
        }
    }

    private void postData() {

        Map<String, String> map = UrlUtils.getRequestParams();
        if (brandBean == null) {
            showToast("请选择品牌型号");
            return;
        } else {
            map.put("car", brandBean.getCar());
            map.put("cartype", brandtype.getCartype());
        }

        String carcolor = carColorTv.getText().toString();
        if (TextUtils.isEmpty(carcolor)) {
            showToast("请选择颜色");
            return;
        } else {
            map.put("color", carcolor);
        }


        String peopleNum = carPeopleNum.getText().toString();
        if (TextUtils.isEmpty(peopleNum)) {
            showToast("请选择车载人数");
            return;
        } else {
            // The server gets the numeric selectNumber, not the label shown; the label only proves
            // a pick was made.
            map.put("number", "" + selectNumber);
        }

        String carnumber = carNumberEt.getText().toString();
        if (TextUtils.isEmpty(carnumber)) {
            showToast("请填写车牌号");
            return;
        } else {
            // The plate is checked as typed and uppercased only when sent, so a lowercase plate
            // that passes isPlateNo goes out in capitals.
            if (!RegexUtils.isPlateNo(carnumber)) {
                showToast("请输入正确的车牌号");
                return;
            } else {
                map.put("carnumber", carnumber.toUpperCase());
            }
        }

        String baseprice = basePrice.getText().toString();
        String outdistanceprice = outdistancePrice.getText().toString();
        String outtimeprice = outtimePrice.getText().toString();
        if (TextUtils.isEmpty(baseprice)) {
            showToast("请输入基础价格");
            return;
        }
        // Parsing cannot meet a sign or a decimal point here, and "0" or "000" are refused; the
        // other two prices may be 0.
        if (Double.parseDouble(baseprice) <= 0) {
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
        map.put("baseprice", baseprice);
        map.put("outdistanceprice", outdistanceprice);
        map.put("outtimeprice", outtimeprice);

        // Success returns result code 400 to the caller and closes the form.
        RequestClient.getApiInstance().addGarage(map).compose(RequestClient.getExceptionScheduler())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<BaseResultBean>() {
            @Override
            public void onResult(BaseResultBean result) {
                setResult(400);
                finish();
            }
        });
    }
}
