package com.melvinex.core.env;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Hosts of the app's own servers per environment ({@link EnvHelper}). The API base URL can be
 * pointed elsewhere (e.g. a local server) with the system property {@link #PROP_API_BASE_URL}.
 */
public final class HostConstant {

    /** System property that overrides the API base URL. */
    public static final String PROP_API_BASE_URL = "weather.api.baseUrl";

    /** The app's own domain: pages and APIs under it belong to the app. */
    static final String APP_DOMAIN = "weather.example";

    static final String API_ONLINE = "https://tq-api." + APP_DOMAIN + "/";
    static final String API_TEST = "https://tq-api-test." + APP_DOMAIN + "/";

    private HostConstant() {
    }

    public static String getApiBaseUrl() {
        String override = System.getProperty(PROP_API_BASE_URL);
        if (!TextUtils.isEmpty(override)) {
            return override.endsWith("/") ? override : override + "/";
        }
        return EnvHelper.isOnline() ? API_ONLINE : API_TEST;
    }

    /** Whether the url is an http(s) page of the app's own domain. */
    public static boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals(APP_DOMAIN) || host.endsWith("." + APP_DOMAIN);
    }
}
