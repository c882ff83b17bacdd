package com.zalrevio.midware.advertise.launchads;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.midware.advertise.selfScreenAd.DTOSelfScreenAd;

import java.util.List;

/**
 * The ad list of the ad aggregation answer: the splash settings (openad) and the interstitial
 * ("screen") settings.
 */
public class DTOAdList extends DTOBaseModel {

    private DTOSplashAd openad;
    private List<DTOSelfScreenAd> screen;

    public DTOSplashAd getOpenad() {
        return openad;
    }

    public List<DTOSelfScreenAd> getScreen() {
        return screen;
    }
}
