package com.zalrevio.module.weather.commute.viewmodel;

import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.TravelMode;

public final class CommuteRouteDraft {
    public DTOCommutePlace origin;
    public DTOCommutePlace destination;
    public boolean addressSavePending;
    public boolean returnSaving;
    public boolean outboundSaving;
    public TravelMode returnMode;
    public TravelMode outboundMode;
    public int customDaysMask;
    /**
     * -1 marks a duration or day option that has not been set yet.
     */
    public int outboundDuration = -1;
    public int returnDuration = -1;
    public int dayOptionIndex = -1;
    public String outboundFingerprint = "";
    public String returnFingerprint = "";
    public String outboundSummary = "";
    public String returnSummary = "";
    public boolean enabled = true;

    /**
     * addressSavePending (an address save in flight) overrides both per-direction flags
     * (outboundSaving for the way to work, returnSaving for the way home). The enabled field is not
     * consulted here.
     */
    public boolean isEnabled(boolean isReturn) {
        return !addressSavePending && (isReturn ? !returnSaving : !outboundSaving);
    }

    public String getFingerprint(boolean isReturn) {
        return isReturn ? returnFingerprint : outboundFingerprint;
    }

    public int getDuration(boolean isReturn) {
        return isReturn ? returnDuration : outboundDuration;
    }

    public TravelMode getMode(boolean isReturn) {
        return isReturn ? returnMode : outboundMode;
    }

    /**
     * Sets the mode, duration and fingerprint of one direction together. The summaries and the day
     * option are left unchanged.
     */
    public void update(boolean isReturn, TravelMode mode, int durationMin, String fingerprint) {
        if (isReturn) {
            returnMode = mode;
            returnDuration = durationMin;
            returnFingerprint = fingerprint;
        } else {
            outboundMode = mode;
            outboundDuration = durationMin;
            outboundFingerprint = fingerprint;
        }
    }
}
