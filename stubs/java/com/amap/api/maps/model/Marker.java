/*
 * Stand-in for the AMap 3D map SDK's Marker (com.amap.api:3dmap; the map engine needs a device): a
 * point on the map made by AMap.addMarker. setPositionByPixels pins it to a screen point, so that
 * its position is then whatever the map shows under that point; animations are kept, not played,
 * and the z-index is not drawn.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {

    private final AMap map;
    private LatLng position;
    private Point pinnedPixels;
    private Animation animation;

    /** Made by the stand-in's AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        if (pinnedPixels != null) {
            return map.getProjection().fromScreenLocation(pinnedPixels);
        }
        return position != null ? position : map.getCameraPosition().target;
    }

    public void setPositionByPixels(int x, int y) {
        pinnedPixels = new Point(x, y);
    }

    public void setZIndex(float zIndex) {
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        return animation != null;
    }
}
