package com.solrebex.zfb.bean;

/**
 * One advert of common/banner (not called).
 */
public class AdvBean {
}
