/*
 * Stand-in for the AMap 3D map SDK's AMap (com.amap.api:3dmap; its map engine is native code for a
 * device): the map object behind a MapView. It keeps the camera (starting on Beijing, zoom 10),
 * the markers and the listeners the code sets, without any map data:
 * - moveCamera/animateCamera change the camera at once and then (posted to the main looper, as the
 *   SDK reports after rendering) tell the OnCameraChangeListener onCameraChange and
 *   onCameraChangeFinish with the new position; dragging the MapView (gestures on) moves the camera
 *   and reports the same way;
 * - OnMapLoadedListener hears onMapLoaded (posted) once the MapView is attached to a window;
 * - a tap on the MapView tells the OnMapClickListener the point under the finger;
 * - with a LocationSource set and my-location enabled, activate(...) is called once (posted) and the
 *   locations it is given are drawn as the my-location dot (the camera is not moved by them);
 *   deactivate() follows when my-location is disabled or the map is destroyed.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnCameraChangeListener {

        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {

        void onMapLoaded();
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private boolean loaded;
    private boolean loadedReported;
    private boolean destroyed;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private LatLng myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                        mapView.invalidate();
                    }
                }
            };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return projection(camera);
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        LatLng target = update.target != null ? update.target : camera.target;
        camera = new CameraPosition(target, zoom, camera.tilt, camera.bearing);
        mapView.invalidate();
        final CameraPosition moved = camera;
        // Each move is reported once, with only its end position. The AMap SDK instead reports
        // onCameraChange repeatedly while an animated move is under way.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(moved);
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        reportLoaded();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != source) {
            deactivateLocation();
        }
        locationSource = source;
        activateLocation();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateLocation();
        } else if (locationActive) {
            myLocation = null;
            deactivateLocation();
        }
    }

    /** The style is not kept: the MapView draws the my-location dot in one plain form. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    private void activateLocation() {
        if (!myLocationEnabled || locationSource == null || locationActive || destroyed) {
            return;
        }
        locationActive = true;
        final LocationSource source = locationSource;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (locationActive && locationSource == source) {
                    source.activate(myLocationListener);
                }
            }
        });
    }

    private void reportLoaded() {
        if (!loaded || loadedReported || mapLoadedListener == null || destroyed) {
            return;
        }
        loadedReported = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null && !destroyed) {
                    mapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    Projection projection(CameraPosition position) {
        return new Projection(position, mapView.getWidth(), mapView.getHeight(),
                mapView.getResources().getDisplayMetrics().density);
    }

    List<Marker> markers() {
        return markers;
    }

    LatLng myLocation() {
        return myLocation;
    }

    boolean gesturesEnabled() {
        return uiSettings.gesturesEnabled();
    }

    void onViewAttached() {
        loaded = true;
        reportLoaded();
    }

    void panTo(LatLng target) {
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        mapView.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void finishPan() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    void click(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        deactivateLocation();
    }

    private void deactivateLocation() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }
}
