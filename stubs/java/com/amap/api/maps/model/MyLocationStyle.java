/*
 * Stand-in for the AMap 3D map SDK's MyLocationStyle (com.amap.api:3dmap; the map engine needs a
 * device): how the my-location dot behaves; the stand-in only keeps the type.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType = LOCATION_TYPE_LOCATE;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
