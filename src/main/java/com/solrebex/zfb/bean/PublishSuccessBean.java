/*
 * Carries the single id the server returns after a listing is published.
 */
package com.solrebex.zfb.bean;

/**
 * The new listing's id (release/releaseOne, release/releasePackage).
 */
public class PublishSuccessBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
