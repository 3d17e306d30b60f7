/*
 * Holds the single content string of the reply, with a getter and a setter.
 */
package com.solrebex.zfb.bean;

/**
 * The suggested listing description (release/getContent).
 */
public class CarContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
