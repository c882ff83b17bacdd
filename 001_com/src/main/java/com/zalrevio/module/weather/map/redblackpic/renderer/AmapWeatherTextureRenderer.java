/*
 * Puts the frames on an AMap map as ground overlays through the hooks BaseWeatherTextureRenderer
 * calls: adding, moving, fading, checking and removing one GroundOverlay. The base class decides
 * when each hook runs; this class maps the bitmap and the config's lat/lng box onto the AMap
 * overlay API. The CustomRenderer callbacks are left empty.
 */
package com.zalrevio.module.weather.map.redblackpic.renderer;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The red-black frames on an AMap map.
 */
public class AmapWeatherTextureRenderer extends BaseWeatherTextureRenderer<GroundOverlay> implements CustomRenderer {

    private final AMap aMap;

    public AmapWeatherTextureRenderer(Context context, AMap aMap, DTOWeatherMapRBPic.DTOMapRBPicConfig config,
                                      @Nullable Bitmap initialFrame) {
        // The map must be set before showInitialFrame, since show does nothing while hasMap is
        // false.
        super(config);
        this.aMap = aMap;
        showInitialFrame(initialFrame);
    }

    /**
     * South-west corner from the minima, north-east corner from the maxima.
     */
    private static LatLngBounds bounds(DTOWeatherMapRBPic.DTOMapRBPicConfig config) {
        return new LatLngBounds(new LatLng(config.getLatMin(), config.getLonMin()),
                new LatLng(config.getLatMax(), config.getLonMax()));
    }

    @Override
    protected boolean hasMap() {
        return aMap != null;
    }

    @Override
    protected GroundOverlay addOverlay(Bitmap frame, DTOWeatherMapRBPic.DTOMapRBPicConfig config) {
        // Transparency 0 makes the new overlay fully opaque; updateFrame raises it to 1 when it
        // fades this overlay in.
        return aMap.addGroundOverlay(new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(frame))
                .positionFromBounds(bounds(config))
                .transparency(0f));
    }

    @Override
    protected void moveOverlay(GroundOverlay overlay, Bitmap frame, DTOWeatherMapRBPic.DTOMapRBPicConfig config) {
        // Reuses the overlay on the map instead of adding one; a fresh descriptor is built from
        // the frame on each call.
        overlay.setImage(BitmapDescriptorFactory.fromBitmap(frame));
        overlay.setPositionFromBounds(bounds(config));
    }

    @Override
    protected void setTransparency(GroundOverlay overlay, float transparency) {
        overlay.setTransparency(transparency);
    }

    @Override
    protected boolean isRemoved(GroundOverlay overlay) {
        return overlay.isRemoved();
    }

    @Override
    protected void removeOverlay(GroundOverlay overlay) {
        overlay.remove();
    }

    // The frames are ground overlays that the map draws itself: the renderer's callbacks draw nothing.
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void OnMapReferencechanged() {
    }
}
