/*
 * Starts Glide loads into an ImageView. Glide.with(imageView) ties each request to that view's
 * lifecycle, and a new load into the same view replaces the earlier one.
 */
package com.solrebex.toolslibrary.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading with Glide (a URL or a local file path).
 */
public class GlideUtils {

    private GlideUtils() {
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Circle-cropped, with the placeholder shown while loading and when the load fails.
     */
    public static void loadCircleImage(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Center-cropped with rounded corners (5dp).
     */
    public static void loadRountCenterImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(5))))
                .into(imageView);
    }
}
