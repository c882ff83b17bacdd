package com.zalrevio.midware.advertise.launchads;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOSecondFloorAd;
import com.zalrevio.midware.advertise.titleAd.DTONewTitleBarAd;

import java.util.List;
import java.util.Map;

/**
 * Answer of the ad aggregation call (RequestApi.fetchLaunchAds): the ad list (splash and
 * interstitial settings), the ad slots by name with their switch and ad id, the modules whose ads
 * are open, free switches read by name and the ad of the home title bar.
 */
public class DTOLaunchAds extends DTOBaseModel {

    private DTOAdList adList;
    private Map<String, DTOAdSlot> adSlots;
    private List<String> openModules;
    private Map<String, String> switches;
    private DTONewTitleBarAd newTitleBarAd;
    private DTOSecondFloorAd secondFloorAd;

    public DTOAdList getAdList() {
        return adList;
    }

    public Map<String, DTOAdSlot> getAdSlots() {
        return adSlots;
    }

    public List<String> getOpenModules() {
        return openModules;
    }

    public Map<String, String> getSwitches() {
        return switches;
    }

    public DTONewTitleBarAd getNewTitleBarAd() {
        return newTitleBarAd;
    }

    public DTOSecondFloorAd getSecondFloorAd() {
        return secondFloorAd;
    }

    /**
     * An answer without slots and without an ad list carries nothing to keep.
     */
    @Override
    public boolean isAvailable() {
        return adList != null || adSlots != null;
    }

    /**
     * One ad slot: whether it is open, the ad id the ad layer loads and how the layer controls it.
     */
    public static class DTOAdSlot extends DTOBaseModel {
        private boolean open;
        private String adId;
        private String controlType;

        public boolean isOpen() {
            return open;
        }

        public String getAdId() {
            return adId;
        }

        public String getControlType() {
            return controlType;
        }
    }
}
