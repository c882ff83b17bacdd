package com.zalrevio.data.remote.model;

import android.text.TextUtils;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.zalrevio.midware.advertise.DTOBaseAdModel;

/**
 * The "second floor" ad behind the home pull-to-refresh: pulling far enough opens it. The hint
 * shown while pulling is pullDownGuideTxt. Shows are reported by pull depth, taps once each.
 */
public class DTOSecondFloorAd extends DTOBaseAdModel {

    private String pullDownGuideTxt;

    public String getPullDownGuideTxt() {
        return pullDownGuideTxt;
    }

    /**
     * Reports that the ad was pulled into view as far as depth (">1px", ">50px", ">170px").
     */
    public void statisticsShow(String depth) {
        Analytics.report(new AnalyticsEvent().setAction("show").setPosition("secondFloor")
                .setPage("homePage").setTitle(getAdTitle()).setName(depth));
    }

    public void statisticsClick() {
        Analytics.report(new AnalyticsEvent().setAction("click").setPosition("secondFloor")
                .setPage("homePage").setTitle(getAdTitle()));
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable() && !TextUtils.isEmpty(pullDownGuideTxt);
    }
}
