/*
 * Stand-in for the Weibo 4.x SDK's BaseMediaObject (com.sina.weibo.sdk, not served): the common
 * fields of a shared object; the thumbnail is not kept.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    /**
     * The bitmap is dropped here; the Weibo SDK stores it as thumbnail bytes.
     */
    public void setThumbImage(Bitmap bitmap) {
    }
}
