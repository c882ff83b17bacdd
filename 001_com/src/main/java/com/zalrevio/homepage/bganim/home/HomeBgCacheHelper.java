/*
 * Keeps a per-area cache of the home background that is valid only for the calendar day it was
 * written, plus a per-area weather icon type in preferences. saveHomeBg writes the background to
 * CacheStore and a timestamp to PrefsHelper. loadHomeBg reads the timestamp first and returns null
 * once the day has changed. syncSameWeatherBg builds on both to copy the current area's cached
 * background to other saved areas whose weather type, derived by getWeatherType, is the same.
 * getHomeBgHeight picks a fixed background height from the A/B group or the app flavor.
 */
package com.zalrevio.homepage.bganim.home;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.RealTimeWeather;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.midware.config.AbTestManager;

import java.util.List;

public class HomeBgCacheHelper {

    /**
     * An empty or null areaId saves nothing. Otherwise the timestamp is written even when homeBg
     * is null, so whatever was stored counts as fresh for the rest of today.
     */
    public static void saveHomeBg(@Nullable DTOHomeBg homeBg, @Nullable String areaId) {
        if (!TextUtils.isEmpty(areaId)) {
            String homeBgKey = "weather_type_bg_key" + areaId;
            CacheStore.put(homeBgKey, homeBg);

            String cacheTimeStampKey = "weather_type_bg_cache_timestamp_" + areaId;
            long currentTimestamp = System.currentTimeMillis();
            PrefsHelper.getInstance().saveLong(cacheTimeStampKey, currentTimestamp);
        }
    }

    @Nullable
    public static DTOHomeBg loadHomeBg(@Nullable String areaId) {
        if (!TextUtils.isEmpty(areaId)) {
            String cacheTimeStampKey = "weather_type_bg_cache_timestamp_" + areaId;
            long lastTimeStamp = PrefsHelper.getInstance().getLong(cacheTimeStampKey);
            // Compares calendar days, not elapsed time: a value saved at 23:59 is discarded at
            // 00:01. A missing timestamp is read as whatever getLong returns by default.
            if (!DateUtil.isSameDay(System.currentTimeMillis(), lastTimeStamp)) {
                return null;
            }

            String homeBgKey = "weather_type_bg_key" + areaId;
            return CacheStore.get(homeBgKey, DTOHomeBg.class);
        }
        return null;
    }

    public static void syncSameWeatherBg(@Nullable DBMenuArea currentArea, @Nullable AreaWeatherInfo weatherInfo) {
        if (currentArea == null) {
            return;
        }

        final String areaId = currentArea.getAreaId();
        // May be null when nothing was cached today; it is still copied to matching areas below.
        final DTOHomeBg currentHomeBg = loadHomeBg(areaId);
        final List<Pair<String, String>> currentMenuAreaList = AreaModel.getInstance().getAreaIdPairs();
        if (currentMenuAreaList == null) {
            return;
        }

        // Without a weather type for the current area there is nothing to compare, so no area is
        // touched.
        final String curAreaWeatherType = getWeatherType(weatherInfo);
        if (!StringUtils.isNotEmpty(curAreaWeatherType)) {
            return;
        }

        for (int index = 0; index < currentMenuAreaList.size(); index++) {
            Pair<String, String> menuArea = currentMenuAreaList.get(index);
            // Skips only the current area, matched on both area id and aoi id, so an entry with
            // the same area id but a different aoi id is still processed.
            if (menuArea == null || menuArea.equals(new Pair<>(areaId, currentArea.getAoiId()))) {
                continue;
            }

            DBMenuArea dbMenuArea = AreaModel.getInstance().findAreaByIds(menuArea.first, menuArea.second);
            if (dbMenuArea == null) {
                continue;
            }

            AreaWeatherInfo areaWeatherInfo = AreaWeatherRepository.getInstance().getWeatherInfo(dbMenuArea);
            if (areaWeatherInfo == null) {
                continue;
            }

            String areaWeatherType = getWeatherType(areaWeatherInfo);
            if (StringUtils.isNotEmpty(areaWeatherType)
                    && TextUtils.equals(curAreaWeatherType, areaWeatherType)) {
                // Saving under another area also resets that area's timestamp, so the copied
                // background counts as fresh there for today.
                saveHomeBg(currentHomeBg, menuArea.first);
            }
        }
    }

    public static int getHomeBgHeight() {
        final int appHeight;
        // The A/B group is checked first and overrides every flavor; for example, a compact build
        // in that group gets 212dp, not 260dp.
        if (AbTestManager.isAitqYbGroupA()) {
            appHeight = DensityUtil.dp2px(212f);
        } else if (TQPlatform.isCompactFlavor() || TQPlatform.isCompactLiteFlavor()) {
            appHeight = DensityUtil.dp2px(260);
        } else if (TQPlatform.isStandardFlavor() || TQPlatform.isStandardLiteFlavor() || TQPlatform.isStandardProFlavor() || TQPlatform.isStandardPlusFlavor()) {
            appHeight = DensityUtil.dp2px(306);
        } else if (TQPlatform.isFullBgFlavor()) {
            appHeight = DensityUtil.dp2px(540);
        } else if (TQPlatform.isYbwFlavor()) {
            appHeight = DensityUtil.dp2px(200);
        } else {
            // Any flavor not matched above gets 400dp.
            appHeight = DensityUtil.dp2px(400f);
        }
        return appHeight;
    }

    public static void saveWeatherIconType(DTOWeather todayWeather, String areaId) {
        // A missing weather object or type stores an empty string instead of leaving the key
        // alone, so any previous type for the area is overwritten.
        if (todayWeather == null || todayWeather.getSkWeather() == null || !StringUtils.isNotEmpty(todayWeather.getSkWeather().getType())) {
            PrefsHelper.getInstance().saveString("weather_icon_type_key" + areaId, "");
            return;
        }


        PrefsHelper.getInstance().saveString("weather_icon_type_key" + areaId, todayWeather.getSkWeather().getType());
    }


    /**
     * 获取天气类型
     */
    public static String getWeatherType(AreaWeatherInfo areaWeatherInfo) {
        // Returns an empty string when nothing usable exists, which callers treat as no weather
        // type.
        if (areaWeatherInfo == null) {
            return "";
        }
        RealTimeWeather realTimeWeather = areaWeatherInfo.getSk();
        SkWeather skWeather = areaWeatherInfo.getSk_weather();
        OneDayWeather todayWeather = areaWeatherInfo.getToday();
        String currentWeatherType;
        // The real-time type is used only when both the real-time and sk_weather parts are present
        // and the type is non-empty. Otherwise today's day or night image code is used, and that
        // value may itself be null.
        if (skWeather != null && realTimeWeather != null && StringUtils.isNotEmpty(skWeather.getType())) {
            currentWeatherType = skWeather.getType();
        } else {
            if (todayWeather == null) {
                return "";
            }
            currentWeatherType = DateUtil.isDaytime() ? todayWeather.getDayImg() : todayWeather.getNightImg();
        }
        return currentWeatherType;
    }
}
