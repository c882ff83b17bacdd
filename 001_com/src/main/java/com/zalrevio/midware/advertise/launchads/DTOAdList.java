package com.zalrevio.midware.advertise.launchads;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.disaster.DTODisasterBanner;
import com.zalrevio.midware.advertise.selfScreenAd.DTOSelfScreenAd;

import java.util.List;

/**
 * The ad list of the ad aggregation answer: the splash settings (openad), the interstitial
 * ("screen") settings and the operation banners of the home header.
 */
public class DTOAdList extends DTOBaseModel {

    private DTOSplashAd openad;
    private List<DTOSelfScreenAd> screen;
    private List<DTODisasterBanner> disasterBannerList;

    public DTOSplashAd getOpenad() {
        return openad;
    }

    public List<DTOSelfScreenAd> getScreen() {
        return screen;
    }

    public List<DTODisasterBanner> getDisasterBannerList() {
        return disasterBannerList;
    }
}
