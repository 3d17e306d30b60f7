/*
 * Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory (com.amap.api:3dmap; the map engine
 * needs a device): marker images from drawable resources.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The resource id is ignored and no image is loaded, unlike AMap, which builds the descriptor
     * from that drawable.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
