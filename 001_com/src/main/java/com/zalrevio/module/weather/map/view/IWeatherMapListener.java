package com.zalrevio.module.weather.map.view;

/**
 * What the weather map view reports to its screen: taps and moves of the map, its first load, and
 * the frame playback.
 */
public interface IWeatherMapListener {

    void onMapClick();

    void onPoiClick();

    void onMapMove();

    void onMultiPointClick();

    void onMapLoaded();

    /**
     * Playback moved to the frame.
     */
    void onPlay(int frameIndex);

    /**
     * Playback stopped on the frame; isPlayCompleted when it ran through the last frame.
     */
    void onStop(int frameIndex, boolean isPlayCompleted);

    /**
     * Playback ran through the last frame.
     */
    void onPlayCompleted();
}
