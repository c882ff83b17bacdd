package com.melvinex.core.utils;

import android.text.TextUtils;

public class UrlUtil {

    private UrlUtil() {
    }

    public static String addParam(String url, String key, String value) {
        return UrlParamBuilder.appendParam(url, key, value);
    }

    public static boolean isUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * The file part of the URL path, without query or fragment: for
     * "https://cdn.a.com/bg/rain.mp4?v=2" it is "rain.mp4". Two hosts serving the same file give
     * the same suffix.
     */
    public static String getUrlSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }
}
