package com.zalrevio.homepage.city;

import android.text.TextUtils;

/**
 * Short form of an area name for tight places (the notification): the administrative suffix of a
 * name longer than two characters is dropped, so "北京市" shows as "北京" while "沙市" stays.
 */
public final class AreaNameFormatter {

    private static final String[] SUFFIXES = {"市", "区", "县", "省"};

    private AreaNameFormatter() {
    }

    public static String format(String areaName) {
        if (TextUtils.isEmpty(areaName) || areaName.length() <= 2) {
            return areaName;
        }
        for (String suffix : SUFFIXES) {
            if (areaName.endsWith(suffix)) {
                return areaName.substring(0, areaName.length() - suffix.length());
            }
        }
        return areaName;
    }
}
