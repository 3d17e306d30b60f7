/*
 * Lets a signed-in user change the login password after confirming an SMS code. On start it binds
 * the views and at once asks the presenter to send a code to the number from Utils.getUserPhone.
 * onViewClicked routes each tap to one of three actions: resending the code, showing or hiding
 * either password field, or submitting. Submitting checks the inputs in a fixed order, stops at
 * the first failure with a toast, then posts the code and new password through RequestClient. The
 * presenter drives the countdown through the SendCodeContract.View callbacks at the bottom, which
 * lock and relabel the get-code text.
 */
package com.solrebex.zfb.ui.user;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditPasswordActivity extends BaseActivity<SendCodeContract.Persenter> implements SendCodeContract.View {

    @BindView(R.id.user_verifica_code_phone)
    ClearEditText userVerificaCodePhone;
    @BindView(R.id.user_verifica_code_get_phone)
    TextView userVerificaCodeGetPhone;
    @BindView(R.id.user_password)
    ClearEditText userPassword;
    @BindView(R.id.user_psd_see_iv)
    ImageView userPsdSeeIv;
    @BindView(R.id.user_password_sure)
    ClearEditText userPasswordSure;
    @BindView(R.id.user_psd_sure_see_iv)
    ImageView userPsdSureSeeIv;

    /**
     * Visibility flags for the two password fields. Each flag is flipped before it is applied, so
     * the first tap on an eye icon sets it to false and masks that field. The starting look of
     * each field comes from the layout, not from these values.
     */
    private boolean psdCanSee = true, psdSureCanSee = true;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_modify_password;
    }

    @Override
    protected void processLogic() {
        ButterKnife.bind(this);
        setTopTitle("修改密码");

        // Requests a code as soon as the screen opens, without waiting for a tap. The phone checks
        // in sendCode still apply, so an empty or malformed stored number gives a toast instead.
        sendCode();
    }

    @Override
    protected SendCodeContract.Persenter getPersenter() {
        return new SendCodePersenter();
    }

    @OnClick({R.id.user_verifica_code_get_phone, R.id.user_psd_see_iv, R.id.user_psd_sure_see_iv, R.id.user_login_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_verifica_code_get_phone:
                sendCode();
                break;
            case R.id.user_psd_see_iv:
                setPsdSeeChange();
                break;
            case R.id.user_psd_sure_see_iv:
                setPsdSureSeeChange();
                break;
            case R.id.user_login_btn:
                restPsd();
                break;
            default:
                break;
        }
    }

    /**
     * Both the send path and the submit path read the phone from Utils.getUserPhone rather than
     * from an input field, so the number cannot be edited on this screen.
     */
    private void sendCode() {
        String phone = Utils.getUserPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else if (!RegexUtils.isMobileExact(phone)) {
            showToast("手机号格式不正确");
            return;
        }

        mPersenter.sendCode(phone, "");
    }

    /**
     * Checks run in this order, and the first failure returns: phone, code, both passwords
     * non-empty, length, character set, equality. For example "abc-123" has 7 characters, so it
     * passes the 6-20 length check, but the hyphen fails the pattern. "abc_123" against "abc_124"
     * passes both of those checks and fails only the equality test.
     */
    private void restPsd() {
        String phone = Utils.getUserPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else if (!RegexUtils.isMobileExact(phone)) {
            showToast("手机号格式不正确");
            return;
        }

        String code = userVerificaCodePhone.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入短信验证码");
            return;
        }

        String password = userPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }

        String password_sure = userPasswordSure.getText().toString();
        if (TextUtils.isEmpty(password_sure)) {
            showToast("确认密码不能为空");
            return;
        }

        // Only the first password is length-checked; the equality test below covers the
        // confirmation.
        if (password.length() < 6 || password.length() > 20) {
            showToast("请输入6-20位密码");
            return;
        }

        // 字符串由数字、字母或下划线组成
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z_]{1,}$");
        Matcher matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            showToast("密码格式不正确(数字、字母或下划线)");
            return;
        }

        if (!password.equals(password_sure)) {
            showToast("两次密码不一致");
            return;
        }

        // Only the SMS code and the new password go into the request; the validated phone is not
        // sent.
        Map<String, String> map = new HashMap<>();
        map.put("smscode", code);
        map.put("newpassword", password);

        // bindToLifecycle ties the subscription to this activity's lifecycle. The screen closes
        // only when onResult is called, so until then the inputs stay in place.
        RequestClient.getApiInstance().modpwd(map)
                .compose(bindToLifecycle())
                .compose(RequestClient.getNoDataExceptionScheduler())
                .subscribe(new BaseObserver<BaseResultBean>() {
                    @Override
                    public void onResult(BaseResultBean result) {
                        showToast("修改成功");

                        finish();
                    }
                });
    }

    /**
     * Flips the flag, swaps between the plain and masked transformation, and then moves the caret
     * to the end. Swapping the transformation re-renders the text, so without this step the caret
     * would not stay at the end. The eye icon is set last, to match the new flag.
     */
    private void setPsdSeeChange() {
        psdCanSee = !psdCanSee;
        if (psdCanSee) {
            userPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        String pwd = userPassword.getText().toString();

        if (!TextUtils.isEmpty(pwd)) {
            userPassword.setSelection(pwd.length());
        }

        userPsdSeeIv.setImageResource(psdCanSee ? R.drawable.user_psd_see_open : R.drawable.user_psd_see_close);
    }

    /**
     * Same toggle as setPsdSeeChange, but for the confirmation field. It has its own flag, so each
     * field is shown or hidden on its own.
     */
    private void setPsdSureSeeChange() {
        psdSureCanSee = !psdSureCanSee;
        if (psdSureCanSee) {
            userPasswordSure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            userPasswordSure.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        String pwd = userPasswordSure.getText().toString();

        if (!TextUtils.isEmpty(pwd)) {
            userPasswordSure.setSelection(pwd.length());
        }

        userPsdSureSeeIv.setImageResource(psdSureCanSee ? R.drawable.user_psd_see_open : R.drawable.user_psd_see_close);
    }

    @Override
    public void onSendCodeBegin() {
        // Runs when a send starts. Focus moves to the code box, and the get-code text stops taking
        // clicks and shows the full count, so a second send is blocked until onTimeComplete.
        userVerificaCodePhone.requestFocus();
        userVerificaCodeGetPhone.setClickable(false);
        userVerificaCodeGetPhone.setSelected(true);
        userVerificaCodeGetPhone.setText("(60)获取");
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public void onTimeCountChange(Long time) {
        // Rewrites the label with each remaining count that is reported, e.g. 42 gives "(42)获取".
        userVerificaCodeGetPhone.setText("(" + time + ")获取");
    }

    @Override
    public void onTimeComplete() {
        userVerificaCodeGetPhone.setSelected(false);
        userVerificaCodeGetPhone.setClickable(true);
        userVerificaCodeGetPhone.setText("重新获取");
    }
}
