/*
 * Loads a 40-day forecast for one area, reporting any cached copy first and going to the network
 * only when that copy is missing or stale. Freshness compares the time the forecast was last saved
 * with the data version of the area's regular weather, so a newer regular forecast makes the
 * 40-day cache stale. A valid response is written to the cache along with a save timestamp. An
 * invalid response, a failed request or no network falls back to the cached copy when one exists.
 * A separate preference flag records whether the international tips were shown.
 */
package com.zalrevio.module.weather.fortydays.data;

import android.content.Context;

import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.EventParamsBuilder;
import com.melvinex.core.log.StatisticsUtil;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FortyWeatherFetchHelper {
    private static final String INTERNATIONAL_TIPS_SHOWED_KEY =
            "sp_forty_weather_international_tips_has_showed";
    private static final String TAG = "FortyWeatherFetchHelper";

    /**
     * 40天天气缓存是否有效
     */
    public static boolean isCacheNewer(DBMenuArea baseArea) {
        if (baseArea == null) {
            return false;
        }

        // The key suffix must match the timestamp key written in saveWeatherCache; the data key
        // must likewise match loadCachedWeather.
        String areaCacheKey = "forty_weather_date_cache_time_prefix_" + baseArea.getAreaId();
        long areaCacheTime = PrefsHelper.getInstance().getLong(areaCacheKey, 0L);
        // 缓存时间为空视为强行拉取实时数据
        if (areaCacheTime == 0L) {
            return false;
        }

        // 缓存时间晚于当前时间视为无效
        if (areaCacheTime > System.currentTimeMillis()) {
            return false;
        }
        DTOWeather dtoWeather = WeatherDataManager.getInstance().getWeather(baseArea);
        // A missing regular forecast counts as version 0, so any positive save time passes. The
        // two are compared as plain longs: a save time of 1000 is fresh against version 900 and
        // stale against version 1200.
        long currentDataVersion = dtoWeather != null ? dtoWeather.getDataVersion() : 0L;
        // 缓存时间需晚于天气数据版本
        return areaCacheTime > currentDataVersion;
    }

    private static void deliverCacheSuccess(FortyWeatherFetchCallback callback, DTOFortyWeather weather) {
        if (callback != null) {
            callback.onWeatherFetchCacheSuccess(weather);
        }
    }

    private static void deliverSuccess(FortyWeatherFetchCallback callback, DTOFortyWeather weather) {
        if (callback != null) {
            callback.onWeatherFetchSuccess(weather);
        }
    }

    private static void deliverFailure(FortyWeatherFetchCallback callback) {
        if (callback != null) {
            callback.onWeatherFetchFailed();
        }
    }

    /** 先回调缓存，缓存无效时再请求网络，并通过 callback 回调 */
    public static void fetchFortyWeather(final Context context, final DBMenuArea area, final FortyWeatherFetchCallback callback) {
        if (area == null) {
            deliverFailure(callback);
            return;
        }
        final DTOFortyWeather cachedWeather = loadCachedWeather(area);
        // Fires for every non-null area, even when nothing is cached, so the callback can receive
        // null here, always before any network result.
        deliverCacheSuccess(callback, cachedWeather);
        // Only a cache that is present and fresh ends the call here; the caller then gets the
        // cache callback alone, with no success or failure callback.
        if (cachedWeather != null && isCacheNewer(area)) {
            return;
        }
        if (!NetStateUtils.isNetworkAvailable(context)) {
            // Offline, the cached copy is delivered a second time as a success, or failure is
            // reported when there is none; the toast shows either way.
            if (cachedWeather != null) {
                deliverSuccess(callback, cachedWeather);
            } else {
                deliverFailure(callback);
            }
            ToastUtil.showToast("网络异常，请检查网络");
            return;
        }
        // 事件-需求接口请求次数
        StatisticsUtil.reportEvent("api_weather_40day", "req_total");
        Trace.i(TAG, "request start:" + area.getDisplayedFullAreaName());
        // The request runs on the io scheduler and the observer methods run on the Android main
        // thread, so the later callbacks arrive on the main thread.
        RequestApiFactory.getRequestApi().getFortyWeather(
                area.getRealNetAreaId(),
                area.getRealNetAreaType(),
                area.getDisplayedFullAreaName(),
                area.getAreaOrigin(),
                area.getAreaGeo(),
                area.getAreaAoiName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOFortyWeather>() {
                    @Override
                    public void onNext(DTOFortyWeather value) {
                        // Only a valid body is cached and delivered. An invalid one is handled
                        // like a failure, falling back to the cachedWeather captured before the
                        // request.
                        if (DTOBaseModel.isValidate(value)) {
                            Trace.i(TAG, "request success");
                            saveWeatherCache(value, area);
                            deliverSuccess(callback, value);
                        } else {
                            Trace.e(TAG, "request success but data invalid");
                            if (cachedWeather != null) {
                                deliverSuccess(callback, cachedWeather);
                            } else {
                                deliverFailure(callback);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(TAG, "request error，code:" + code + "，message：" + message);
                        if (cachedWeather != null) {
                            deliverSuccess(callback, cachedWeather);
                        } else {
                            deliverFailure(callback);
                        }
                        // 事件-需求接口请求失败次数
                        if (NetStateUtils.isNetworkAvailable(context)) {
                            // Network state is checked again at failure time, so failures while
                            // offline are not reported as request errors.
                            StatisticsUtil.reportError("api_weather_40day",
                                    EventParamsBuilder.buildError("req_error", code, message));
                        }
                    }
                });
    }

    /** 加载40天天气缓存 */
    public static DTOFortyWeather loadCachedWeather(DBMenuArea baseArea) {
        if (baseArea == null) {
            return null;
        }
        return CacheStore.read("forty_weather_date_prefix_" + baseArea.getAreaId(),
                DTOFortyWeather.class);
    }

    public static boolean hasShownInternationalTips() {
        return PrefsHelper.getInstance().getBoolean(INTERNATIONAL_TIPS_SHOWED_KEY, false);
    }

    public static void markInternationalTipsShown() {
        PrefsHelper.getInstance().saveBoolean(INTERNATIONAL_TIPS_SHOWED_KEY, true);
    }

    private static void saveWeatherCache(DTOFortyWeather weather, DBMenuArea baseArea) {
        // Null areas and invalid data are dropped, leaving both the timestamp and the cache entry
        // unchanged.
        if (baseArea == null || !DTOBaseModel.isValidate(weather)) {
            return;
        }

        String areaCacheKey = "forty_weather_date_prefix_" + baseArea.getAreaId();
        String areaCacheTimeKey = "forty_weather_date_cache_time_prefix_" + baseArea.getAreaId();
        // The device clock supplies the timestamp. isCacheNewer rejects times later than now, so
        // if the clock is moved back the entry stays stale until the clock passes it again.
        PrefsHelper.getInstance().saveLong(areaCacheTimeKey, System.currentTimeMillis());
        CacheStore.save(areaCacheKey, weather);
    }
}
