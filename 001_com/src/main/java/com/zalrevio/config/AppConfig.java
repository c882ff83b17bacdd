/*
 * Holds the app's fixed settings as static nested classes, with no state of their own. UrlConfig
 * passes the policy page addresses through from the shared H5 host config. UrlConfig2 builds page
 * addresses on that host and adds query parameters with Uri.Builder. ShareConfig holds the default
 * share text. Both link checks compare by prefix only.
 */
package com.zalrevio.config;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Fixed settings of the app: web page addresses and share defaults.
 */
public class AppConfig {

    public static class UrlConfig {

        /**
         * This is the bare host itself, so isCityLink is true for it.
         */
        public static final String DEFAULT_PAGE_URL = com.zalrevio.config.UrlConfig.H5_HOST;

        public static String getPrivacyProtocolUrl() {
            return com.zalrevio.config.UrlConfig.Privacy.getPrivacyPolicyUrl();
        }

        public static String getUserProtocolUrl() {
            return com.zalrevio.config.UrlConfig.Privacy.getUserAgreementUrl();
        }

        public static String getTeenagerProtocolUrl() {
            return com.zalrevio.config.UrlConfig.Privacy.getMinorsProtectionUrl();
        }

        /**
         * Pages of the app's own H5 host, which read the city from a "cityid" parameter.
         */
        public static boolean isCityLink(String url) {
            // A prefix test: any address on the host counts, including the policy pages and every
            // UrlConfig2 page. An empty or null url gives false.
            return !TextUtils.isEmpty(url) && url.startsWith(com.zalrevio.config.UrlConfig.H5_HOST);
        }
    }

    public static class UrlConfig2 {
        private static final String HOST = com.zalrevio.config.UrlConfig.H5_HOST;

        public static final String SUMMARY_URL = HOST + "weatherMap/summary.html";
        public static final String AREA_NAME_URL = HOST + "weatherMap/areaName.html";
        public static final String TYPHOON_URL = HOST + "typhoon/index.html";
        public static final String EARTHQUAKE_URL = HOST + "earthquake/index.html";
        public static final String ULTRAVIOLET_TIPS_URL = HOST + "ultraviolet/tips.html";
        public static final String typhoonHelpUrl = HOST + "typhoon/help.html";
        public static final String typhoonDetailUrl = HOST + "typhoon/detail.html";
        public static final String earthquakeHelpUrl = HOST + "earthquake/help.html";
        public static final String earthquakeNewsUrl = HOST + "earthquake/news.html";
        /**
         * The H5 weather map; the app opens its own map page for it where it can.
         */
        private static final String WEATHER_MAP_URL = HOST + "weatherMap/index.html";

        public static String getRealTimeRainUrl() {
            return HOST + "rain/realtime.html";
        }

        public static String getSubscribeUrl(String subscribeInfo) {
            // appendQueryParameter encodes the value, so subscribeInfo may hold spaces or '&'
            // without breaking the query.
            return Uri.parse(HOST + "member/subscribe.html").buildUpon()
                    .appendQueryParameter("info", subscribeInfo).build().toString();
        }

        public static String getPromotionUrl(String from) {
            return Uri.parse(HOST + "member/promotion.html").buildUpon()
                    .appendQueryParameter("from", from).build().toString();
        }

        /**
         * Null params give the bare member page. Entries are appended in the map's iteration
         * order, so with a HashMap that order is not fixed.
         */
        public static String getWebPageUrl(Map<String, String> params) {
            Uri.Builder builder = Uri.parse(HOST + "member/index.html").buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            return builder.build().toString();
        }

        public static String buildLightPollutionUrl(String url, int netAreaId, int netAreaType,
                                                    double longitude, double latitude, String aoiName) {
            // An empty url is returned as it is, and null stays null, instead of a query being
            // built on nothing.
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            // The numbers go in as text through String.valueOf: netAreaId 101 gives "areaId=101",
            // and longitude 116.4 gives "lon=116.4".
            Uri.Builder builder = Uri.parse(url).buildUpon()
                    .appendQueryParameter("areaId", String.valueOf(netAreaId))
                    .appendQueryParameter("areaType", String.valueOf(netAreaType))
                    .appendQueryParameter("lon", String.valueOf(longitude))
                    .appendQueryParameter("lat", String.valueOf(latitude));
            // aoiName is optional: an empty name adds no aoiName parameter at all.
            if (!TextUtils.isEmpty(aoiName)) {
                builder.appendQueryParameter("aoiName", aoiName);
            }
            return builder.build().toString();
        }

        public static boolean isNativeLink(String link) {
            // Any link that starts with the map page counts, for example one with "?x=1" appended.
            // Other pages on the same host do not.
            return !TextUtils.isEmpty(link) && link.startsWith(WEATHER_MAP_URL);
        }
    }

    public static class ShareConfig {
        /**
         * Text shared to platforms that take no picture card.
         */
        public static final String DEFAULT_SHARE_CONTENT = "实时天气与未来预报，随时查看";
    }
}
