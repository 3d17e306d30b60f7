/*
 * Stand-in for the WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk; the real SDK needs the WeChat
 * app): a request the app sends to WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();
}
