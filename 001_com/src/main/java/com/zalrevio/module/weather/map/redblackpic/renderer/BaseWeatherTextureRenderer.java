package com.zalrevio.module.weather.map.redblackpic.renderer;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

/**
 * Draws the coloured red-black frames as a ground overlay (type O of the map SDK), over the lat/lng
 * box of each frame's config. updateFrame fades the new frame in over the former one;
 * updateFrameImmediately swaps at once (dragging the time bar). Without high quality the frame is
 * drawn at half resolution. A change of map type drops the frame shown.
 */
public abstract class BaseWeatherTextureRenderer<O> {

    private static final long FADE_DURATION = 300L;

    private DTOWeatherMapRBPic.DTOMapRBPicConfig config;
    private Bitmap frame;
    private O overlay;
    private O fadingOverlay;
    private ValueAnimator fadeAnimator;
    private boolean highQuality = true;
    private WeatherMapTypeEnum weatherMapType;

    /**
     * Subclasses call {@link #showInitialFrame} once their map is set.
     */
    protected BaseWeatherTextureRenderer(DTOWeatherMapRBPic.DTOMapRBPicConfig config) {
        this.config = config;
    }

    protected void showInitialFrame(@Nullable Bitmap initialFrame) {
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
        O former = overlay;
        overlay = null;
        show(bitmap, config);
        if (former == null || overlay == null) {
            if (former != null) {
                removeOverlay(former);
            }
            return;
        }
        endFade();
        fadingOverlay = former;
        O target = overlay;
        setTransparency(target, 1f);
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(FADE_DURATION);
        fadeAnimator.addUpdateListener(animation -> setTransparency(target, (float) animation.getAnimatedValue()));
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
        if (!hasMap() || bitmap == null || config == null || !config.isAvailable()) {
            return;
        }
        this.config = config;
        this.frame = highQuality ? bitmap
                : Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
        if (overlay == null || isRemoved(overlay)) {
            overlay = addOverlay(frame, config);
        } else {
            moveOverlay(overlay, frame, config);
            setTransparency(overlay, 0f);
        }
    }

    protected abstract boolean hasMap();

    /**
     * A new ground overlay with the frame over the config's lat/lng box, opaque.
     */
    protected abstract O addOverlay(Bitmap frame, DTOWeatherMapRBPic.DTOMapRBPicConfig config);

    /**
     * Puts the frame and the config's lat/lng box on an overlay already on the map.
     */
    protected abstract void moveOverlay(O overlay, Bitmap frame, DTOWeatherMapRBPic.DTOMapRBPicConfig config);

    protected abstract void setTransparency(O overlay, float transparency);

    protected abstract boolean isRemoved(O overlay);

    protected abstract void removeOverlay(O overlay);

    private void endFade() {
        if (fadeAnimator != null) {
            ValueAnimator animator = fadeAnimator;
            fadeAnimator = null;
            animator.cancel();
        }
        if (overlay != null) {
            setTransparency(overlay, 0f);
        }
        if (fadingOverlay != null) {
            removeOverlay(fadingOverlay);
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
            removeOverlay(overlay);
            overlay = null;
        }
        frame = null;
    }

    public void release() {
        clearFrame();
        config = null;
    }
}
