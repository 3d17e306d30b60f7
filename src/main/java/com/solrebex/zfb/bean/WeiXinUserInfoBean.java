package com.solrebex.zfb.bean;

/**
 * WeChat's user info reply (not called).
 */
public class WeiXinUserInfoBean {
}
