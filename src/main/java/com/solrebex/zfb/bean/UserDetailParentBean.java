/*
 * Groups a nested UserDetailBean with several counters and flags, exposing each through a plain
 * getter and setter pair with no validation or derived values. Some counts are held as int and
 * others as String, so callers must parse the String ones before doing arithmetic. A value that
 * was never set reads as 0 for the ints but as null for the Strings and for detail.
 */
package com.solrebex.zfb.bean;

public class UserDetailParentBean {
    private UserDetailBean detail;
    /**
     * attention_num and attent_num are separate fields with separate accessors; setting one never
     * changes the other.
     */
    private int attention_num,attent_num, is_attent;
    private String fensi_num, fenhong_num, yongjin_total, dy_num;

    public UserDetailBean getDetail() {
        return detail;
    }

    public void setDetail(UserDetailBean detail) {
        this.detail = detail;
    }

    public int getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(int attention_num) {
        this.attention_num = attention_num;
    }

    public int getAttent_num() {
        return attent_num;
    }

    public void setAttent_num(int attent_num) {
        this.attent_num = attent_num;
    }

    public String getFensi_num() {
        return fensi_num;
    }

    public void setFensi_num(String fensi_num) {
        this.fensi_num = fensi_num;
    }

    public String getDy_num() {
        return dy_num;
    }

    public void setDy_num(String dy_num) {
        this.dy_num = dy_num;
    }

    public String getFenhong_num() {
        return fenhong_num;
    }

    public void setFenhong_num(String fenhong_num) {
        this.fenhong_num = fenhong_num;
    }

    public String getYongjin_total() {
        return yongjin_total;
    }

    public void setYongjin_total(String yongjin_total) {
        this.yongjin_total = yongjin_total;
    }

    public int getIs_attent() {
        return is_attent;
    }

    public void setIs_attent(int is_attent) {
        this.is_attent = is_attent;
    }
}
