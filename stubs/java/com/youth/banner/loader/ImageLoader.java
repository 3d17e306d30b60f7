/*
 * Replacement for the youth Banner 1.x SDK's ImageLoader (not served): the base the app's
 * GlideImageLoader extends; each page is a new ImageView that displayImage fills.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
