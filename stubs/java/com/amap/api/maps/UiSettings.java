/*
 * Stand-in for the AMap 3D map SDK's UiSettings (com.amap.api:3dmap; the map engine needs a device):
 * the map's controls, of which it draws none; with gestures off, dragging the MapView does not move
 * the camera.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    boolean gesturesEnabled() {
        return allGesturesEnabled;
    }
}
