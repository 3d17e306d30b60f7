package com.solrebex.zfb.bean;

/**
 * The reply of user/getServerUrl (not called).
 */
public class ServerUrlBean {
}
