/*
 * Holds two string identifiers, yid and toid, each with a plain getter and setter.
 */
package com.solrebex.zfb.bean;

public class PushReceiveBean {

    private String yid;
    private String toid;

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }
}
