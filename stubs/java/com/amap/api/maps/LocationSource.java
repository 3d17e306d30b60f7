/*
 * Stand-in for the AMap 3D map SDK's LocationSource (com.amap.api:3dmap; the map engine needs a
 * device): what feeds the map's my-location dot. The map calls activate once my-location is enabled
 * and deactivate when it is disabled or the map is destroyed.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
