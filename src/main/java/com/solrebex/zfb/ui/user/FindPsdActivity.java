/*
 * Resets a password by phone and SMS code. The get_phone button validates the number and asks
 * SendCodePersenter for a code of type "forget". The presenter's callbacks turn that button into a
 * countdown and back. The submit button validates the phone, code and both password fields in a
 * fixed order, then calls resetpwd. On success, it shows "重置成功" and finishes without setting a
 * result.
 */
package com.solrebex.zfb.ui.user;

import android.text.TextUtils;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPsdActivity extends BaseActivity<SendCodeContract.Persenter> implements SendCodeContract.View {

    @BindView(R.id.phone_et)
    ClearEditText phoneEt;
    @BindView(R.id.sign_et)
    ClearEditText signEt;
    @BindView(R.id.get_phone)
    TextView getPhone;
    @BindView(R.id.password_et)
    ClearEditText passwordEt;
    @BindView(R.id.password_sure_et)
    ClearEditText passwordSureEt;
    @BindView(R.id.submit_tv)
    TextView submitTv;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_findpsd;
    }


    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("重置密码");
    }

    @Override
    protected SendCodeContract.Persenter getPersenter() {
        return new SendCodePersenter();
    }


    /**
     * Empty or malformed numbers stop with a toast; only a number passing isMobileExact reaches
     * the presenter.
     */
    private void sendCode() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            showToast("手机号格式不正确");
            return;
        }
        mPersenter.sendCode(phone,"forget");
    }

    /**
     * Checks run in order and stop at the first failure: phone empty, phone format, code,
     * password, confirmation, length, allowed characters, then equality.
     */
    private void restPsd() {
        final String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            showToast("手机号格式不正确");
            return;
        }

        String code = signEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }


        final String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }
        String password_sure = passwordSureEt.getText().toString();
        if (TextUtils.isEmpty(password_sure)) {
            showToast("确认密码不能为空");
            return;
        }

        // Example: "abc12" has length 5 and is rejected here; "abc_123" has length 7 and passes on
        // to the character check.
        if (password.length() < 6 || password.length() > 20) {
            showToast("请输入6-20位密码");
            return;
        }
        // The pattern allows only digits, ASCII letters and underscore; the length check above
        // already guarantees at least 6.
        Pattern p = Pattern.compile("^[0-9a-zA-Z_]{1,}$");
        Matcher m = p.matcher(password);
        if (!m.matches()) {
            showToast("密码格式不正确(数字、字母或下划线)");
            return;
        }
        // The match is checked last, so a mismatch is reported only when the first password
        // already has a valid length and characters.
        if (!password.equals(password_sure)) {
            showToast("两次密码不一致");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", password);
        // Both keys carry the first password; after the equality check it is identical to the
        // confirmation.
        map.put("passwordtwo", password);
        RequestClient.getApiInstance().resetpwd(map)
                .compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>() {
                    @Override
                    public void onResult(BaseResultBean baseResultBean) {
                        showToast("重置成功");
                        finish();
                    }
                });
    }


    @Override
    public void onSendCodeBegin() {
        // Moves focus to the code field and locks the button for the countdown, starting its label
        // at 60.
        signEt.requestFocus();
        getPhone.setClickable(false);
        getPhone.setSelected(true);
        getPhone.setText("(" + 60 + ")重新获取");
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public void onTimeCountChange(Long time) {
        // Example: time 30 shows "(30)重新获取".
        getPhone.setText("(" + time + ")重新获取");
    }

    @Override
    public void onTimeComplete() {

        // Undoes the locked state from onSendCodeBegin so a new code can be requested.
        getPhone.setSelected(false);
        getPhone.setClickable(true);
        getPhone.setText("重新获取");

    }

    @OnClick({R.id.get_phone, R.id.submit_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_phone:
                sendCode();
                break;
            case R.id.submit_tv:
                restPsd();
                break;
        }
    }
}
