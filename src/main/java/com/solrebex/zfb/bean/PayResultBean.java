/*
 * Holds a payment result: a signed string plus a nested WeixinPayBean of parameters.
 */
package com.solrebex.zfb.bean;

import com.google.gson.annotations.SerializedName;

public class PayResultBean {

    /**
     * With Gson, this field is filled from the JSON key "result", not from alipay_sign.
     */
    @SerializedName("result")
    private String alipay_sign;
    private WeixinPayBean params;

    public String getAlipay_sign() {
        return alipay_sign;
    }

    public void setAlipay_sign(String alipay_sign) {
        this.alipay_sign = alipay_sign;
    }

    public WeixinPayBean getParams() {
        return params;
    }

    public void setParams(WeixinPayBean params) {
        this.params = params;
    }
}
