/*
 * Stand-in for the Weibo 4.x SDK's AuthInfo (com.sina.weibo.sdk, not served): the app key, redirect
 * URL and scope of the app, which the stand-in, signing in nowhere, does not keep.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    /**
     * All four arguments are ignored here; the Weibo SDK keeps them.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
