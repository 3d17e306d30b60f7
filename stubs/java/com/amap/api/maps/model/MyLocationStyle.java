/*
 * Stand-in for the AMap 3D map SDK's MyLocationStyle (com.amap.api:3dmap; the map engine needs a
 * device): how the my-location dot behaves; the stand-in's map keeps no style and draws a plain dot.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATE = 1;


    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
