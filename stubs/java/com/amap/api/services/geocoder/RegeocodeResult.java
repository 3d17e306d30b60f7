/*
 * Stand-in for the AMap search SDK's RegeocodeResult (com.amap.api:search; its searches need AMap's
 * servers): a reverse-geocoding answer, the address found.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress address;

    /**
     * The query is dropped here; the SDK's result keeps it.
     */
    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
