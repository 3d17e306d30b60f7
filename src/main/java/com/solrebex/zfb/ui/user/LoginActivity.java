/*
 * Handles clicks in onClick. A submit hands the trimmed phone and the raw password to the
 * presenter, which answers through onLoginSuccess or onLoginFailed. On success the phone captured
 * at submit is stored together with the reply's user before LOGIN is posted and the screen closes.
 * Registering opens for a result, and only a result of 400 closes this screen as well.
 */
package com.solrebex.zfb.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.iningke.jinhun.R;
import com.solrebex.toolslibrary.base.BaseActivity;
import com.solrebex.toolslibrary.event.EventUtils;
import com.solrebex.zfb.bean.LoginBean;
import com.solrebex.zfb.presenter.LoginPresenter;
import com.solrebex.zfb.presenter.contract.LoginContract;
import com.solrebex.zfb.utils.Utils;

/**
 * Signs in with phone and password. LoginPresenter checks the input and asks the server; on success
 * the user is stored, the LOGIN event tells the open screens, and this screen closes. It also leads
 * to registering and to resetting a forgotten password.
 */
public class LoginActivity extends BaseActivity<LoginContract.Persenter> implements LoginContract.View, View.OnClickListener {

    /**
     * Only compared in onActivityResult; any value works as long as no other request of this
     * screen uses it.
     */
    private static final int REQUEST_REGISTER = 200;

    private EditText phoneEt;
    private EditText passwordEt;
    /**
     * The phone as typed at the last submit, kept until the reply so that onLoginSuccess stores
     * exactly what was sent.
     */
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    protected LoginContract.Persenter getPersenter() {
        return new LoginPresenter();
    }

    @Override
    protected void processLogic() {
        setTopTitle("登录");
        phoneEt = (EditText) findViewById(R.id.login_phone_et);
        passwordEt = (EditText) findViewById(R.id.login_password_et);
        findViewById(R.id.login_submit_tv).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_forget_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_submit_tv:
                // The phone is trimmed but the password is passed untouched, so spaces in a
                // password count.
                phone = phoneEt.getText().toString().trim();
                mPersenter.loginByCount(phone, passwordEt.getText().toString());
                break;
            case R.id.login_register_tv:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.login_forget_tv:
                startActivity(new Intent(this, FindPsdActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        // setUserPhone runs before saveUser, and saveUser overwrites the phone only when the reply
        // carries one, so otherwise the typed phone stays.
        Utils.setUserPhone(phone);
        Utils.saveUser(loginBean);
        showToast("登录成功");
        EventUtils.postEvent("LOGIN");
        finish();
    }

    @Override
    public void onLoginFailed() {
        // Only the password is cleared; the phone stays for another try.
        passwordEt.setText("");
    }

    /**
     * A finished registration has signed the user in already, so this screen closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the register screen with back returns RESULT_CANCELED, not 400, so this screen
        // stays open.
        if (requestCode == REQUEST_REGISTER && resultCode == 400) {
            finish();
        }
    }
}
