/*
 * Stand-in for the WeChat OpenSDK's WXWebpageObject (com.tencent.mm.opensdk; the real SDK needs the
 * WeChat app): a shared web page (its URL).
 */
package com.tencent.mm.opensdk.modelmsg;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }
}
