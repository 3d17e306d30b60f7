/*
 * Stand-in for the Weibo 4.x SDK's WbSdk (com.sina.weibo.sdk:core 4.x, not served; sharing needs the
 * Weibo app): install keeps the app's AuthInfo.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
