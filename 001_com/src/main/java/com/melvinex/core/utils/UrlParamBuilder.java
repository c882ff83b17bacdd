package com.melvinex.core.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Appends query parameters to URLs and deeplinks and reads them back.
 */
public class UrlParamBuilder {

    private UrlParamBuilder() {
    }

    /**
     * UTF-8 form encoding ("a b" gives "a+b"); null gives "".
     */
    public static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Adds "key=value" with "?" or "&" as needed, before any "#fragment". A null value is sent
     * empty; an empty url or key leaves the url as it is.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        String base = url;
        if (hash >= 0) {
            fragment = url.substring(hash);
            base = url.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder(base);
        if (base.indexOf('?') < 0) {
            sb.append('?');
        } else if (!base.endsWith("?") && !base.endsWith("&")) {
            sb.append('&');
        }
        sb.append(encodeParam(key)).append('=').append(encodeParam(value));
        return sb.append(fragment).toString();
    }

    public static String appendParams(String url, List<Pair<String, String>> params) {
        String result = url;
        if (params != null) {
            for (Pair<String, String> param : params) {
                if (param != null) {
                    result = appendParam(result, param.first, param.second);
                }
            }
        }
        return result;
    }

    /**
     * The decoded value of the first parameter with this name, or null.
     */
    public static String getQueryParameter(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getQueryParam(String url, String key) {
        return getQueryParameter(url, key);
    }
}
