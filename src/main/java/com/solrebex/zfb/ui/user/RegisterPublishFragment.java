/*
 * Collects a driver's registration form inside a RegisterActivity: phone, sign field, password,
 * car brand and model, body color, passenger count and an agreement toggle. The phone button asks
 * a separately attached SendCodePersenter to send a register code, and that presenter drives the
 * button label through the countdown callbacks. Brand and model come back from
 * ChoseBrandListActivity through onActivityResult, while color and passenger count are picked from
 * string-array dialogs. Submit checks these choices, packs the car details into a map and hands
 * everything to the RegisterPresenter, whose success callback passes the login data up to the host
 * activity.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseFmt;
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.zfb.bean.CarBrandBean;
import com.solrebex.zfb.bean.LoginBean;
import com.solrebex.zfb.presenter.RegisterPresenter;
import com.solrebex.zfb.presenter.SendCodePersenter;
import com.solrebex.zfb.presenter.contract.RegisterContract;
import com.solrebex.zfb.presenter.contract.SendCodeContract;
import com.solrebex.zfb.ui.dialog.ListDialog;
import com.solrebex.zfb.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class RegisterPublishFragment extends BaseFmt<RegisterPresenter> implements RegisterContract.View, SendCodeContract.View {

    @BindView(R.id.phone_et)
    ClearEditText phoneEt;
    @BindView(R.id.get_phone)
    TextView getPhone;
    @BindView(R.id.car_band_tv)
    TextView carBandTv;
    @BindView(R.id.car_color_tv)
    TextView carColorTv;
    @BindView(R.id.car_num_tv)
    TextView carNumTv;
    @BindView(R.id.sign_et)
    ClearEditText signEt;
    @BindView(R.id.password_et)
    ClearEditText passwordEt;
    @BindView(R.id.deal_iv)
    ImageView dealIv;
    @BindView(R.id.deal_ll)
    LinearLayout dealLl;
    @BindView(R.id.deal_tv)
    TextView dealTv;
    @BindView(R.id.submit_tv)
    TextView submitTv;
    Unbinder unbinder;
    /**
     * Starts true, so the agreement counts as accepted until the user taps deal_ll; submit refuses
     * while it is false.
     */
    private boolean isDealSel = true;

    /**
     * Car model chosen in ChoseBrandListActivity; submit tests only this field for a brand/model
     * choice, since it and carBrandBean are assigned together in onActivityResult.
     */
    private CarBrandBean brandtypeBean;

    private SendCodePersenter sendCodePersenter;

    private CarBrandBean carBrandBean;//车辆品牌

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_register_publish;
    }

    @Override
    protected RegisterPresenter getPersenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void processLogic() {
        // Views are bound here and released in onDestroyView, so the view fields are usable only
        // between those two calls.
        unbinder = ButterKnife.bind(this, rootView);
        // Created and attached here, apart from the RegisterPresenter returned by getPersenter,
        // which handles the register call itself.
        sendCodePersenter = new SendCodePersenter();
        sendCodePersenter.attachView(this);
    }

    @Override
    public void registerSuccess(LoginBean loginData) {
        String phone = phoneEt.getText().toString().trim();
        Utils.setUserPhone(phone);
        // Casts the host, so this fragment must sit in a RegisterActivity or this throws
        // ClassCastException.
        RegisterActivity activity = (RegisterActivity) getActivity();
        activity.setResultFromFragment(loginData);
    }

    @Override
    public void onGetProtocol(String content) {

    }

    @Override
    public void registerFailed() {

    }

    @Override
    public void onSendCodeBegin() {
        // Disables the button and shows 60 in the label until onTimeCountChange replaces it with
        // the count it receives; onTimeComplete re-enables it.
        getPhone.requestFocus();
        getPhone.setClickable(false);
        getPhone.setSelected(true);
        getPhone.setText("(60)" + "重新获取");
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public void onTimeCountChange(Long time) {
        getPhone.setText("(" + time + ")" + "重新获取");
    }

    @Override
    public void onTimeComplete() {
        getPhone.setSelected(false);
        getPhone.setClickable(true);
        getPhone.setText("重新获取");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.car_color_tv, R.id.car_num_tv, R.id.deal_ll, R.id.deal_tv, R.id.get_phone, R.id.submit_tv, R.id.car_band_tv})
    public void onViewClicked(View view) {
        Intent skip = new Intent();
        switch (view.getId()) {
            case R.id.car_band_tv:
                skip.setClass(context, ChoseBrandListActivity.class);
                startActivityForResult(skip, 200);
                break;
            case R.id.car_color_tv:
                // The current label text is passed along with the options from R.array.carcolor2,
                // and the picked item is written back into the label, which is what submit later
                // reads.
                ListDialog.newInstance(getResources().getStringArray(R.array.carcolor2),carColorTv.getText().toString())
                        .setOnItemListClick(new ListDialog.onItemListClick() {
                            @Override
                            public void onListItemClick(int position, String item) {
                                carColorTv.setText(item);
                            }
                        }).show(getChildFragmentManager());
                break;
            case R.id.car_num_tv:
                ListDialog.newInstance(getResources().getStringArray(R.array.carpeoplenum),carNumTv.getText().toString())
                        .setOnItemListClick(new ListDialog.onItemListClick() {
                            @Override
                            public void onListItemClick(int position, String item) {
                                carNumTv.setText(item);
                            }
                        }).show(getChildFragmentManager());
                break;
            case R.id.deal_ll:
                isDealSel = !isDealSel;
                dealIv.setImageResource(isDealSel ? R.drawable.register_sel : R.drawable.register_nor);
                break;
            case R.id.deal_tv:
                showToast("注冊协议");
                break;
            case R.id.get_phone:
                String phone = phoneEt.getText().toString().trim();
                // Sends the trimmed phone with the register purpose; the presenter answers through
                // onSendCodeBegin and the countdown callbacks.
                sendCodePersenter.sendCode(phone, "register");
                break;
            case R.id.submit_tv:
                // Checks run in the order brand/model, color, passenger count, agreement; the
                // first one that fails shows its toast and stops the submit.
                if (brandtypeBean == null) {
                    showToast("请选择车辆品牌和车型");
                    return;
                }

                //车身颜色
                String carColor = carColorTv.getText().toString();
                if (TextUtils.isEmpty(carColor)) {
                    showToast("请选择车身颜色");
                    return;
                }

                //载人数量
                String carPeopleNum = carNumTv.getText().toString();
                if (TextUtils.isEmpty(carPeopleNum)) {
                    showToast("请选择车载人数");
                    return;
                }

                if (!isDealSel) {
                    showToast("请阅读并同意注册协议");
                    return;
                }

                // car and cartype come from the two parcelables returned by the brand picker,
                // color and number from the label texts.
                Map<String, String> map = new HashMap<>();
                map.put("color", carColor);
                map.put("number", carPeopleNum);
                map.put("car", carBrandBean.getCar());
                map.put("cartype", brandtypeBean.getCartype());

                // Only the phone is trimmed; the sign and password fields are passed exactly as
                // typed.
                mPersenter.register(phoneEt.getText().toString().trim(),signEt.getText().toString(),passwordEt.getText().toString(), map);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 400 with data, for request 200 sent by car_band_tv, updates the choice;
        // any other result keeps the earlier one.
        if (resultCode == 400 && data != null) {
            if (requestCode == 200) {
                //选择车辆品牌
                carBrandBean = data.getParcelableExtra("brand");
                brandtypeBean = data.getParcelableExtra("type");
                // The label shows the brand name followed directly by the model, with no
                // separator.
                carBandTv.setText(carBrandBean.getCar() + brandtypeBean.getCartype());
            }
        }
    }
}
