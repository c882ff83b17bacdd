/*
 * Puts a Tencent TextureMapView over the parent frame and delays map setup until the view is
 * attached to a window or resume is called, whichever comes first. Here, resumed records the
 * lifecycle state set by resume and pause. initMap reads it so that a map set up after resume is
 * still brought to the resumed state. A user gesture is detected from the triggers on each camera
 * change rather than from touches. The ready callback is posted to the view and skipped after
 * destroy.
 */
package com.zalrevio.module.weather.commute.address.map;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.talrelin.locate.sdk.LocateConfig2;

final class TencentMapController extends AbstractCommuteMapController {
    private final TextureMapView mapView;
    private TencentMap map;
    private boolean resumed;

    TencentMapController(Context context, FrameLayout parent, Listener listener) {
        super(listener);
        LocateConfig2.initMapSdk(context);
        mapView = new TextureMapView(context);
        // Attaching to a window starts setup. Detaching does nothing.
        mapView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                initMap();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        parent.addView(mapView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    private void initMap() {
        // initMap is skipped after destroy or once a map exists. If getMap returns null, map stays
        // null, and a later attach or resume tries again.
        if (destroyed || map != null) {
            return;
        }
        mapView.onStart();
        map = mapView.getMap();
        if (map == null) {
            return;
        }
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        // Places the logo at position 0 with a zero margin array.
        map.getUiSettings().setLogoPosition(0, new int[]{0, 0});
        map.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // The change counts as user-driven if any trigger is GESTURE. A null trigger list
                // counts as not user-driven.
                boolean fromUser = false;
                if (position.getTriggers() != null) {
                    for (CameraPosition.Trigger trigger : position.getTriggers()) {
                        fromUser |= trigger == CameraPosition.Trigger.GESTURE;
                    }
                }
                dispatchGestureStart(fromUser);
            }

            @Override
            public void onCameraChangeFinished(CameraPosition position) {
                dispatchGestureIdle(position.target.getLatitude(), position.target.getLongitude());
            }
        });
        map.addOnMapLoadedCallback(this::postReady);
        // When setup runs after resume was called, for example when attach comes later, this
        // brings the newly set-up view to the resumed state.
        if (resumed) {
            mapView.onResume();
        }
    }

    private void postReady() {
        mapView.post(this::notifyReady);
    }

    private void notifyReady() {
        if (!destroyed) {
            listener.onReady();
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (map != null) {
            map.setOnCameraChangeListener(null);
        }
        mapView.onDestroy();
    }

    @Override
    public void pause() {
        // Pause both pauses and stops the view, and resume mirrors it with start then resume.
        resumed = false;
        mapView.onPause();
        mapView.onStop();
    }

    @Override
    public void resume() {
        resumed = true;
        // 地图尚未初始化时在此补做初始化
        initMap();
        mapView.onStart();
        mapView.onResume();
    }

    @Override
    public void moveTo(double lat, double lon) {
        // The Tencent resumed flag is left alone because it tracks the lifecycle. Before the map
        // exists, the target is dropped rather than queued.
        gestureActive = false;
        if (map != null) {
            map.moveCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(lat, lon), 16f));
        }
    }
}
