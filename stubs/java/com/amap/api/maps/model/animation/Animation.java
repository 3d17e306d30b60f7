/*
 * Stand-in for the AMap 3D map SDK's marker Animation (com.amap.api:3dmap; the map engine needs a
 * device): a marker animation; the stand-in's map does not play it, so duration and interpolator
 * are not kept.
 */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {


    public void setDuration(long duration) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }
}
