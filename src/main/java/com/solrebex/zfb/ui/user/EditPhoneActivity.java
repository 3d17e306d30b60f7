/*
 * Runs a two-step phone-number change. In the first step, the current phone is prefilled, and the
 * user requests a code with type "login" and verifies it through memberCheckCode. On success,
 * oldLl is hidden and newLl is shown. In the second step, a code for the new number is requested
 * with type "register", then modmobile is called. On success, the new number is stored, result 400
 * is set and the screen closes. SendCodePersenter sends codes and calls back onSendCodeBegin,
 * onTimeCountChange and onTimeComplete. The newIsStart flag routes those callbacks to the button
 * of the active step.
 */
package com.solrebex.zfb.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.RegexUtils;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.presenter.SendCodePersenter;
import com.solrebex.zfb.presenter.contract.SendCodeContract;
import com.solrebex.zfb.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class EditPhoneActivity extends BaseActivity<SendCodeContract.Persenter> implements SendCodeContract.View {

    @BindView(R.id.phone_et)
    ClearEditText phoneEt;
    @BindView(R.id.sign_et)
    ClearEditText signEt;
    @BindView(R.id.get_phone)
    TextView getPhone;
    @BindView(R.id.submit_tv)
    TextView submitTv;
    @BindView(R.id.phone_new_et)
    ClearEditText phoneNewEt;
    @BindView(R.id.sign_new_et)
    ClearEditText signNewEt;
    @BindView(R.id.get_new_phone)
    TextView getNewPhone;
    @BindView(R.id.submit_new_tv)
    TextView submitNewTv;
    /**
     * Container of the second step, hidden until checkPhone succeeds; its visibility is what
     * onSendCodeBegin reads to pick a button.
     */
    @BindView(R.id.new_ll)
    LinearLayout newLl;
    /**
     * Container of the first step; checkPhone hides it once the current phone's code is accepted.
     */
    @BindView(R.id.old_ll)
    LinearLayout oldLl;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_edit_phone;
    }


    @Override
    protected void processLogic() {
        // Must run before any bound field is read, or phoneEt below would still be null.
        ButterKnife.bind(this);
        setTopTitle("修改手机号");
        phoneEt.setText(Utils.getUserPhone());
    }

    @Override
    protected SendCodeContract.Persenter getPersenter() {
        return new SendCodePersenter();
    }

    /**
     * Becomes true only in onSendCodeBegin while newLl is visible and is never set back, so after
     * the first code request for the new number every countdown tick and completion targets
     * getNewPhone.
     */
    private boolean newIsStart;


    /**
     * Shared by both steps: empty input and numbers rejected by isMobileExact end with a toast and
     * no request; only a valid number reaches the presenter with the given type.
     */
    private void sendCode(String phone, String type) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            showToast("手机号格式不正确");
            return;
        }
        mPersenter.sendCode(phone, type);
    }

    private void submitNewPhone() {
        // Final so the success callback can store this exact number.
        final String phone = phoneNewEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            showToast("手机号格式不正确");
            return;
        }

        String code = signNewEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The "userid" key is filled with the value of Utils.getToken().
        map.put("userid", Utils.getToken());
        map.put("code", code);
        // bindToLifecycle ties the subscription to this activity's lifecycle, so the callback is
        // not run against a destroyed screen.
        RequestClient.getApiInstance().modmobile(map)
                .compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>() {
                    @Override
                    public void onResult(BaseResultBean baseResultBean) {
                        // Saved locally before finishing so later reads of Utils.getUserPhone
                        // return the new number; result code 400 is what the caller receives.
                        Utils.setUserPhone(phone);
                        showToast("修改成功");
                        setResult(400);
                        finish();
                    }
                });
    }


    @Override
    public void onSendCodeBegin() {
        // The visible step decides which countdown button is driven
        if (newLl.getVisibility() == View.VISIBLE) {
            newIsStart = true;
            signNewEt.requestFocus();
            getNewPhone.setClickable(false);
            getNewPhone.setSelected(true);
            // The label starts at 60 here; later values arrive through onTimeCountChange.
            getNewPhone.setText("(" + 60 + ")重新获取");
        } else {
            signEt.requestFocus();
            getPhone.setClickable(false);
            getPhone.setSelected(true);
            getPhone.setText("(" + 60 + ")重新获取");
        }
    }

    @Override
    public void onSendFailed() {

    }

    /**
     * Example: with newIsStart false and time 45, getPhone shows "(45)重新获取".
     */
    @Override
    public void onTimeCountChange(Long time) {
        if (newIsStart) {
            getNewPhone.setText("(" + time + ")重新获取");
        } else {
            getPhone.setText("(" + time + ")重新获取");
        }
    }

    /**
     * Re-enables whichever button the countdown disabled and restores its plain label.
     */
    @Override
    public void onTimeComplete() {
        if (newIsStart) {
            getNewPhone.setSelected(false);
            getNewPhone.setClickable(true);
            getNewPhone.setText("重新获取");
        } else {
            getPhone.setSelected(false);
            getPhone.setClickable(true);
            getPhone.setText("重新获取");
        }
    }

    @OnClick({R.id.get_new_phone, R.id.submit_tv, R.id.get_phone, R.id.submit_new_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_new_phone:
                // Codes for the new number are requested with type "register", codes for the
                // current one with "login".
                sendCode(phoneNewEt.getText().toString(),"register");
                break;
            case R.id.submit_tv:
                checkPhone();
                break;
            case R.id.get_phone:
                sendCode(phoneEt.getText().toString(),"login");
                break;
            case R.id.submit_new_tv:
                submitNewPhone();
                break;
        }
    }

    // Verifies the code sent to the current phone, then shows the new-phone step
    private void checkPhone() {
        // Only the code is checked for emptiness here; the phone comes from the prefilled field
        // without a format check.
        String phone = phoneEt.getText().toString();
        String code = signEt.getText().toString();
        if(TextUtils.isEmpty(code)){
            showToast("请输入验证码");
            return;
        }
        RequestClient.getApiInstance().memberCheckCode(phone, code)
                .compose(RequestClient.getNoDataExceptionScheduler())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResultBean>() {

                    @Override
                    public void onResult(BaseResultBean baseResultBean) {
                        // Once newLl is visible, onSendCodeBegin drives getNewPhone instead of
                        // getPhone.
                        oldLl.setVisibility(View.GONE);
                        newLl.setVisibility(View.VISIBLE);
                    }
                });
    }
}
