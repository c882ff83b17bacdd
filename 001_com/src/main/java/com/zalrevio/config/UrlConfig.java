package com.zalrevio.config;

/**
 * Addresses of the app's web pages: the policy documents and the app's own pages, all on the
 * app's H5 host.
 */
public class UrlConfig {

    public static final String H5_HOST = "https://mobile-weather.example/";

    public static class Pages {
        /**
         * The app name is appended to it.
         */
        public static final String H5_BASE_URL = H5_HOST + "h5/app?name=";
        public static final String ABOUT_APP_URL = H5_HOST + "h5/about.html";
    }

    public static class Privacy {

        public static String getPrivacyPolicyUrl() {
            return H5_HOST + "privacy/policy.html";
        }

        public static String getUserAgreementUrl() {
            return H5_HOST + "privacy/agreement.html";
        }

        public static String getMinorsProtectionUrl() {
            return H5_HOST + "privacy/minors.html";
        }

        public static String getPrivacySummaryUrl() {
            return H5_HOST + "privacy/summary.html";
        }

        public static String getLocationSettingUrl() {
            return H5_HOST + "privacy/location.html";
        }

        public static String getSdkInfoUrl() {
            return H5_HOST + "privacy/sdk.html";
        }
    }
}
