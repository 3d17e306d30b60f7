/*
 * Stand-in for the Weibo 4.x SDK's WbShareHandler (com.sina.weibo.sdk, not served; sharing needs
 * the Weibo app): shareMessage is answered as done the way Weibo answers, with a result Intent
 * (extra "_weibo_resp_errcode" 0) for the sharing activity; that Intent goes (posted to the main
 * looper) straight to doResultIntent with the activity as callback when the activity is a
 * WbShareCallback, else to the activity as a new Intent (startActivity, SINGLE_TOP).
 * doResultIntent reads the code: 0 success, 1 cancel, 2 fail.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private static final String ERRCODE = "_weibo_resp_errcode";

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    /**
     * Weibo is never opened here: message and onlyClient are ignored, and a success result (code
     * 0) is posted to the main looper, whereas the Weibo SDK hands the message to the Weibo app.
     */
    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        final Intent result = new Intent(activity, activity.getClass());
        result.putExtra(ERRCODE, 0);
        result.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof WbShareCallback) {
                    doResultIntent(result, (WbShareCallback) activity);
                } else {
                    activity.startActivity(result);
                }
            }
        });
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(ERRCODE, -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
