/*
 * Stand-in for the Weibo 4.x SDK's WbSdk (com.sina.weibo.sdk:core 4.x, not served; sharing needs the
 * Weibo app): install has nothing to set up.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    /**
     * Does nothing here, whereas the Weibo SDK's install sets itself up with the AuthInfo.
     */
    public static void install(Context context, AuthInfo info) {
    }
}
