/*
 * Carries one banner image reference for the home screen, with nothing derived from it.
 */
package com.solrebex.zfb.bean;

/**
 * A home banner picture.
 */
public class HomeImageBean {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
