/*
 * Keeps the hiking detail screen's data for one activity and hands it to observers through lazily
 * created LiveData. Scenic and route detail are requested here on an io thread and posted back,
 * with null posted on failure or invalid data. Valid route details are also kept in a per-instance
 * map keyed by route and departure time, so repeat loads skip the network. Spot detail and spot
 * temperature loads are delegated to the HikingSpotWeatherRepository singleton, whose callbacks
 * post into the LiveData. The along-weather mode and the satellite-map flag are plain view state
 * that the screen sets and reads.
 */
package com.zalrevio.module.weather.hiking.detail.viewmodel;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.EventParams;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingRouteDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotTemp;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotsTempModel;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingDetailHelper;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingScheduleUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HikingDetailViewModel extends ViewModel {
    private static final String TAG = "HikingDetailViewModel";

    /**
     * The repository is a process-wide singleton, so its spot caches are shared with every
     * instance of this ViewModel and outlive this one.
     */
    private final HikingSpotWeatherRepository repository = HikingSpotWeatherRepository.getInstance();

    private MutableLiveData<DTOHikingScenicModel> scenicLiveData;
    private MutableLiveData<DTOHikingRouteDetailModel> routeDetailLiveData;
    /**
     * Written on the io thread inside the route request's map step and read on the main thread by
     * loadRouteDetail and getCachedRouteDetail.
     */
    private final Map<String, DTOHikingRouteDetailModel> routeDetailCache = new ConcurrentHashMap<>();
    private MutableLiveData<DTOHikingSpotDetailModel> spotDetailLiveData;

    private MutableLiveData<DTOHikingSpotsTempModel> spotsTempLiveData;

    /**
     * -1 means no mode has been set yet; isAlongModeValid accepts only 0 and 1.
     */
    private int alongWeatherMode = -1;
    private boolean satelliteMap;

    /**
     * Scoped to the activity, so every caller passing the same activity gets the same instance and
     * its route cache. Returns null for an activity that is no longer alive, and the cast throws
     * ClassCastException for an activity that is not a FragmentActivity.
     */
    public static HikingDetailViewModel obtain(Activity activity) {
        if (AppContextProvider.isActivityAlive(activity)) {
            return ViewModelProviders.of(((FragmentActivity) activity)).get(HikingDetailViewModel.class);
        } else {
            return null;
        }
    }

    /**
     * Created on first access, like the other LiveData getters; values are set with postValue, so
     * they may come from any thread.
     */
    public MutableLiveData<DTOHikingScenicModel> getScenicLiveData() {
        if (scenicLiveData == null) {
            scenicLiveData = new MutableLiveData<>();
        }
        return scenicLiveData;
    }

    /**
     * Without a selected area nothing is requested or posted, so observers keep their previous
     * value. On success the model's route list is filtered before posting.
     */
    public void loadScenicDetail(String scenicId) {
        DBMenuArea dbMenuArea = AreaModel.getInstance().getSelectedArea();
        if (dbMenuArea == null) {
            Trace.w(TAG, "request scenic suspend, lack area");
            return;
        }
        final String showScenicId = "request scenic detail(scenicId：" + scenicId + ")";
        Trace.d(TAG, showScenicId + " start");
        RequestApiFactory.getRequestApi().getHikingScenicDetail(scenicId, dbMenuArea.getRealNetAreaId(), dbMenuArea.getRealNetAreaType())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        EventReporter.reportCount("api_hiking_scenic", "req_total");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOHikingScenicModel>() {
                    @Override
                    protected void onFailure(long errCode, String errMsg) {
                        Trace.w(TAG, showScenicId + " error code: " + errCode + " message: " + errMsg);
                        EventReporter.reportParams("api_hiking_scenic", EventParams.create("req_error", errCode, errMsg));
                        getScenicLiveData().postValue(null);
                    }

                    @Override
                    public void onNext(DTOHikingScenicModel data) {
                        // Invalid data is reported with error code 0 and then replaced by null, so
                        // observers see the same null for a failed request and for an invalid
                        // response.
                        if (DTOBaseModel.isValidate(data)) {
                            Trace.d(TAG, showScenicId + " success");
                            HikingDetailHelper.filterRouteList(data.getInfo());
                        } else {
                            Trace.w(TAG, showScenicId + " success，but data invalid");
                            EventReporter.reportParams("api_hiking_scenic", EventParams.create("req_error", 0L, "InvalidData"));
                            data = null;
                        }
                        getScenicLiveData().postValue(data);
                    }
                });
    }

    /**
     * A cached model for the same route and departure time is posted at once, with no request. The
     * cache key is computed before the request and reused when the result is stored.
     */
    public void loadRouteDetail(@NonNull String scenicId, int routeId, @NonNull String departureTime) {
        String cacheKey = HikingScheduleUtil.buildRouteKey(routeId, departureTime);
        DTOHikingRouteDetailModel cache = routeDetailCache.get(cacheKey);
        if (cache != null) {
            getRouteDetailLiveData().postValue(cache);
            return;
        }

        long routeTime = HikingScheduleUtil.parseDepartureSeconds(departureTime);
        final String showRouteId = "scenicId: " + scenicId
                + ", routeId: " + routeId
                + ", departureTime: " + departureTime;
        Trace.d(TAG, "request route detail，" + showRouteId);


        // The map step sits after subscribeOn and before observeOn, so cacheRouteDetail runs on
        // the io thread. Invalid responses pass through it without being cached, so a later call
        // with the same key goes back to the network.
        RequestApiFactory.getRequestApi().getHikingRouteDetail(scenicId, routeId, routeTime)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        EventReporter.reportCount("api_hiking_route", "req_total");
                    }
                })
                .map(detailModel -> cacheRouteDetail(cacheKey, detailModel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOHikingRouteDetailModel>() {
                    @Override
                    protected void onFailure(long errCode, String errMsg) {
                        Trace.d(TAG, "request route detail error，" + showRouteId
                                + "，code: " + errCode + "，message: " + errMsg);
                        EventReporter.reportParams("api_hiking_route", EventParams.create("req_error", errCode, errMsg));
                        getRouteDetailLiveData().postValue(null);
                    }

                    @Override
                    public void onNext(DTOHikingRouteDetailModel data) {
                        if (DTOBaseModel.isValidate(data)) {
                            Trace.d(TAG, "request route detail success，" + showRouteId);
                        } else {
                            Trace.w(TAG, "request route detail success，but data invalid");
                            EventReporter.reportParams("api_hiking_route", EventParams.create("req_error", 0L, "InvalidData"));
                            data = null;
                        }
                        getRouteDetailLiveData().postValue(data);
                    }
                });
    }

    /**
     * Stores only models that DTOBaseModel.isValidate accepts and returns the input in every case,
     * so the value in the stream is the same whether or not it was cached.
     */
    private DTOHikingRouteDetailModel putRouteDetail(@Nullable String cacheKey, DTOHikingRouteDetailModel detailModel) throws Exception {
        if (DTOBaseModel.isValidate(detailModel)) {
            routeDetailCache.put(cacheKey, detailModel);
        }
        return detailModel;
    }

    /**
     * Anything putRouteDetail throws is rethrown through sneakyThrow unchanged, not wrapped, so it
     * reaches the stream's error path as the original throwable.
     */
    public DTOHikingRouteDetailModel cacheRouteDetail(@Nullable String cacheKey, DTOHikingRouteDetailModel detailModel) {
        try {
            return putRouteDetail(cacheKey, detailModel);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Uses the same key as loadRouteDetail, so it returns a model only after a valid response for
     * that route and departure time has arrived on this instance, and null before then.
     */
    public @Nullable DTOHikingRouteDetailModel getCachedRouteDetail(int routeId, @NonNull String departureTime) {
        String cacheKey = HikingScheduleUtil.buildRouteKey(routeId, departureTime);
        return routeDetailCache.get(cacheKey);
    }

    public int getAlongWeatherMode() {
        return alongWeatherMode;
    }

    public boolean isAlongModeValid() {
        return alongWeatherMode == 0 || alongWeatherMode == 1;
    }

    /**
     * Read only from the repository cache; this returns null until a valid detail for that spot
     * and date has been cached.
     */
    public DTOHikingSpotDetailItem getSpotDetailItem(String spotId, String date) {
        return repository.getSpotDetailItem(spotId, date);
    }

    /**
     * serverTimeSec is the repository's current time, used to work out the start of the day. When
     * the item is already cached the repository returns without calling back, so nothing is posted
     * and the item is read through getSpotDetailItem.
     */
    public void loadSpotDetail(@NonNull String scenicId, @NonNull String spotId, @NonNull String date, long serverTimeSec) {
        repository.ensureSpotDetail(scenicId, spotId, date, serverTimeSec, detail -> postSpotDetail(detail));
    }

    private void postSpotDetail(@Nullable DTOHikingSpotDetailModel detail) {
        getSpotDetailLiveData().postValue(detail);
    }

    /**
     * Only spots with no cached temperature and no request in flight for the same date and hour
     * are requested. A negative hoursTime does nothing. A valid response that changes nothing in
     * the cache posts nothing.
     */
    public void loadSpotsTemp(@NonNull String scenicId, @NonNull List<String> spotIds, @NonNull String date, long currentSec, int hoursTime) {
        repository.requestSpotsTempIfNeeded(scenicId, spotIds, date, currentSec, hoursTime, (data, changed) -> postSpotsTemp(data, changed));
    }

    private void postSpotsTemp(DTOHikingSpotsTempModel data, boolean cacheChanged) {
        getSpotsTempLiveData().postValue(data);
    }

    public MutableLiveData<DTOHikingRouteDetailModel> getRouteDetailLiveData() {
        if (routeDetailLiveData == null) {
            routeDetailLiveData = new MutableLiveData<>();
        }
        return routeDetailLiveData;
    }

    public MutableLiveData<DTOHikingSpotDetailModel> getSpotDetailLiveData() {
        if (spotDetailLiveData == null) {
            spotDetailLiveData = new MutableLiveData<>();
        }
        return spotDetailLiveData;
    }

    public MutableLiveData<DTOHikingSpotsTempModel> getSpotsTempLiveData() {
        if (spotsTempLiveData == null) {
            spotsTempLiveData = new MutableLiveData<>();
        }
        return spotsTempLiveData;
    }

    /**
     * A copy of the repository's map, so entries the caller adds or removes do not reach the
     * cache.
     */
    public Map<String, DTOHikingSpotTemp> getSpotTempMap() {
        return repository.getSpotTempMap();
    }

    public boolean isSatelliteMap() {
        return satelliteMap;
    }

    public void setAlongWeatherMode(int alongWeatherMode) {
        this.alongWeatherMode = alongWeatherMode;
    }

    public void setSatelliteMap(boolean satelliteMap) {
        this.satelliteMap = satelliteMap;
    }

}
