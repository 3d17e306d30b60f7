/*
 * Stand-in for the AMap 3D map SDK's marker Animation (com.amap.api:3dmap; the map engine needs a
 * device): duration and interpolator of a marker animation.
 */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {

    long duration = 250;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
