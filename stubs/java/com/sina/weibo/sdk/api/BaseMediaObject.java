/*
 * Stand-in for the Weibo 4.x SDK's BaseMediaObject (com.sina.weibo.sdk, not served): the common
 * fields of a shared object; setThumbImage keeps the thumbnail.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
