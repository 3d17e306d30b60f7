/*
 * Stand-in for the AMap 3D map SDK's CameraUpdate (com.amap.api:3dmap; the map engine needs a
 * device): a camera move made by CameraUpdateFactory (new target, and new zoom or NaN to keep it).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
