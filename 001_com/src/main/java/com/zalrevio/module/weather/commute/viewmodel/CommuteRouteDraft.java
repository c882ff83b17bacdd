package com.zalrevio.module.weather.commute.viewmodel;

import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.TravelMode;

public final class CommuteRouteDraft {
    public DTOCommutePlace origin;
    public DTOCommutePlace destination;
    public boolean outboundEmpty;
    public boolean outboundEmpty2;
    public boolean returnEmpty;
    public TravelMode returnMode;
    public TravelMode outboundMode;
    public int returnDuration2;
    /**
     * -1 marks a duration or time slot that has not been set yet.
     */
    public int outboundDuration = -1;
    public int returnDuration = -1;
    public int returnTimeSlot = -1;
    public String outboundFingerprint = "";
    public String returnFingerprint = "";
    public String returnLabel = "";
    public String outboundLabel = "";
    public boolean enabled = true;

    /**
     * outboundEmpty (an address save in flight) overrides both per-direction flags (returnEmpty for
     * the way to work, outboundEmpty2 for the way home). The enabled field is not consulted here.
     */
    public boolean isEnabled(boolean isReturn) {
        return !outboundEmpty && (isReturn ? !outboundEmpty2 : !returnEmpty);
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
     * Sets the mode, duration and fingerprint of one direction together. The labels and the time
     * slot are left unchanged.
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
