/*
 * Stand-in for the Weibo 4.x SDK's WebpageObject (com.sina.weibo.sdk, not served): a shared web
 * page.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
