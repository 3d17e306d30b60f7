/*
 * Stand-in for the Weibo 4.x SDK's WeiboMultiMessage (com.sina.weibo.sdk, not served): what a Weibo
 * share posts.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public BaseMediaObject mediaObject;
}
