/*
 * Validates a phone number and password, shows a toast and stops at the first rule that fails, and
 * otherwise posts both to the login API. The reply comes back through a BaseObserver tied to the
 * view: returned data goes to onLoginSuccess, and a ServerException also calls onLoginFailed
 * before the base error handling runs.
 */
package com.solrebex.zfb.presenter;

import android.text.TextUtils;

import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.ExceptionHandle;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.RegexUtils;
import com.solrebex.zfb.bean.LoginBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.presenter.contract.LoginContract;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginPresenter extends LoginContract.Persenter {
    @Override
    public void loginByCount(String account, String psd) {
        // Checks run in order and each failure returns, so the user sees only one message; for
        // example, an empty account never reaches the phone format check.
        if (TextUtils.isEmpty(account)) {
            showToast("请输入手机号");
            return;
        } else if (!RegexUtils.isMobileExact(account)) {
            showToast("手机号格式不正确");
            return;
        } else if (TextUtils.isEmpty(psd)) {
            showToast("请输入密码");
            return;
        } else if (psd.length() < 6 || psd.length() > 20) {
            showToast("请输入6-20位密码");
            return;
        } else {
            Pattern p = Pattern.compile("^[0-9a-zA-Z_]{1,}$");
            Matcher m = p.matcher(psd);
            if (!m.matches()) {
                showToast("密码格式不正确(数字、字母或下划线)");
                return;
            }
        }
        Map<String, String> bean = new HashMap<>();
        bean.put("loginnum", account);
        bean.put("password", psd);
        RequestClient.getApiInstance().loginAccount(bean)
                .compose(RequestClient.getExceptionScheduler())
                .compose(mView.bindLifecycle())
                .subscribe(new BaseObserver<BaseResultBean<LoginBean>>(mView) {
                    @Override
                    public void onResult(BaseResultBean<LoginBean> baseResultBean) {
                        mView.onLoginSuccess(baseResultBean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only server-reported errors call onLoginFailed; other failures go to the
                        // base handler alone.
                        if (e instanceof ExceptionHandle.ServerException) {
                            mView.onLoginFailed();
                        }
                        super.onError(e);
                    }
                });
    }
}
