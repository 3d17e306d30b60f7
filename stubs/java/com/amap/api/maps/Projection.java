/*
 * Stand-in for the AMap 3D map SDK's Projection (com.amap.api:3dmap; the map engine needs a device):
 * converts between map points and MapView pixels with a Web Mercator projection of the current
 * camera (the camera target is the centre of the view; 256 dp per world tile at zoom 0).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    /**
     * Only the target and zoom are used, so tilt and bearing have no effect here, unlike AMap's
     * Projection, which accounts for a tilted or rotated camera.
     */
    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        double x = width / 2.0 + (worldX(latLng.longitude, size) - worldX(camera.target.longitude, size));
        double y = height / 2.0 + (worldY(latLng.latitude, size) - worldY(camera.target.latitude, size));
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double wx = worldX(camera.target.longitude, size) + (point.x - width / 2.0);
        double wy = worldY(camera.target.latitude, size) + (point.y - height / 2.0);
        double longitude = wx / size * 360.0 - 180.0;
        while (longitude < -180.0) {
            longitude += 360.0;
        }
        while (longitude > 180.0) {
            longitude -= 360.0;
        }
        double n = Math.PI * (1 - 2 * wy / size);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private double worldSize() {
        return 256.0 * density * Math.pow(2, camera.zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    private static double worldY(double latitude, double size) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double rad = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * size;
    }
}
