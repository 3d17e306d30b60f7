/*
 * Carries one int, is_exist, behind a plain getter and setter.
 */
package com.solrebex.zfb.bean;

public class CheckPhoneBean {

    private int is_exist;

    public int getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(int is_exist) {
        this.is_exist = is_exist;
    }
}
