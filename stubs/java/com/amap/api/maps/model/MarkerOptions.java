/*
 * Stand-in for the AMap 3D map SDK's MarkerOptions (com.amap.api:3dmap; the map engine needs a
 * device): what AMap.addMarker builds a Marker from; only the position is used, as the stand-in's
 * map draws no markers.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {

    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
