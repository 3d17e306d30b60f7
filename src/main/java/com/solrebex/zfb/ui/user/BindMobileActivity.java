/*
 * Screen for binding a phone number, opened with "userInfo" and "union_id" extras. Tapping
 * get-code first asks the server whether the trimmed number is registered. Only after that result
 * arrives does SendCodePersenter send the SMS code, and the password section is shown only for
 * unregistered numbers. The countdown callbacks from SendCodePersenter lock the get-code button
 * and show the seconds left, then unlock it at the end. Tapping confirm runs bindAccount, which
 * checks the password fields only while that section is visible. A successful registration returns
 * the LoginBean to the caller as "bean" with result 400.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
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
import com.solrebex.toolslibrary.widget.ClearEditText;
import com.solrebex.zfb.bean.CheckPhoneBean;
import com.solrebex.zfb.bean.LoginBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.presenter.RegisterPresenter;
import com.solrebex.zfb.presenter.SendCodePersenter;
import com.solrebex.zfb.presenter.contract.RegisterContract;
import com.solrebex.zfb.presenter.contract.SendCodeContract;

/**
 * 绑定手机号
 */
public class BindMobileActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View, SendCodeContract.View {


    /**
     * Copied from the launching intent in processLogic; getStringExtra gives null when an extra is
     * absent.
     */
    private String userInfo;
    private String union_id;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_bind_mobile;
    }

    @BindView(R.id.user_register_phonenumber)
    ClearEditText userRegisterPhonenumber;
    @BindView(R.id.user_register_verifica_code_phone)
    ClearEditText userRegisterVerificaCodePhone;
    @BindView(R.id.user_register_verifica_code_get_phone)
    TextView userRegisterVerificaCodeGetPhone;
    @BindView(R.id.user_register_password_phone)
    ClearEditText userRegisterPasswordPhone;
    @BindView(R.id.user_register_password_confirm_phone)
    ClearEditText userRegisterPasswordConfirmPhone;

    @BindView(R.id.password_ll)
    LinearLayout passwordLl;
    private SendCodePersenter sendCodePersenter;


    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("绑定手机号");


        userInfo = getIntent().getStringExtra("userInfo");

        union_id = getIntent().getStringExtra("union_id");


        // The send-code presenter is attached here by hand, before any click can reach sendCode.
        // This is separate from the RegisterPresenter that the base class is typed with.
        sendCodePersenter = new SendCodePersenter();
        sendCodePersenter.attachView(this);


    }

    @Override
    protected RegisterPresenter getPersenter() {
        // Supplies the RegisterPresenter that the generic BaseActivity is parameterised with.
        return new RegisterPresenter();
    }


    /**
     * The button is made unclickable and its label starts at 60, so it cannot be tapped again
     * while a code is pending.
     */
    @Override
    public void onSendCodeBegin() {
        userRegisterVerificaCodePhone.requestFocus();
        userRegisterVerificaCodeGetPhone.setClickable(false);
        userRegisterVerificaCodeGetPhone.setSelected(true);
        userRegisterVerificaCodeGetPhone.setText("(60)获取");
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public void onTimeCountChange(Long time) {
        // The countdown value goes straight into the label, so 59 shows as "(59)获取".
        userRegisterVerificaCodeGetPhone.setText("(" + time + ")获取");

    }

    /**
     * The button becomes clickable again with a "重新获取" label, so the user can ask for a new code.
     */
    @Override
    public void onTimeComplete() {
        userRegisterVerificaCodeGetPhone.setSelected(false);
        userRegisterVerificaCodeGetPhone.setClickable(true);
        userRegisterVerificaCodeGetPhone.setText("重新获取");
    }

    @OnClick({R.id.user_register_confirm_phone, R.id.user_register_verifica_code_get_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_register_confirm_phone:
                bindAccount();
                break;
            case R.id.user_register_verifica_code_get_phone:
                // The number is trimmed here for the existence check and the code request.
                final String phone = userRegisterPhonenumber.getText().toString().trim();
                RequestClient.getApiInstance().isregNumberExist(phone)
                        .compose(RequestClient.<BaseResultBean<CheckPhoneBean>>getExceptionScheduler())
                        .compose(this.<BaseResultBean<CheckPhoneBean>>bindToLifecycle())
                        .subscribe(new BaseObserver<BaseResultBean<CheckPhoneBean>>() {
                            @Override
                            public void onResult(BaseResultBean<CheckPhoneBean> result) {
                                // The code is sent for both registered and unregistered numbers.
                                // The check decides only whether the password section appears.
                                sendCodePersenter.sendCode(phone, "type");
                                // Only an is_exist value of 1 counts as registered; any other
                                // value shows the password section.
                                boolean isregNumberExist = result.getData().getIs_exist() == 1;
                                // 已注册的手机号无需再设置密码
                                if (isregNumberExist) {
                                    passwordLl.setVisibility(View.GONE);
                                } else {
                                    passwordLl.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                break;
        }
    }

    private void bindAccount() {
        String phone = userRegisterPhonenumber.getText().toString();
        String smscode = userRegisterVerificaCodePhone.getText().toString();
        // The checks run in this order: password empty, confirmation empty, length outside 6 to 20
        // inclusive, then mismatch. Only the first failure is shown, so a 5-character password
        // reports the length error and a 20-character one passes that check.
        if (passwordLl.getVisibility() == View.VISIBLE) {
            String password = userRegisterPasswordPhone.getText().toString();
            String password_sure = userRegisterPasswordConfirmPhone.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showToast("密码不能为空");
            } else if (TextUtils.isEmpty(password_sure)) {
                showToast("确认密码不能为空");
            } else if (password.length() < 6 || password.length() > 20) {
                showToast("密码格式不正确(6-20位)");
            } else if (!password.equals(password_sure)) {
                showToast("密码不一致");
            }
        }
    }

    /////////////////////////////////////注册
    @Override
    public void registerSuccess(LoginBean loginBean) {
        // The LoginBean goes back as "bean" with result 400 so the caller can read the new login.
        showToast("注册成功");
        Intent intent = new Intent();
        intent.putExtra("bean", loginBean);
        setResult(400, intent);
        finish();

    }

    @Override
    public void registerFailed() {

    }

    @Override
    public void onGetProtocol(String protocolText) {

    }
}
