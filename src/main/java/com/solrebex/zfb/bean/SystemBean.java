/*
 * Holds one system message with its read state and an optional linked order, Serializable so it
 * can be put whole into an Intent or Bundle.
 */
package com.solrebex.zfb.bean;

import java.io.Serializable;

/**
 * A system message. state "0" is unread; orderid, when set, names the order it is about.
 */
public class SystemBean implements Serializable {

    /**
     * Fixed so a serialized copy stays readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    /**
     * Defaults to 0 when the reply omits it.
     */
    private long createDate;
    /**
     * A string, so compare it with "0".equals(state), not with ==, which tests identity.
     */
    private String state;
    /**
     * Null when the reply does not set it.
     */
    private String orderid;
    private String identity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
