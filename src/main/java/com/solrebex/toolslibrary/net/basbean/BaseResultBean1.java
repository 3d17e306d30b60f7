/*
 * Holds a reply in the code/msg/data shape, with the payload typed by T. It is read-only, and its
 * fields are named like the reply's keys.
 */
package com.solrebex.toolslibrary.net.basbean;

/**
 * A second reply envelope, {"code":0,"msg":"","data":...}, for services outside the app's own
 * server.
 */
public class BaseResultBean1<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
