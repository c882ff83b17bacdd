/*
 * Puts an AMap TextureMapView over the whole parent frame and turns its touch and camera events
 * into the base class's gesture callbacks. In this class, resumed is a touch flag rather than a
 * lifecycle flag. A finger going down sets it, and it is passed as fromUser, so a camera change
 * starts a gesture only while a finger is down or a drag is still in progress. The ready callback
 * is posted to the view's queue and is dropped once destroy has run.
 */
package com.zalrevio.module.weather.commute.address.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

final class AmapMapController extends AbstractCommuteMapController {
    private final TextureMapView mapView;
    private final AMap map;
    private boolean resumed;

    AmapMapController(Context context, FrameLayout parent, Listener listener) {
        super(listener);
        // Both privacy flags are sent to MapsInitializer before any map view is created here.
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        mapView = new TextureMapView(context);
        parent.addView(mapView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        mapView.onCreate(null);
        map = mapView.getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.setOnMapTouchListener(this::onTouch);
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                dispatchGestureStart(resumed);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                // The touch flag is cleared only when this finish ends an active gesture.
                // dispatchGestureIdle then reports the final camera target, or does nothing if no
                // gesture started.
                if (gestureActive) {
                    resumed = false;
                }
                dispatchGestureIdle(position.target.latitude, position.target.longitude);
            }
        });
        map.setOnMapLoadedListener(() -> postReady(listener));
    }

    /**
     * Lifting the finger clears the flag only if no gesture has started. During a gesture the flag
     * stays set until onCameraChangeFinish, so camera movement that continues after the finger
     * lifts still counts as the same user gesture.
     */
    private void onTouch(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            resumed = true;
        }
        if ((ev.getActionMasked() == MotionEvent.ACTION_UP
            || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)
            && !gestureActive) {
            resumed = false;
        }
    }

    private void postReady(Listener candidate) {
        mapView.post(() -> notifyReady(candidate));
    }

    /**
     * Runs later on the view's message queue, so it checks destroyed in case destroy ran in the
     * meantime.
     */
    private void notifyReady(Listener candidate) {
        if (!destroyed) {
            candidate.onReady();
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        map.setOnCameraChangeListener(null);
        map.setOnMapTouchListener(null);
        mapView.onDestroy();
    }

    @Override
    public void pause() {
        mapView.onPause();
    }

    @Override
    public void resume() {
        mapView.onResume();
    }

    @Override
    public void moveTo(double lat, double lon) {
        // Both flags are cleared before this programmatic move, so the camera events it causes are
        // not reported as a user gesture. The camera moves to the point at zoom 16.
        resumed = false;
        gestureActive = false;
        map.moveCamera(CameraUpdateFactory
            .newLatLngZoom(new LatLng(lat, lon), 16f));
    }
}
