/*
 * Same overlay hooks as the AMap version, for a Tencent map: each hook maps to a Tencent
 * GroundOverlay call, with the bitmap and the config's lat/lng box as the overlay's image and
 * position. The extra onWeatherMapTypeChanged entry forwards to setWeatherMapType, which removes
 * the shown frame when the type changes. The CustomRender callback is empty.
 */
package com.zalrevio.module.weather.map.redblackpic.renderer;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.CustomRender;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

/**
 * The red-black frames on a Tencent map.
 */
public class WeatherTextureRenderer extends BaseWeatherTextureRenderer<GroundOverlay> implements CustomRender {

    /**
     * When null, hasMap is false and the base class shows no frame.
     */
    private final TencentMap aMap;

    public WeatherTextureRenderer(Context context, TencentMap aMap, DTOWeatherMapRBPic.DTOMapRBPicConfig config,
                                      @Nullable Bitmap initialFrame) {
        super(config);
        this.aMap = aMap;
        showInitialFrame(initialFrame);
    }

    /**
     * Passing the same type again keeps the frame; a different one clears it, and the next update
     * adds a fresh overlay.
     */
    public void onWeatherMapTypeChanged(WeatherMapTypeEnum type) {
        setWeatherMapType(type);
    }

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
        // Added opaque (transparency 0); updateFrame sets it to 1 before fading it in.
        return aMap.addGroundOverlay(new GroundOverlayOptions()
                .bitmap(BitmapDescriptorFactory.fromBitmap(frame))
                .latLngBounds(bounds(config))
                .transparency(0f));
    }

    @Override
    protected void moveOverlay(GroundOverlay overlay, Bitmap frame, DTOWeatherMapRBPic.DTOMapRBPicConfig config) {
        overlay.setBitmap(BitmapDescriptorFactory.fromBitmap(frame));
        // Moves the existing overlay to the new frame's box, so a config change between frames
        // shifts the picture.
        overlay.setLatLongBounds(bounds(config));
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

    // The frames are ground overlays that the map draws itself: the renderer's callback draws nothing.
    @Override
    public void onDrawFrame() {
    }
}
