/*
 * Validates phone, SMS code and password for registration and, when all pass, sends them to the
 * register API through one shared request method. Both register overloads apply the same checks in
 * the same order. The second writes the fields into a map the caller supplies, so any extra
 * entries travel with the request. Success hands the returned login data to registerSuccess; any
 * error runs the base observer handling first and then registerFailed.
 */
package com.solrebex.zfb.presenter;

import android.text.TextUtils;

import com.solrebex.toolslibrary.net.BaseObserver;
import com.solrebex.toolslibrary.net.basbean.BaseResultBean;
import com.solrebex.toolslibrary.utils.RegexUtils;
import com.solrebex.toolslibrary.utils.ToastUtils;
import com.solrebex.zfb.bean.LoginBean;
import com.solrebex.zfb.net.RequestClient;
import com.solrebex.zfb.presenter.contract.RegisterContract;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPresenter extends RegisterContract.Persenter {
    @Override
    public void register(String phone, String vercode, String psd) {
        // Each check returns on failure, so at most one message shows; the SMS code is only tested
        // for emptiness, not format.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else if (!RegexUtils.isMobileExact(phone)) {
            showToast("手机号格式不正确");
            return;
        } else if (TextUtils.isEmpty(vercode)) {
            showToast("请输入短信验证码");
            return;
        } else if (TextUtils.isEmpty(psd)) {
            showToast("密码不能为空");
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
        HashMap<String, String> bean = new HashMap<>();
        bean.put("phone", phone);
        bean.put("code", vercode);
        bean.put("password", psd);
        postData(bean);
    }

    /**
     * Same rules as the three-argument version; the caller's map is changed in place, and any
     * phone, code or password keys it already holds are overwritten.
     */
    @Override
    public void register(String phone, String vercode, String psd, Map<String, String> map) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else if (!RegexUtils.isMobileExact(phone)) {
            showToast("手机号格式不正确");
            return;
        } else if (TextUtils.isEmpty(vercode)) {
            showToast("请输入短信验证码");
            return;
        } else if (TextUtils.isEmpty(psd)) {
            showToast("密码不能为空");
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
        map.put("phone", phone);
        map.put("code", vercode);
        map.put("password", psd);
        postData(map);
    }

    /**
     * Shared by both register overloads; the request is bound to the view lifecycle using the
     * activity DESTROY and fragment DESTROY_VIEW events.
     */
    private void postData(Map<String, String> map) {
        RequestClient.getApiInstance().register(map)
                .compose(RequestClient.getExceptionScheduler())
                .compose(mView.bindLifecycle(ActivityEvent.DESTROY, FragmentEvent.DESTROY_VIEW))
                .subscribe(new BaseObserver<BaseResultBean<LoginBean>>(mView) {
                    @Override
                    public void onResult(BaseResultBean<LoginBean> baseResultBean) {
                        mView.registerSuccess(baseResultBean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike login, registerFailed runs for every error, after the base
                        // handling.
                        super.onError(e);
                        mView.registerFailed();
                    }
                });
    }

    @Override
    public void getProtocol() {

    }
}
