/*
 * Stand-in for the AMap location SDK's AMapLocationListener (com.amap.api:location; it needs AMap's
 * servers and a device): hears each fix or failure of an AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
