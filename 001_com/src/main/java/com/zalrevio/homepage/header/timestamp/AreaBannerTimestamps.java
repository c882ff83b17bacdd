/*
 * Keeps per-city timestamps in preferences to decide whether a banner for a newly added city
 * should appear. recordAddCity stores when an eligible city was added, and recordBannerClose
 * stores when its banner was dismissed. shouldShowBanner then requires an eligible city, a recent
 * add time and no recent close. Keys join a fixed prefix with the area flag, so areas without a
 * flag are skipped throughout.
 */
package com.zalrevio.homepage.header.timestamp;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

public class AreaBannerTimestamps {

    /**
     * For area flag "abc" the keys are "add_city_timestamp_abc" and
     * "rec_banner_close_timestamp_abc".
     */
    private static final String ADD_CITY_TIMESTAMP_PREFIX = "add_city_timestamp_";
    private static final String CLOSE_TIMESTAMP_PREFIX = "rec_banner_close_timestamp_";

    private AreaBannerTimestamps() {
    }

    public static void recordBannerClose(DBMenuArea area) {
        if (area != null && StringUtils.isNotEmpty(area.getAreaFlag())) {
            PrefsHelper.getInstance().saveLong(closeBannerKey(area.getAreaFlag()), System.currentTimeMillis());
        }
    }

    public static boolean shouldShowBanner(DBMenuArea area) {
        long time = getAddCityTime(area);
        // All four conditions must hold; an add time of 0 means it was never recorded and fails
        // the time > 0 test before isRecent is consulted.
        if (isEligibleArea(area) && time > 0 && DateUtil.isRecent(time) && !isBannerClosedRecently(area)) {
            return true;
        }
        return false;
    }

    public static boolean wasAddedToday(DBMenuArea area) {
        long time = getAddCityTime(area);
        // Narrower than shouldShowBanner: the add time must also fall on the same day as now, per
        // DateUtil.isSameDay.
        return shouldShowBanner(area) && DateUtil.isSameDay(time, System.currentTimeMillis());
    }

    public static long getAddCityTime(DBMenuArea area) {
        if (area != null && StringUtils.isNotEmpty(area.getAreaFlag())) {
            // Missing entries read back as 0, which callers treat as never added.
            return PrefsHelper.getInstance().getLong(addCityKey(area.getAreaFlag()), Long.valueOf(0L));
        }
        return 0L;
    }

    private static String addCityKey(String areaFlag) {
        return ADD_CITY_TIMESTAMP_PREFIX + areaFlag;
    }

    private static boolean isBannerClosedRecently(DBMenuArea area) {
        if (area != null && StringUtils.isNotEmpty(area.getAreaFlag())) {
            long time = PrefsHelper.getInstance().getLong(closeBannerKey(area.getAreaFlag()), 0L);
            return DateUtil.isRecent(time);
        }
        return false;
    }

    private static String closeBannerKey(String areaFlag) {
        return CLOSE_TIMESTAMP_PREFIX + areaFlag;
    }

    private static boolean isEligibleArea(DBMenuArea area) {
        // 地图支持徒步才展示
        if (!WeatherMapTypeEnum.isSupportHiking()) {
            return false;
        }
        // Located cities are excluded, and a flag is needed to build the preference keys.
        return area != null && !area.isLocation() && StringUtils.isNotEmpty(area.getAreaFlag());
    }

    public static void recordAddCity(DBMenuArea area) {
        // Ineligible areas get no add time, so shouldShowBanner stays false for them.
        if (!isEligibleArea(area)) {
            return;
        }
        PrefsHelper.getInstance().saveLong(addCityKey(area.getAreaFlag()), System.currentTimeMillis());
    }

}
