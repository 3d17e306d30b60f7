/*
 * Holds one payment configuration string with a plain getter and setter.
 */
package com.solrebex.zfb.bean;

public class PayBean {

    private String pay_config;

    public String getPay_config() {
        return pay_config;
    }

    public void setPay_config(String pay_config) {
        this.pay_config = pay_config;
    }
}
