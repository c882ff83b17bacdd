package com.zalrevio.homepage.data.weather;

import android.os.Build;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.bganim.home.HomeBgCacheHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the weather of an added city from the area weather endpoint, stores a good answer and
 * announces the outcome with {@link EventHub.FetchWeatherEvent} (the weather on success, a fail
 * reason otherwise). One request per area runs at a time.
 */
public class WeatherRequestHelper {

    private static final String TAG = "WeatherRequestHelper";

    /**
     * The request failed on the network or the server.
     */
    public static final int FAIL_REASON_REQUEST = 1;
    /**
     * The server answered with weather that cannot be shown.
     */
    public static final int FAIL_REASON_INVALID_DATA = 2;
    /**
     * Added to a fail reason when earlier weather of the area is still stored and shown.
     */
    public static final int FAIL_FLAG_HAS_CACHE = 0x100;

    /**
     * Running requests by area flag.
     */
    private static final Map<String, Disposable> runningRequests = new ConcurrentHashMap<>();

    private WeatherRequestHelper() {
    }

    /**
     * Starts fetching the weather of the area unless a fetch of it is running already.
     */
    public static void requestWeather(DBMenuArea area) {
        if (area == null || isRequesting(area)) {
            return;
        }
        final String key = area.getAreaFlag();
        Disposable disposable = RequestApiFactory.getRequestApi()
                .getAreaWeather(area.getRealNetAreaId(),
                        area.getRealNetAreaType(),
                        area.getAreaSource(),
                        area.getAreaOrigin(),
                        area.getAreaGeo(),
                        area.getAreaAoiName(),
                        area.getLocationAddress(),
                        Build.BRAND,
                        Build.MODEL,
                        Build.VERSION.RELEASE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weather -> onWeather(key, area, weather),
                        throwable -> onFailure(key, area, FAIL_REASON_REQUEST, throwable));
        // A request that finished already (on the calling thread) has removed nothing yet.
        if (!disposable.isDisposed()) {
            runningRequests.put(key, disposable);
        }
    }

    public static boolean isRequesting(DBMenuArea area) {
        if (area == null) {
            return false;
        }
        Disposable disposable = runningRequests.get(area.getAreaFlag());
        return disposable != null && !disposable.isDisposed();
    }

    /**
     * Cancels a running fetch of the area, so the next refresh starts a new one.
     */
    public static void clearRequestState(DBMenuArea area) {
        if (area == null) {
            return;
        }
        Disposable disposable = runningRequests.remove(area.getAreaFlag());
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Whether a failed fetch left earlier weather of the area in place.
     */
    public static boolean hasCacheData(int failReason) {
        return (failReason & FAIL_FLAG_HAS_CACHE) != 0;
    }

    private static void onWeather(String key, DBMenuArea area, DTOWeather weather) {
        runningRequests.remove(key);
        if (!DTOBaseModel.isValidate(weather)) {
            onFailure(key, area, FAIL_REASON_INVALID_DATA, null);
            return;
        }
        // A fresh answer gets a fresh version, so pages see that it changed.
        weather.setDataVersion(System.currentTimeMillis());
        WeatherDataManager.getInstance().saveWeather(area, weather);
        String areaId = area.getAreaId();
        HomeBgCacheHelper.saveHomeBg(weather.getRealTime() == null ? null : weather.getRealTime().getHomeBg(), areaId);
        HomeBgCacheHelper.saveWeatherIconType(weather, areaId);
        AreaWeatherInfo weatherInfo = new AreaWeatherInfo(areaId, weather);
        HomeBgCacheHelper.syncSameWeatherBg(area, weatherInfo);
        Trace.d(TAG, "weather of " + key + " fetched, version " + weather.getDataVersion());
        EventBus.getInstance().post(new EventHub.FetchWeatherEvent(area, weatherInfo, 0));
    }

    private static void onFailure(String key, DBMenuArea area, int reason, Throwable throwable) {
        runningRequests.remove(key);
        Trace.e(TAG, "weather of " + key + " failed: " + reason
                + (throwable == null ? "" : ", " + throwable.getClass().getSimpleName() + " " + throwable.getMessage()));
        if (WeatherDataManager.getInstance().getWeather(area) != null) {
            reason |= FAIL_FLAG_HAS_CACHE;
        }
        EventBus.getInstance().post(new EventHub.FetchWeatherEvent(area, null, reason));
    }
}
