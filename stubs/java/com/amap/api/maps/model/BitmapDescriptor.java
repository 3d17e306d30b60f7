/*
 * Stand-in for the AMap 3D map SDK's BitmapDescriptor (com.amap.api:3dmap; the map engine needs a
 * device): the image of a marker, which the stand-in's map does not draw.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
