/*
 * Declares the registration presenter, with two register overloads and a protocol request, and the
 * view callbacks for the protocol text and for registration success, which carries login data, or
 * failure.
 */
package com.solrebex.zfb.presenter.contract;

import com.solrebex.toolslibrary.base.BasePersenter;
import com.solrebex.toolslibrary.base.Iview;
import com.solrebex.zfb.bean.LoginBean;

import java.util.Map;

public interface RegisterContract {

    abstract class Persenter extends BasePersenter<View> {
        public abstract void getProtocol();

        public abstract void register(String phone, String vercode, String psd);

        public abstract void register(String phone, String vercode, String psd, Map<String, String> params);
    }

    interface View extends Iview {
        void onGetProtocol(String protocol);

        void registerSuccess(LoginBean loginBean);

        void registerFailed();
    }

}
