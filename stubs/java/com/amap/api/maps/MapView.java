/*
 * Stand-in for the AMap 3D map SDK's MapView (com.amap.api:3dmap; its map engine is native code for a
 * device): a View drawing a plain placeholder (a pale background, the markers as red dots and the
 * my-location dot in blue) for the AMap it holds. Dragging it moves the camera when gestures are on;
 * a tap (or performClick, then at the centre) reports a map click. The lifecycle calls are accepted;
 * onDestroy stops the map's pending reports and deactivates its location source.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {

    private final AMap map;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint myLocationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean panning;
    private CameraPosition panStart;
    private Point tapPoint;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new AMap(this);
        setBackgroundColor(0xFFEAE6DF);
        setClickable(true);
        markerPaint.setColor(0xFFE8465A);
        myLocationPaint.setColor(0xFF3A8CF0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The Bundle is ignored here, so no camera or map state comes back after recreation, while
     * AMap's MapView restores its saved state from it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.onViewAttached();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers()) {
            Point point = projection.toScreenLocation(marker.getPosition());
            canvas.drawCircle(point.x, point.y, radius, markerPaint);
        }
        LatLng myLocation = map.myLocation();
        if (myLocation != null) {
            Point point = projection.toScreenLocation(myLocation);
            canvas.drawCircle(point.x, point.y, radius, myLocationPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                panning = false;
                panStart = map.getCameraPosition();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (map.gesturesEnabled() && (panning || Math.hypot(dx, dy) > touchSlop)) {
                    panning = true;
                    Point center = new Point(Math.round(getWidth() / 2f - dx), Math.round(getHeight() / 2f - dy));
                    map.panTo(map.projection(panStart).fromScreenLocation(center));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (panning) {
                    panning = false;
                    map.finishPan();
                } else {
                    tapPoint = new Point(Math.round(event.getX()), Math.round(event.getY()));
                    performClick();
                    tapPoint = null;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (panning) {
                    panning = false;
                    map.finishPan();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        LatLng at = tapPoint != null
                ? map.getProjection().fromScreenLocation(tapPoint)
                : map.getCameraPosition().target;
        map.click(at);
        return true;
    }
}
