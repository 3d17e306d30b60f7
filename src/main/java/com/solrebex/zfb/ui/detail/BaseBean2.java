/*
 * Holds a state code and a message, both as text; compare state with "1".equals(getState()), not
 * with ==.
 */
package com.solrebex.zfb.ui.detail;

/**
 * The answer of an add-to-cart: state "1" is done, else msg says why.
 */
public class BaseBean2 {
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
