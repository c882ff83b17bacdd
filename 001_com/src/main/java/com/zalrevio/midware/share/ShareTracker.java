/*
 * Builds analytics events from fixed labels and sends each one at once through Analytics.track.
 * The two picture methods differ only in the app label. Every page method uses the DJ app label,
 * with scope as the type and pv as the page.
 */
package com.zalrevio.midware.share;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;

public class ShareTracker {
    public static class ShareTrackingValues {
        public static final String FX               = "fx";
        public static final String SHARE            = "share";
    }

    /**
     * Result labels for trackPageWithResult, which carries them in the extra field.
     */
    public static class ShareResult {
        public static final String SUCCESS = "成功";
        public static final String FAIL = "失败";
        public static final String CANCEL = "取消";
    }

    public static class TrackingAppTypes {
        public static final String DJ = "dj";
        public static final String BG = "bg";
    }

    public static class TrackingScopeOne {
    }

    public static class TrackingScopeTwo {
    }

    public static class TrackingScopeThree {
    }

    public static class TrackingScopeFour {
    }



    /**
     * Action label shared by both createpicture events.
     */
    public static class ShareCreatePictureAction {
        public static final String CREATE_PICTURE = "createpicture";
    }
    public static void trackCreatePictureDj() {
        Analytics.track(new AnalyticsEvent().setApp(TrackingAppTypes.DJ)
                .setType(ShareTrackingValues.SHARE)
                .setAction(ShareCreatePictureAction.CREATE_PICTURE));
    }

    public static void trackCreatePictureBg() {
        Analytics.track(new AnalyticsEvent().setApp(TrackingAppTypes.BG)
                .setType(ShareTrackingValues.SHARE)
                .setAction(ShareCreatePictureAction.CREATE_PICTURE));
    }

    /**
     * Minimal page event: no extra or platform is set.
     */
    public static void trackPage(String scope, String pv) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setApp(TrackingAppTypes.DJ)
                .setType(scope)
                .setPage(pv);
        Analytics.track(event);
    }

    /**
     * The third argument is stored in the extra field; no platform is set.
     */
    public static void trackPageWithPlatform(String scope, String pv, String extra) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setApp(TrackingAppTypes.DJ)
                .setType(scope)
                .setPage(pv)
                .setExtra(extra);
        Analytics.track(event);
    }

    /**
     * Platform and result go in separate fields, so a single event records both where the share
     * went and its outcome, such as ShareResult.CANCEL.
     */
    public static void trackPageWithResult(String scope, String pv, String platform, String result) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.setApp(TrackingAppTypes.DJ)
                .setType(scope)
                .setPage(pv)
                .setExtra(result)
                .setPlatform(platform);
        Analytics.track(event);
    }

}
