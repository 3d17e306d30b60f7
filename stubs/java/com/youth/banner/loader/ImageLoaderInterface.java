/*
 * Replacement for the youth Banner 1.x SDK's ImageLoaderInterface (not served): how Banner makes
 * the view of one page and puts an image into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
