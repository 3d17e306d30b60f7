package com.solrebex.zfb.bean;

/**
 * The member profile of members/profile (not called).
 */
public class UserDetailBean {
}
