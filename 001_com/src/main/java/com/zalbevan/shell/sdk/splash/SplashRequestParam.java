/*
 * An immutable description of one splash request, built step by step through Builder. It holds the
 * activity, the ad size, cold or hot launch, the request time and the control type. build() copies
 * the builder's current values without checking them, so one builder can produce several requests.
 */
package com.zalbevan.shell.sdk.splash;

import android.app.Activity;

/**
 * A splash request of the app: the screen to show it on, the space for it (px), cold or hot
 * start, the time allowed (ms) and the app's control type of the splash position.
 */
public final class SplashRequestParam {

    /**
     * Values for launchType; COLD is the builder's default.
     */
    public static final int COLD = 1;
    public static final int HOT = 2;

    private final Activity activity;
    private final int adWidth;
    private final int adHeight;
    private final int launchType;
    private final int requestTime;
    private final String controlType;

    private SplashRequestParam(Builder builder) {
        activity = builder.activity;
        adWidth = builder.adWidth;
        adHeight = builder.adHeight;
        launchType = builder.launchType;
        requestTime = builder.requestTime;
        controlType = builder.controlType;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public int getLaunchType() {
        return launchType;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public String getControlType() {
        return controlType;
    }

    public static final class Builder {
        private Activity activity;
        private int adWidth;
        private int adHeight;
        /**
         * Unset fields keep Java defaults: size and request time 0, activity and control type
         * null. Only the launch type starts as COLD.
         */
        private int launchType = COLD;
        private int requestTime;
        private String controlType;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Width and height are set together and stored exactly as given.
         */
        public Builder setAdSize(int width, int height) {
            this.adWidth = width;
            this.adHeight = height;
            return this;
        }

        public Builder setLaunchType(int launchType) {
            this.launchType = launchType;
            return this;
        }

        public Builder setRequestTime(int requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public Builder setControlType(String controlType) {
            this.controlType = controlType;
            return this;
        }

        /**
         * No field is required, so a request with no activity or size still builds.
         */
        public SplashRequestParam build() {
            return new SplashRequestParam(this);
        }
    }
}
