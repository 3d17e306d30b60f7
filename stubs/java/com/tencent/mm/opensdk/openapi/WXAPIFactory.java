/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (com.tencent.mm.opensdk; the real SDK needs the
 * WeChat app and WeChat Pay). The IWXAPI it makes reports WeChat as installed and new enough
 * (getWXAppSupportAPI 0x28000000, above the pay minimum 570425345) and answers sendReq the way
 * WeChat does: it starts the app's callback activity <package of the context>.wxapi.WXEntryActivity
 * (share) or .wxapi.WXPayEntryActivity (payment) with the response in the Intent extras
 * (BaseResp.toBundle); handleIntent reads it back and calls the handler's onResp. A share is reported
 * done (errCode 0); a payment unpaid (errCode -2, user cancelled) unless a test has called
 * setTestPayResult(0). A test may also report WeChat missing or old with setTestWXApp.
 */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {

    private static volatile int testPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static volatile boolean testInstalled = true;
    private static volatile int testSupportApi = 0x28000000;

    private WXAPIFactory() {
    }

    /**
     * appId is ignored here, and both overloads build the same object; the OpenSDK ties the API to
     * the app id and, in the second overload, to a signature check.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context);
    }

    /**
     * Test switch of the stand-in, not a WeChat API: the errCode later payments answer with
     * (0 = paid; the default is -2, user cancelled). It stays until changed.
     */
    public static void setTestPayResult(int errCode) {
        testPayResult = errCode;
    }

    /**
     * Test switch of the stand-in, not a WeChat API: whether WeChat counts as installed and the API
     * level it reports (the default: installed, 0x28000000). It stays until changed.
     */
    public static void setTestWXApp(boolean installed, int supportApi) {
        testInstalled = installed;
        testSupportApi = supportApi;
    }

    private static final class StandInWXAPI implements IWXAPI {
        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        /**
         * Always true here; nothing is registered with WeChat.
         */
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return testInstalled;
        }

        @Override
        public int getWXAppSupportAPI() {
            return testSupportApi;
        }

        /**
         * WeChat is never opened here: the answer is built at once and sent straight to the app's
         * own wxapi activity, which must be declared under the context's package, or startActivity
         * throws. Requests other than share and pay return false.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            BaseResp resp;
            String activity;
            if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                activity = ".wxapi.WXEntryActivity";
            } else if (req instanceof PayReq) {
                PayResp payResp = new PayResp();
                payResp.errCode = testPayResult;
                payResp.prepayId = ((PayReq) req).prepayId;
                payResp.extData = ((PayReq) req).extData;
                resp = payResp;
                activity = ".wxapi.WXPayEntryActivity";
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            resp.openId = req.openId;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + activity);
            intent.putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getExtras() == null || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            int type = extras.getInt("_wxapi_command_type", 0);
            if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                handler.onResp(new SendMessageToWX.Resp(extras));
                return true;
            }
            if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                handler.onResp(new PayResp(extras));
                return true;
            }
            return false;
        }
    }
}
