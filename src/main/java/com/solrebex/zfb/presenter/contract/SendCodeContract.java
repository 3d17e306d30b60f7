/*
 * Pairs the code-sending presenter with view callbacks for countdown start, each remaining-seconds
 * value, countdown end and a failed send.
 */
package com.solrebex.zfb.presenter.contract;

import com.solrebex.toolslibrary.base.BasePersenter;
import com.solrebex.toolslibrary.base.Iview;

/**
 * 发送验证码 倒计时 contract
 */
public interface SendCodeContract {

    abstract class Persenter extends BasePersenter<View>{
        public abstract void sendCode(String phone,String type);
    }

    interface View extends Iview{
        void onSendCodeBegin();

        void onTimeCountChange(Long entity);

        void onTimeComplete();

        void onSendFailed();
    }
}
