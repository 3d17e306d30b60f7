/*
 * Stand-in for the AMap 3D map SDK's BitmapDescriptor (com.amap.api:3dmap; the map engine needs a
 * device): the image of a marker, kept as its drawable resource id.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
