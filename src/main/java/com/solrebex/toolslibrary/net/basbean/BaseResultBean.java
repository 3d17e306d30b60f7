/*
 * Holds one reply from the app's own server, with the payload typed by T. Fields are named like
 * the reply's keys (error_code keeps its underscore) and have no setters. A field never filled
 * keeps its Java default, so success is false and error_code is 0.
 */
package com.solrebex.toolslibrary.net.basbean;

/**
 * The server's reply envelope:
 * {"success":true,"error_code":0,"msg":"","data":...,"pageInfo":{...},"money":"..."}.
 * pageInfo and money are sent only by some calls.
 */
public class BaseResultBean<T> {

    private boolean success;
    private int error_code;
    private String msg;
    private T data;
    /**
     * Typed Object because its shape differs between calls, so callers must cast or convert it
     * themselves.
     */
    private Object pageInfo;
    private String money;

    public boolean isSuccess() {
        return success;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public Object getPageInfo() {
        return pageInfo;
    }

    public String getMoney() {
        return money;
    }

    @Override
    public String toString() {
        return "BaseResultBean{success=" + success + ", error_code=" + error_code + ", msg='" + msg
                + "', data=" + data + ", pageInfo=" + pageInfo + ", money=" + money + "}";
    }
}
