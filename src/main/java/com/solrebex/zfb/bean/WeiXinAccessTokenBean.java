package com.solrebex.zfb.bean;

/**
 * WeChat's OAuth access token reply (not called).
 */
public class WeiXinAccessTokenBean {
}
