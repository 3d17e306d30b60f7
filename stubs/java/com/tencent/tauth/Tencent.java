/*
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth, open_sdk jar, not served; sharing needs
 * the QQ app): shareToQQ / shareToQzone are answered as done: the listener hears
 * onComplete({"ret":0}), posted to the main looper. No QQ activity is started, so
 * onActivityResultData finds no QQ result to hand on and returns false.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * QQ is never opened here: activity and params are ignored, and the listener always hears
     * success, whereas the QQ SDK launches QQ and reports back through onActivityResultData.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerDone(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerDone(listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void answerDone(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
    }
}
