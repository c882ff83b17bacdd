package com.melvinex.core.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Phone maker checks from Build.BRAND and Build.MANUFACTURER, and the maker-specific behaviours
 * the app adapts to:
 * <ul>
 * <li>Huawei and Honor: notification channels stay out of groups and plain decoration
 * (limited notifications), summaries need their text, the privacy dialog says "拒绝", the resident
 * notification setting is hidden and commute notifications start off.</li>
 * <li>Xiaomi (Redmi): custom notification views are shown undecorated with the app logo.</li>
 * <li>vivo and OPPO (realme, OnePlus): pinning widgets needs the maker's permission; vivo wants
 * channels at default importance and OPPO limits high importance; one ad network is left out on
 * OPPO with Android 7 to 8.1.</li>
 * </ul>
 */
public class BrandUtil {

    private BrandUtil() {
    }

    private static boolean matches(String... names) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String name : names) {
            if (brand.equals(name) || maker.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXiaomi() {
        return matches("xiaomi", "redmi");
    }

    /**
     * A Xiaomi device running MIUI (or its successor), which reports a MIUI version name.
     */
    public static boolean isMiui() {
        return isXiaomi() && (!TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"))
                || !TextUtils.isEmpty(systemProperty("ro.mi.os.version.name")));
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isVivo() {
        return matches("vivo", "iqoo");
    }

    public static boolean isOppo() {
        return matches("oppo", "realme", "oneplus");
    }

    public static boolean isHuawei() {
        return matches("huawei");
    }

    public static boolean isHonorDevice() {
        return matches("honor");
    }

    private static boolean isHuaweiFamily() {
        return isHuawei() || isHonorDevice();
    }

    public static boolean isPermissionControlledBrand() {
        return isVivo() || isOppo();
    }

    public static boolean isLimitedNotificationBrand() {
        return isHuaweiFamily();
    }

    public static boolean isCustomNotificationBrand() {
        return isXiaomi();
    }

    public static boolean isRejectStyleBrand() {
        return isHuaweiFamily();
    }

    public static boolean requiresDefaultImportance() {
        return isVivo();
    }

    public static boolean limitsHighImportance() {
        return isOppo();
    }

    public static boolean needsSummaryContent() {
        return isHuaweiFamily();
    }

    public static boolean isBrandRestricted() {
        return isHuaweiFamily();
    }

    public static boolean isRestrictedBrand() {
        return isHuaweiFamily();
    }

    /**
     * Makers whose phones can show the resident weather notification.
     */
    public static boolean isNotificationBarBrand() {
        return !isBrandRestricted();
    }

    public static boolean isSpecialBrand() {
        return isOppo();
    }
}
