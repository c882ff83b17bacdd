/*
 * Caches hiking spot details per spot and date, and spot temperatures per spot, date and hour, in
 * one process-wide singleton, filling both from the request API. Responses are observed on the
 * main thread, validated, written into the caches and reported to an optional callback; failures
 * and invalid responses are reported as null. requestSpotsTempIfNeeded filters out spots that are
 * already cached or already in flight and records the rest in pendingRequests. The response or the
 * failure later removes those keys. The caches last until clearCache is called.
 */
package com.zalrevio.module.weather.hiking.detail.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.EventParams;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.GsonUtils;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailTempItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotTemp;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotsTempModel;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingDetailHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HikingSpotWeatherRepository {

    private static final String TAG = "HikingSpotWeatherRepository";

    public interface SpotDetailCallback {
        void onResult(@Nullable DTOHikingSpotDetailModel data);
    }

    public interface SpotsTempCallback {
        void onResult(@Nullable DTOHikingSpotsTempModel data, boolean cacheChanged);
    }

    /**
     * Keyed by HikingDetailHelper.buildSpotDateKey; the values are converted from the response
     * model.
     */
    private final Map<String, DTOHikingSpotDetailItem> spotDetailCache = new HashMap<>();
    /**
     * Keyed by buildTempCacheKey(spot, date, hour); an entry is overwritten each time a response
     * for that key arrives.
     */
    private final Map<String, DTOHikingSpotTemp> spotTempCache = new HashMap<>();

    // Keys (spot, date, hour) of temperature requests still in flight
    private final Set<String> pendingRequests = new HashSet<>();

    private static volatile HikingSpotWeatherRepository instance;

    private HikingSpotWeatherRepository() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static HikingSpotWeatherRepository getInstance() {
        if (instance == null) {
            synchronized (HikingSpotWeatherRepository.class) {
                if (instance == null) {
                    instance = new HikingSpotWeatherRepository();
                }
            }
        }
        return instance;
    }

    public DTOHikingSpotDetailItem getSpotDetailItem(String spotId, String date) {
        return spotDetailCache.get(HikingDetailHelper.buildSpotDateKey(spotId, date));
    }

    public DTOHikingSpotTemp getSpotTemp(String spotId, String date, int hour) {
        return HikingDetailHelper.findSpotTemp(spotTempCache, spotId, date, hour);
    }

    public Map<String, DTOHikingSpotTemp> getSpotTempMap() {
        // Returns a new map on each call; the DTOHikingSpotTemp values in it are the cached
        // objects themselves, not copies.
        return new HashMap<>(spotTempCache);
    }

    /**
     * True only when an entry is found and passes DTOBaseModel.isValidate, so an invalid cached
     * entry still counts as missing.
     */
    public boolean hasSpotTemp(String spotId, String date, int hour) {
        return DTOBaseModel.isValidate(getSpotTemp(spotId, date, hour));
    }

    /**
     * Empty scenic or spot ids and an already cached item both return without invoking the
     * callback; only a cache miss reaches the network.
     */
    public void ensureSpotDetail(@NonNull String scenicId, @NonNull String spotId,
                                 @NonNull String date, long currentSec,
                                 @Nullable SpotDetailCallback callback) {
        if (!StringUtils.isNotEmpty(scenicId) || !StringUtils.isNotEmpty(spotId)) {
            return;
        }
        DTOHikingSpotDetailItem local = getSpotDetailItem(spotId, date);
        if (local != null) {
            return;
        }
        requestSpotDetail(scenicId, spotId, date, currentSec, callback);
    }

    /**
     * Goes to the network on every call. The request time is the start of the given date, derived
     * with currentSec. A valid response is cached under the spot id from the response's info, not
     * under the spotId argument.
     */
    public void requestSpotDetail(@NonNull String scenicId, @NonNull String spotId,
                                  @NonNull String date, long currentSec,
                                  @Nullable SpotDetailCallback callback) {
        if (!StringUtils.isNotEmpty(scenicId) || !StringUtils.isNotEmpty(spotId)) {
            return;
        }
        long dayStartSec = HikingDetailHelper.getDayStartSeconds(date, currentSec);
        final String showSpotName = "request spot detail(scenicId：" + scenicId + "，spotId：" + spotId + "，date：" + date + ")";
        Trace.d(TAG, showSpotName + " start");
        RequestApiFactory.getRequestApi().getHikingSpotDetail(scenicId, spotId, dayStartSec)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter.reportCount("api_hiking_spot", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOHikingSpotDetailModel>() {
                    @Override
                    protected void onFailure(long errCode, String errMsg) {
                        Trace.w(TAG, showSpotName + " error code: " + errCode + " message: " + errMsg);
                        EventReporter.reportParams("api_hiking_spot", EventParams.create("req_error", errCode, errMsg));
                        // Runs on the main thread because of observeOn; null tells the callback
                        // that the request failed.
                        notifySpotDetail(callback, null);
                    }

                    @Override
                    public void onNext(DTOHikingSpotDetailModel data) {
                        if (DTOBaseModel.isValidate(data)) {
                            Trace.d(TAG, showSpotName + " success");
                            cacheSpotDetail(data, date);
                        } else {
                            Trace.w(TAG, showSpotName + " success，but data invalid");
                            EventReporter.reportParams("api_hiking_spot", EventParams.create("req_error", 0L, "InvalidData"));
                            data = null;
                        }
                        notifySpotDetail(callback, data);
                    }
                });
    }

    /**
     * Unlike requestSpotsTempIfNeeded, this checks neither the cache nor pendingRequests and adds
     * no pending keys, but it does clear them when the result arrives. A non-negative hoursTime
     * requests that hour's timestamp, and a negative one requests the start of the day.
     */
    public void requestSpotsTemp(@NonNull String scenicId, @Nullable List<String> spotIds,
                                 @NonNull String date, long currentSec, int hoursTime,
                                 @Nullable SpotsTempCallback callback) {
        if (!StringUtils.isNotEmpty(scenicId) || spotIds == null || spotIds.isEmpty()) {
            return;
        }
        long dayStartSec = hoursTime >= 0
                ? HikingDetailHelper.getTimestampAtHour(date, currentSec, hoursTime)
                : HikingDetailHelper.getDayStartSeconds(date, currentSec);
        final String showTitle = "request spot temp(scenicId：" + scenicId + "，date：" + date + "，hour：" + hoursTime + "，spotIds：" + spotIds + ")";
        Trace.d(TAG, showTitle + " start");
        RequestApiFactory.getRequestApi().getHikingSpotsTemp(scenicId, spotIds, dayStartSec)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter.reportCount("api_hiking_spots_temp", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOHikingSpotsTempModel>() {
                    @Override
                    protected void onFailure(long errCode, String errMsg) {
                        Trace.d(TAG, showTitle + " error，code：" + errCode + "，message：" + errMsg);
                        EventReporter.reportParams("api_hiking_spots_temp", EventParams.create("req_error", errCode, errMsg));
                        // Pending keys are cleared on both paths, so a later call for the same
                        // spot, date and hour can request again.
                        clearPending(spotIds, date, hoursTime);
                        notifySpotsTemp(callback, null, false);
                    }

                    @Override
                    public void onNext(DTOHikingSpotsTempModel data) {
                        boolean cacheChanged = false;
                        if (DTOBaseModel.isValidate(data)) {
                            Trace.d(TAG, showTitle + " success");
                            int count = cacheSpotsTemp(data, date, hoursTime);
                            cacheChanged = count > 0;
                        } else {
                            Trace.w(TAG, showTitle + " success，but data invalid");
                            EventReporter.reportParams("api_hiking_spots_temp", EventParams.create("req_error", 0L, "InvalidData"));
                            data = null;
                        }
                        clearPending(spotIds, date, hoursTime);
                        // A valid response that changed no cache entry triggers no callback. The
                        // callback gets null for a failure or invalid data, and the model only
                        // when at least one entry is new or different.
                        if (cacheChanged || data == null) {
                            notifySpotsTemp(callback, data, cacheChanged);
                        }
                    }
                });
    }

    /**
     * Example: spotIds [a, b, c] at hour 9, where a is cached and b has a request in flight, sends
     * one request for [c] and marks c pending. A negative hour, a null or empty list, or a list
     * with nothing left to fetch returns with no request and no callback.
     */
    public void requestSpotsTempIfNeeded(@NonNull String scenicId, @Nullable List<String> spotIds,
                                         @NonNull String date, long currentSec, int hoursTime,
                                         @Nullable SpotsTempCallback callback) {
        if (spotIds == null || spotIds.isEmpty() || hoursTime < 0) {
            return;
        }
        List<String> needRequest = new ArrayList<>();
        for (String spotId : spotIds) {
            if (!StringUtils.isNotEmpty(spotId)) {
                continue;
            }
            if (hasSpotTemp(spotId, date, hoursTime)) {
                continue;
            }
            String key = HikingDetailHelper.buildTempCacheKey(spotId, date, hoursTime);
            if (pendingRequests.contains(key)) {
                continue;
            }
            // Marked before the request starts, so a second call made before the response arrives
            // skips this spot.
            pendingRequests.add(key);
            needRequest.add(spotId);
        }
        if (needRequest.isEmpty()) {
            return;
        }
        requestSpotsTemp(scenicId, needRequest, date, currentSec, hoursTime, callback);
    }

    /**
     * Also forgets requests still in flight; their responses still write into the emptied caches
     * when they arrive.
     */
    public void clearCache() {
        spotDetailCache.clear();
        spotTempCache.clear();
        pendingRequests.clear();
    }

    /**
     * The response becomes a DTOHikingSpotDetailItem through a Gson round trip, so fields are
     * matched by their JSON names. The item is stored only if the model, its info and the
     * converted item are all valid.
     */
    private void cacheSpotDetail(@NonNull DTOHikingSpotDetailModel data, @NonNull String date) {
        if (!DTOBaseModel.isValidate(data) || !DTOBaseModel.isValidate(data.getInfo())) {
            return;
        }
        DTOHikingSpotDetailItem item = GsonUtils.getGson().fromJson(GsonUtils.getGson().toJson(data), DTOHikingSpotDetailItem.class);
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        String spotId = HikingDetailHelper.toSpotKey(data.getInfo().getSpotId());
        spotDetailCache.put(HikingDetailHelper.buildSpotDateKey(spotId, date), item);
    }

    /**
     * Returns how many entries are new or differ from the cached value. An item with a negative
     * hour takes requestHour; for example, hour -1 with requestHour 9 is stored under hour 9. If
     * both are negative the item is skipped, and so are items without valid info or suitability.
     */
    private int cacheSpotsTemp(@NonNull DTOHikingSpotsTempModel data, @NonNull String date, int requestHour) {
        if (!DTOBaseModel.isValidate(data) || data.getSpotList() == null) {
            return 0;
        }
        int changed = 0;
        for (DTOHikingSpotDetailTempItem item : data.getSpotList()) {
            if (!DTOBaseModel.isValidate(item) || !DTOBaseModel.isValidate(item.getInfo()) || !DTOBaseModel.isValidate(item.getSuitability())) {
                continue;
            }
            String spotId = HikingDetailHelper.toSpotKey(item.getInfo().getSpotId());
            DTOHikingSpotTemp temp = item.getSuitability();
            int hour = temp.getHour();
            if (hour < 0 && requestHour >= 0) {
                hour = requestHour;
            }
            if (hour < 0) {
                continue;
            }
            String key = HikingDetailHelper.buildTempCacheKey(spotId, date, hour);
            DTOHikingSpotTemp old = spotTempCache.get(key);
            // The new value replaces the old one even when isSameTemp holds, but only real changes
            // are counted.
            spotTempCache.put(key, temp);
            if (old == null || !isSameTemp(old, temp)) {
                changed++;
            }
        }
        return changed;
    }

    /**
     * Equal when they are the same object or share both hour and temperature; no other field is
     * compared.
     */
    private boolean isSameTemp(DTOHikingSpotTemp first, DTOHikingSpotTemp second) {
        if (first == second) return true;
        if (first == null || second == null) return false;
        return first.getHour() == second.getHour() && first.getTemperature() == second.getTemperature();
    }

    /**
     * Builds keys the same way as requestSpotsTempIfNeeded, including skipping empty ids, so the
     * keys added there for this request are removed here.
     */
    private void clearPending(@Nullable List<String> spotIds, @NonNull String date, int hoursTime) {
        if (spotIds == null || hoursTime < 0) return;
        for (String spotId : spotIds) {
            if (!StringUtils.isNotEmpty(spotId)) {
                continue;
            }
            String key = HikingDetailHelper.buildTempCacheKey(spotId, date, hoursTime);
            pendingRequests.remove(key);
        }
    }

    /**
     * A null callback is allowed and simply ignored, as in notifySpotsTemp.
     */
    private void notifySpotDetail(@Nullable SpotDetailCallback callback, @Nullable DTOHikingSpotDetailModel data) {
        if (callback != null) {
            callback.onResult(data);
        }
    }

    private void notifySpotsTemp(@Nullable SpotsTempCallback callback, @Nullable DTOHikingSpotsTempModel data, boolean cacheChanged) {
        if (callback != null) {
            callback.onResult(data, cacheChanged);
        }
    }
}
