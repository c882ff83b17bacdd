/*
 * Carries one planned route for one direction: a required fingerprint and travel mode, a direction
 * flag, a summary and the raw provider payload that readers decode later.
 */
package com.zalrevio.module.weather.commute.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

public final class DTOCommuteRouteOption extends DTOBaseModel {

    private String mFingerprint = "";
    private TravelMode mMode;
    private boolean mReturning;
    private String mSummary = "";
    private String mSourceData = "";

    public DTOCommuteRouteOption() {
    }

    /**
     * Throws IllegalArgumentException when the fingerprint fails StringUtils.isNotEmpty or the
     * mode is null; a null summary or source data is stored as the empty string.
     */
    public DTOCommuteRouteOption(String fingerprint, TravelMode mode,
            boolean returning, String summary, String sourceData) {
        if (!StringUtils.isNotEmpty(fingerprint)) {
            throw new IllegalArgumentException("Fingerprint is required");
        }
        if (mode == null) {
            throw new IllegalArgumentException("Travel mode is required");
        }
        mFingerprint = fingerprint;
        mMode = mode;
        mReturning = returning;
        mSummary = summary == null ? "" : summary;
        mSourceData = sourceData == null ? "" : sourceData;
    }

    /**
     * Text getters return the empty string in place of null, so callers never have to check for
     * null.
     */
    public String getFingerprint() {
        return mFingerprint == null ? "" : mFingerprint;
    }

    public TravelMode getMode() {
        return mMode;
    }

    public String getSourceData() {
        return mSourceData == null ? "" : mSourceData;
    }

    public String getSummary() {
        return mSummary == null ? "" : mSummary;
    }

    /**
     * An instance from the no-arg constructor has an empty fingerprint and a null mode, so it
     * reports unavailable.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(getFingerprint()) && mMode != null;
    }

    public boolean isReturning() {
        return mReturning;
    }
}
