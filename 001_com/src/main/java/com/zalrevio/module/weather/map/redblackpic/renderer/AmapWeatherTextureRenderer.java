package com.zalrevio.module.weather.map.redblackpic.renderer;

import android.animation.ValueAnimator;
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
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

/**
 * Draws the coloured red-black frames on an AMap map, over the lat/lng box of each frame's config.
 * updateFrame fades the new frame in over the former one; updateFrameImmediately swaps at once
 * (dragging the time bar). Without high quality the frame is drawn at half resolution. A change of
 * map type drops the frame shown.
 */
public class AmapWeatherTextureRenderer implements CustomRenderer {

    private static final long FADE_DURATION = 300L;

    private final AMap aMap;
    private DTOWeatherMapRBPic.DTOMapRBPicConfig config;
    private Bitmap frame;
    private GroundOverlay overlay;
    private GroundOverlay fadingOverlay;
    private ValueAnimator fadeAnimator;
    private boolean highQuality = true;
    private WeatherMapTypeEnum weatherMapType;

    public AmapWeatherTextureRenderer(Context context, AMap aMap, DTOWeatherMapRBPic.DTOMapRBPicConfig config,
                                      @Nullable Bitmap initialFrame) {
        this.aMap = aMap;
        this.config = config;
        if (initialFrame != null) {
            updateFrameImmediately(initialFrame, config);
        }
    }

    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public void setWeatherMapType(WeatherMapTypeEnum type) {
        if (weatherMapType != type) {
            clearFrame();
        }
        weatherMapType = type;
    }

    public void updateFrame(Bitmap bitmap, DTOWeatherMapRBPic.DTOMapRBPicConfig config) {
        GroundOverlay former = overlay;
        overlay = null;
        show(bitmap, config);
        if (former == null || overlay == null) {
            if (former != null) {
                former.remove();
            }
            return;
        }
        endFade();
        fadingOverlay = former;
        GroundOverlay target = overlay;
        target.setTransparency(1f);
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(FADE_DURATION);
        fadeAnimator.addUpdateListener(animation -> target.setTransparency((float) animation.getAnimatedValue()));
        fadeAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                endFade();
            }
        });
        fadeAnimator.start();
    }

    public void updateFrameImmediately(Bitmap bitmap, DTOWeatherMapRBPic.DTOMapRBPicConfig config) {
        endFade();
        show(bitmap, config);
    }

    private void show(Bitmap bitmap, DTOWeatherMapRBPic.DTOMapRBPicConfig config) {
        if (aMap == null || bitmap == null || config == null || !config.isAvailable()) {
            return;
        }
        this.config = config;
        this.frame = highQuality ? bitmap
                : Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
        LatLngBounds bounds = new LatLngBounds(new LatLng(config.getLatMin(), config.getLonMin()),
                new LatLng(config.getLatMax(), config.getLonMax()));
        if (overlay == null || overlay.isRemoved()) {
            overlay = aMap.addGroundOverlay(new GroundOverlayOptions()
                    .image(BitmapDescriptorFactory.fromBitmap(frame))
                    .positionFromBounds(bounds)
                    .transparency(0f));
        } else {
            overlay.setImage(BitmapDescriptorFactory.fromBitmap(frame));
            overlay.setPositionFromBounds(bounds);
            overlay.setTransparency(0f);
        }
    }

    private void endFade() {
        if (fadeAnimator != null) {
            ValueAnimator animator = fadeAnimator;
            fadeAnimator = null;
            animator.cancel();
        }
        if (overlay != null) {
            overlay.setTransparency(0f);
        }
        if (fadingOverlay != null) {
            fadingOverlay.remove();
            fadingOverlay = null;
        }
    }

    /**
     * The frame shown now, or null.
     */
    public Bitmap getFrame() {
        return frame;
    }

    public void clearFrame() {
        endFade();
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
        frame = null;
    }

    public void release() {
        clearFrame();
        config = null;
    }
}
