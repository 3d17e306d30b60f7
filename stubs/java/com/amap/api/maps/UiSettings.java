/*
 * Stand-in for the AMap 3D map SDK's UiSettings (com.amap.api:3dmap; the map engine needs a device):
 * the map's controls; with gestures off, dragging the MapView does not move the camera.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    boolean gesturesEnabled() {
        return allGesturesEnabled;
    }
}
