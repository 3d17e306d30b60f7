/*
 * Stand-in for the WeChat OpenSDK's IWXAPI (com.tencent.mm.opensdk; the real SDK needs the WeChat
 * app): what WXAPIFactory.createWXAPI returns; see WXAPIFactory for how the stand-in answers.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
