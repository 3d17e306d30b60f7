/*
 * Stand-in for the AMap search SDK's RegeocodeQuery (com.amap.api:search; its searches need AMap's
 * servers): the point to turn into an address (radius and coordinate type are not used).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
