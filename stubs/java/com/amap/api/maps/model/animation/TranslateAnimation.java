/*
 * Stand-in for the AMap 3D map SDK's TranslateAnimation (com.amap.api:3dmap; the map engine needs a
 * device): moves a marker towards a target point; the stand-in's map does not play it.
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {

    /**
     * The target is dropped, unlike AMap's TranslateAnimation, which moves the marker to it.
     */
    public TranslateAnimation(LatLng target) {
    }
}
