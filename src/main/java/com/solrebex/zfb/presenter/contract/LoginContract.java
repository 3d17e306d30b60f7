/*
 * Pairs the login presenter, which takes an account and password, with the view callbacks that
 * receive the login result.
 */
package com.solrebex.zfb.presenter.contract;

import com.solrebex.toolslibrary.base.BasePersenter;
import com.solrebex.toolslibrary.base.Iview;
import com.solrebex.zfb.bean.LoginBean;

public interface LoginContract {

    abstract class Persenter extends BasePersenter<View> {
        public abstract void loginByCount(String account, String psd);
    }

    interface View extends Iview {
        void onLoginSuccess(LoginBean loginBean);

        void onLoginFailed();
    }

}
