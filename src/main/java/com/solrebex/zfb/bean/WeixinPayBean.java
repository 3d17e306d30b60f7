/*
 * Holds the payment fields the server prepared for a WeChat payment, to be read out one by one by
 * the code that starts the payment. All values are kept as strings exactly as received.
 */
package com.solrebex.zfb.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat pay request the server prepared; baoguo is its "package" value.
 */
public class WeixinPayBean {
    private String appId;
    private String partnerid;
    /**
     * The underscore stays in the field name because Gson maps fields by name when no annotation
     * is given, so the name must match the key in the reply.
     */
    private String prepay_id;
    private String nonceStr;
    /**
     * Kept as text, as the reply gives it.
     */
    private String timeStamp;
    /**
     * package is a Java keyword and cannot name a field, so this annotation maps the JSON key
     * "package" to baoguo when Gson reads or writes.
     */
    @SerializedName("package")
    private String baoguo;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getBaoguo() {
        return baoguo;
    }

    public void setBaoguo(String baoguo) {
        this.baoguo = baoguo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
