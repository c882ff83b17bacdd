/*
 * Holds the data behind the weather map screen. Each public fetch method runs one network request
 * on an RxJava IO thread, switches back to the main thread, and publishes the result or null on a
 * matching LiveData that the screen observes through the getters. Whole-map layers (warnings,
 * earthquakes, skiing, hiking, red leaf, sakura, oilseed) are first served from in-memory fields
 * while their freshness rules hold, and red leaf also from CacheStore. Bubble requests share one
 * parameter map, built by fetchBubblesByCoordinates or fetchBubblesByArea, which
 * fetchNearbyBubbles rewrites for the current map type before choosing the endpoint. For the rain
 * type, the materials request and the radar picture request can post one combined response through
 * a RainMergeRequest created by setMergeRain(true).
 */
package com.zalrevio.module.weather.map.viewmodel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.amap.api.maps.CoordinateConverter;
import com.melvinex.core.network.ResponseObserver;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.ApiStatistics;
import com.melvinex.core.log.AqiDetailData;
import com.melvinex.core.storage.cache.CacheStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.disaster.DTODisasterTopicList;
import com.zalrevio.module.weather.hiking.bean.DTOHikingAllAreas;
import com.zalrevio.module.weather.hiking.bean.DTOHikingGeoAreas;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapResponse;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapTimeArea;
import com.zalrevio.module.weather.map.bean.DTOAreaInfoResponse;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.bean.RainWeatherMapResponse;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.util.TyphoonUtils;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaTabBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ViewModelProviders scopes the instance to one activity through fromActivity, so every fragment
 * of that activity sees the same LiveData objects and the same cache fields.
 */
public class WeatherMapViewModel extends ViewModel {

    /**
     * fetchRedLeaf reads and writes the persisted red leaf list under this one key, so both sides
     * must keep using the same value.
     */
    private static final String RED_LEAF_CACHE_KEY = "red_leaf_data_cache_key";
    private static final String TAG = "WeatherMapViewModel";

    /**
     * Collects the rain map materials and the radar picture so that both are posted together.
     */
    private static class RainMergeRequest {
        private DTOWeatherMapMaterials materials;
        /**
         * The ready flags are kept apart from the values because a failed request leaves its value
         * null but still counts as answered. postRainResponse waits for both flags, not for
         * non-null values.
         */
        private boolean materialsReady;
        private DTOWeatherMapRBPic rbPic;
        private boolean rbPicReady;
    }

    /**
     * There is one LiveData per result kind. The fetch methods post null to the same LiveData on
     * failure, and some also do so on invalid data, so observers must treat null as no data.
     */
    private final MutableLiveData<DTOWeatherMapMaterials> materialsLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOWeatherMapRBPic> rbPicLiveData = new MutableLiveData<>();
    private final MutableLiveData<AbstractWeatherMapResponse> rainResponseLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOBubbleInfo> bubbleInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOCommonAllPois> redLeafLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTORedLeafNearbyPois> redLeafNearbyLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOSkiingAllPois> skiingLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOSkiingNearbyPois> skiingNearbyLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOHikingAllAreas> hikingAllLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOHikingGeoAreas> hikingGeoLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOCommonAllPois> sakuraLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOSakuraNearbyPois> sakuraNearbyLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOCommonAllPois> oilseedLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOOilseedFlowerNearbyPois> oilseedNearbyLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTODisasterTopicList> disasterLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOMapWarningModel> warningLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTONearByWarningModel> nearbyWarningLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOEarthquakeModel> earthquakeLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOAreaInfoResponse> areaInfoLiveData = new MutableLiveData<>();

    /**
     * These are in-memory copies of the last whole-map results. Each fetch method reuses its copy
     * only while the copy passes isValidate and that method's freshness check, and otherwise
     * requests again.
     */
    private DTOMapWarningModel warningCache;
    private DTOEarthquakeModel earthquakeCache;
    private DTOSkiingAllPois skiingCache;
    private DTOHikingAllAreas hikingAllCache;
    private DTOCommonAllPois redLeafCache;
    private DTOCommonAllPois sakuraCache;
    private DTOCommonAllPois oilseedCache;
    /**
     * This is the current rain merge slot, set or cleared by setMergeRain. Both rain fetches
     * capture it at call time, and postRainResponse posts only if the captured object is still
     * this one.
     */
    private RainMergeRequest rainMergeRequest;

    /**
     * Marks, in place, the entry of the materials' time area list whose code matches time, then
     * returns the same object. With an invalid argument or an empty list it returns materials
     * untouched.
     */
    private static DTOWeatherMapMaterials selectMaterialsTimeArea(DTOWeatherMapMaterials materials, WeatherMapTimeAreaTabBean time) {
        if (DTOBaseModel.isValidate(materials) && DTOBaseModel.isValidate(time)) {
            if (CollectionUtil.isNotEmpty(materials.getMapTimeAreaList())) {
                markSelectedTimeArea(materials.getMapTimeAreaList(), time);
            }
        }
        return materials;
    }

    /**
     * Does the same as selectMaterialsTimeArea, but for the radar picture's time area list. The
     * object is changed in place and then returned.
     */
    private static DTOWeatherMapRBPic selectRBPicTimeArea(DTOWeatherMapRBPic rbPic, WeatherMapTimeAreaTabBean time) {
        if (DTOBaseModel.isValidate(rbPic) && DTOBaseModel.isValidate(time)) {
            if (CollectionUtil.isNotEmpty(rbPic.getMapTimeAreaListRBPic())) {
                markSelectedTimeArea(rbPic.getMapTimeAreaListRBPic(), time);
            }
        }
        return rbPic;
    }

    /**
     * Reports a bubble request error to ApiStatistics only when params hold usable lat and lon.
     * Area-based requests carry no lat or lon, so their failures are only logged through Trace by
     * the caller.
     */
    private void logRequestError(HashMap<String, Object> params, String event, String errorJson) {
        if (hasValidCoordinates(params)) {
            ApiStatistics.onError(event, errorJson);
        }
    }

    /**
     * Returns the activity-scoped instance, so callers passing the same activity share its state.
     * It returns null when AppContextProvider reports the activity as not alive, so callers must
     * check for null. The activity must be a FragmentActivity, or the cast throws
     * ClassCastException.
     */
    public static WeatherMapViewModel fromActivity(Activity activity) {
        WeatherMapViewModel viewModel = null;
        if (AppContextProvider.isActivityAlive(activity)) {
            viewModel = ViewModelProviders.of((FragmentActivity) activity).get(WeatherMapViewModel.class);
        }
        return viewModel;
    }

    /**
     * Posts the merged rain response once both halves have answered. The identity check drops a
     * slot that setMergeRain has replaced, and the manager checks drop the response if the map is
     * no longer in the rain type or V3 mode.
     */
    private void postRainResponse(RainMergeRequest request, WeatherMapTimeAreaTabBean selectTime) {
        // The ready flags stay true after posting, and only a new object from setMergeRain clears
        // them. A second pair of fetches on the same slot therefore posts as soon as its first
        // half answers.
        if (request == rainMergeRequest && request.rbPicReady && request.materialsReady
                && WeatherMapManager.getInstance().isRainType()
                && WeatherMapManager.getInstance().isWeatherMapV3Enabled()) {
            // A missing or invalid selected tab puts a null code into the response.
            String selectTimeCode = DTOBaseModel.isValidate(selectTime) ? selectTime.getCode() : null;
            // setValue is used here instead of postValue. This runs in observer callbacks already
            // on the main thread, and setValue delivers at once, while postValue would queue the
            // value.
            rainResponseLiveData.setValue(new RainWeatherMapResponse(request.materials, request.rbPic, selectTimeCode));
        }
    }

    /**
     * Selects, in place, every valid area whose code equals the code of selectTime and deselects
     * every other non-null area. If nothing matches, the earlier selection is put back. Example:
     * codes [A, B, C] with B selected and selectTime C gives [false, false, true]. With selectTime
     * Z, the second loop clears all three, and the restore loop puts back [false, true, false].
     */
    private static void markSelectedTimeArea(List<? extends AbstractWeatherMapTimeArea> timeAreaList, WeatherMapTimeAreaTabBean selectTime) {
        if (DTOBaseModel.isValidate(selectTime) && CollectionUtil.isNotEmpty(timeAreaList)) {
            // This snapshot keeps one entry per position, nulls included, so the restore loop can
            // read it back by the same index.
            List<Boolean> oldState = new ArrayList<>(timeAreaList.size());
            for (AbstractWeatherMapTimeArea area : timeAreaList) {
                // Null or invalid areas are recorded as unselected, so a restore sets an invalid
                // but non-null area to false even if it was selected before.
                boolean selected = area != null && DTOBaseModel.isValidate(area) && area.isSelected();
                oldState.add(selected);
            }

            String selectTimeCode = selectTime.getCode();
            boolean markSuccess = false;
            for (AbstractWeatherMapTimeArea area : timeAreaList) {
                // TextUtils.equals treats two nulls as equal, so an area with a null code matches
                // a tab whose code is null.
                if (DTOBaseModel.isValidate(area) && TextUtils.equals(area.getCode(), selectTimeCode)) {
                    markSuccess = true;
                    area.setSelected(true);
                } else if (area != null) {
                    area.setSelected(false);
                }
            }

            // no area matches the selected code: restore the previous selection
            if (!markSuccess) {
                for (int i = 0; i < timeAreaList.size(); i++) {
                    AbstractWeatherMapTimeArea area = timeAreaList.get(i);
                    if (area != null) {
                        area.setSelected(oldState.get(i));
                    }
                }
            }
        }
    }

    /**
     * Returns true only when lat and lon are boxed Doubles, both non-zero, and the map SDK's
     * CoordinateConverter reports data for the point. A value stored as Integer or String fails
     * the instanceof test. Example: lat 0.0 gives false whatever lon is, and an area request with
     * no lat gives false.
     */
    private boolean hasValidCoordinates(HashMap<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            Object lat = params.get("lat");
            Object lon = params.get("lon");
            return (lat instanceof Double && lon instanceof Double
                    && (double) lat != 0 && (double) lon != 0)
                    && CoordinateConverter.isAMapDataAvailable((double) lat, (double) lon);
        }
        return false;
    }

    /**
     * This getter and several others return MutableLiveData, so holders can also set values. The
     * getters typed as LiveData give read-only access.
     */
    public MutableLiveData<DTOBubbleInfo> getBubbleInfoLiveData() {
        return bubbleInfoLiveData;
    }

    public MutableLiveData<DTOHikingAllAreas> getHikingAllLiveData() {
        return hikingAllLiveData;
    }

    /**
     * Uses the value disasterLiveData already holds as its cache. If that value is valid and its
     * own isCacheValid check passes, it is posted again with no request, so observers are notified
     * once more.
     */
    public void fetchTyphoon() {

        DTODisasterTopicList cacheData = disasterLiveData.getValue();
        if (DTOBaseModel.isValidate(cacheData) && cacheData.isCacheValid()) {
            disasterLiveData.postValue(cacheData);
            Trace.d(TAG, "fetchTyphoon user memory cache data.");
            return;
        }
        // doOnSubscribe counts every subscription under the req_total event before the result is
        // known. The same counting pattern repeats in each fetch method.
        RequestApiFactory.getRequestApi()
                .getDisasterTopicList("1")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_disaster", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTODisasterTopicList>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "fetchTyphoon error，code:" + code + "，msg:" + errorMsg);
                        ApiStatistics.onError("api_weather_map_disaster", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                        // Posting null also replaces the value this method uses as its cache.
                        disasterLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTODisasterTopicList result) {
                        Trace.d(TAG, "fetchTyphoon success");
                        if (result != null) {
                            // Typhoon entries are filtered against the server time carried in the
                            // same response before posting. A null result is posted as null.
                            result.setTyphoonList(TyphoonUtils.filterTyphoonList(result.getTyphoonList(), result.getServerTime()));
                        }
                        disasterLiveData.postValue(result);
                    }
                });
    }

    public MutableLiveData<DTOCommonAllPois> getOilseedLiveData() {
        return oilseedLiveData;
    }

    public MutableLiveData<DTOCommonAllPois> getRedLeafLiveData() {
        return redLeafLiveData;
    }

    public MutableLiveData<DTOSkiingAllPois> getSkiingLiveData() {
        return skiingLiveData;
    }

    public MutableLiveData<DTOCommonAllPois> getSakuraLiveData() {
        return sakuraLiveData;
    }

    public MutableLiveData<DTOMapWarningModel> getWarningLiveData() {
        return warningLiveData;
    }

    /**
     * Requests bubble or nearby data for the current map type, as reported by WeatherMapManager.
     * The branches are tested in order and the first match wins. params is the caller's map and is
     * changed in place. The callbacks read it again later for id and timeAreaCode, so it must not
     * be reused for another request while this one runs. autoPlay is used only in the last branch.
     */
    public void fetchNearbyBubbles(final HashMap<String, Object> params, boolean autoPlay) {
        // Typhoon and earthquake maps have no bubble request here. Returning posts nothing, so
        // bubble observers keep their last value.
        if (WeatherMapManager.getInstance().isTyphoonType() || WeatherMapManager.getInstance().isEarthquakeType()) {
            return;
        }
        // Removed first for every type, so only the hiking branch, which sets it to 0, sends a
        // listType.
        params.remove("listType");
        if (WeatherMapManager.getInstance().isRedLeafType()) {
            // These endpoints get neither mapType nor timeAreaCode, and needPop is added. The same
            // three edits repeat in every branch except the last.
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            RequestApiFactory.getRequestApi()
                    .getNearbyPoiList(params)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_bubble_red_leaf", "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<DTORedLeafNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String errorMsg) {
                            Trace.e(TAG, "getNearbyPoiList error，code:" + code + "，msg:" + errorMsg);
                            logRequestError(params, "api_weather_map_bubble_red_leaf", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                            redLeafNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTORedLeafNearbyPois result) {
                            Trace.d(TAG, "getNearbyPoiList success");
                            if (DTOBaseModel.isValidate(result)) {
                                // The requested id is copied onto the result so the result carries
                                // the id it was requested for. The instanceof test alone already
                                // rejects a missing or null id.
                                if (params.containsKey("id") && params.get("id") != null && params.get("id") instanceof String) {
                                    result.setRedLeafId((String) params.get("id"));
                                }
                            }
                            // An invalid result is still posted as it came, unlike the hiking
                            // branch, which posts null.
                            redLeafNearbyLiveData.postValue(result);
                        }
                    });
        } else if (WeatherMapManager.getInstance().isSkiingType()) {
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            RequestApiFactory.getRequestApi()
                    .getNearbySkiingList(params)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_bubble_skiing", "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<DTOSkiingNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String errorMsg) {
                            Trace.e(TAG, "getNearbySkiingList error，code:" + code + "，msg:" + errorMsg);
                            logRequestError(params, "api_weather_map_bubble_skiing", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                            skiingNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOSkiingNearbyPois result) {
                            Trace.d(TAG, "getNearbySkiingList success");
                            if (DTOBaseModel.isValidate(result)) {
                                if (params.containsKey("id") && params.get("id") != null && params.get("id") instanceof String) {
                                    result.setSkiId((String) params.get("id"));
                                }
                            }
                            skiingNearbyLiveData.postValue(result);
                        }
                    });
        } else if (WeatherMapManager.getInstance().isHikingType()) {
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            // Hiking is the only branch that sends listType, and it is fixed to 0.
            params.put("listType", 0);
            // The display name from showName is also sent as aoiName. For area requests with a
            // menu area, this overwrites the aoiName taken from that area.
            if (params.containsKey("showName")) {
                params.put("aoiName", params.get("showName"));
            }
            RequestApiFactory.getRequestApi()
                    .getHikingGeo(params)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_bubble_hiking", "req_total"))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<DTOHikingGeoAreas>() {
                @Override
                protected void onFailure(long code, String errorMsg) {
                    Trace.e(TAG, "getHikingGeo error，code:" + code + "，msg:" + errorMsg);
                    logRequestError(params, "api_weather_map_bubble_hiking", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                    hikingGeoLiveData.postValue(null);
                }

                @Override
                public void onNext(DTOHikingGeoAreas result) {
                    // Invalid hiking results are posted as null, so observers only receive geo
                    // data that passed isValidate.
                    if (DTOBaseModel.isValidate(result)) {
                        Trace.d(TAG, "getHikingGeo success");
                        if (params.get("id") instanceof String) {
                            result.setScenicAreaId((String) params.get("id"));
                        }
                        hikingGeoLiveData.postValue(result);
                    } else {
                        Trace.e(TAG, "getHikingGeo success，but data invalid");
                        hikingGeoLiveData.postValue(null);
                    }
                }
            });
        } else if (WeatherMapManager.getInstance().isSakuraType()) {
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            RequestApiFactory.getRequestApi()
                    .getNearbySakuraList(params)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_bubble_sakura", "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<DTOSakuraNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String errorMsg) {
                            Trace.e(TAG, "getNearbySakuraList error，code:" + code + "，msg:" + errorMsg);
                            logRequestError(params, "api_weather_map_bubble_sakura", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                            sakuraNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOSakuraNearbyPois result) {
                            Trace.d(TAG, "getNearbySakuraList success");
                            if (DTOBaseModel.isValidate(result)) {
                                if (params.containsKey("id") && params.get("id") != null && params.get("id") instanceof String) {
                                    result.setSakuraId((String) params.get("id"));
                                }
                            }
                            sakuraNearbyLiveData.postValue(result);
                        }
                    });
        } else if (WeatherMapManager.getInstance().isOilseedRapeType()) {
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            RequestApiFactory.getRequestApi()
                    .getNearbyOilseedFlowerList(params)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_bubble_oilseed", "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<DTOOilseedFlowerNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String errorMsg) {
                            Trace.e(TAG, "getNearbyOilseedFlowerList error，code:" + code + "，msg:" + errorMsg);
                            logRequestError(params, "api_weather_map_bubble_oilseed", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                            oilseedNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOOilseedFlowerNearbyPois result) {
                            Trace.d(TAG, "getNearbyOilseedFlowerList success");
                            if (DTOBaseModel.isValidate(result)) {
                                if (params.containsKey("id") && params.get("id") != null && params.get("id") instanceof String) {
                                    result.setOilseedFlowerId((String) params.get("id"));
                                }
                            }
                            oilseedNearbyLiveData.postValue(result);
                        }
                    });
        } else if (WeatherMapManager.getInstance().isWarningType()) {
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            RequestApiFactory.getRequestApi()
                    .getNearBylWarning(params)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_bubble_warning", "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<DTONearByWarningModel>() {
                        @Override
                        protected void onFailure(long code, String errorMsg) {
                            Trace.e(TAG, "getNearbyWarningList error，code:" + code + "，msg:" + errorMsg);
                            logRequestError(params, "api_weather_map_bubble_warning", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                            nearbyWarningLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTONearByWarningModel result) {
                            Trace.d(TAG, "getNearbyWarningList success");
                            // The warning result is posted with no id copied onto it and no
                            // validity check.
                            nearbyWarningLiveData.postValue(result);
                        }
                    });
        } else {
            // Weather bubbles drop id but keep mapType and timeAreaCode. The endpoint receives
            // both, and onNext reads timeAreaCode back.
            params.remove("id");
            // isRedBlackPicMode chooses both the V3 endpoint and the V3 statistics event name.
            // apiName only feeds the log text.
            final boolean isRBPicVer = WeatherMapManager.getInstance().isRedBlackPicMode();
            final String apiName = isRBPicVer ? "getWeatherMapV3Data" : "getWeatherMapV2Data";
            (isRBPicVer ? RequestApiFactory.getRequestApi().getWeatherMapV3Data(params)
                    : RequestApiFactory.getRequestApi().getWeatherMapV2Data(params))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(d -> ApiStatistics.onEvent(isRBPicVer
                            ? "api_weather_map_bubble_v3" : "api_weather_map_bubble",
                            "req_total"))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<DTOBubbleInfo>() {
                @Override
                protected void onFailure(long code, String errorMsg) {
                    Trace.e(TAG, apiName + " error，code:" + code + "，msg:" + errorMsg);
                    logRequestError(params, isRBPicVer
                            ? "api_weather_map_bubble_v3" : "api_weather_map_bubble",
                            AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                    bubbleInfoLiveData.postValue(null);
                }

                @Override
                public void onNext(DTOBubbleInfo result) {
                    Trace.d(TAG, apiName + " success");
                    if (result != null) {
                        // timeAreaCode is read from params when the response arrives and stored as
                        // the request context, together with autoPlay. The cast throws
                        // ClassCastException if a non-String was put under that key.
                        result.setRequestContext((String) params.get("timeAreaCode"));
                        result.setAutoPlay(autoPlay);
                    }
                    bubbleInfoLiveData.postValue(result);
                }
            });
        }
    }


    public LiveData<DTOAreaInfoResponse> getAreaInfoLiveData() {
        return areaInfoLiveData;
    }

    /**
     * Builds a coordinate-based bubble request. lat and lon autobox to Double, which
     * hasValidCoordinates needs before it will report errors. name and id are added only when
     * StringUtils.isNotEmpty accepts them.
     */
    public void fetchBubblesByCoordinates(String mapType, String timeAreaCode,
                                          double lat, double lon, String name, String id, boolean autoPlay) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("mapType", mapType);
        params.put("timeAreaCode", timeAreaCode);
        if (StringUtils.isNotEmpty(name)) {
            params.put("showName", name);
        }
        if (StringUtils.isNotEmpty(id)) {
            params.put("id", id);
        }
        fetchNearbyBubbles(params, autoPlay);
    }

    /**
     * Builds an area-based bubble request without lat or lon, so failures of these requests are
     * not sent to ApiStatistics. A non-null menuArea adds its origin, geo and aoiName. HashMap
     * stores these even when they are null.
     */
    public void fetchBubblesByArea(String mapType, String timeAreaCode, int areaId, int areaType, String name, String id, boolean autoPlay, DBMenuArea menuArea) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("areaType", areaType);
        params.put("mapType", mapType);
        params.put("timeAreaCode", timeAreaCode);
        if (StringUtils.isNotEmpty(name)) {
            params.put("showName", name);
        }
        if (StringUtils.isNotEmpty(id)) {
            params.put("id", id);
        }
        if (null != menuArea) {
            params.put("areaOrigin", menuArea.getAreaOrigin());
            params.put("geo", menuArea.getAreaGeo());
            params.put("aoiName", menuArea.getAreaAoiName());
        }
        fetchNearbyBubbles(params, autoPlay);
    }

    /**
     * Ids of zero or below skip the request and post null, so the area info observer is cleared
     * instead of keeping old data. This request is never counted in ApiStatistics.
     */
    public void fetchCommonAreaInfo(int areaId, int areaType) {
        if (areaId > 0 && areaType > 0) {
            RequestApiFactory.getRequestApi()
                    .getCommonAreaInfo(areaId, areaType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<DTOAreaInfoResponse>() {
                        @Override
                        protected void onFailure(long code, String errorMsg) {
                            Trace.e(TAG, "getCommonAreaInfo error，code:" + code + "，msg:" + errorMsg);
                            areaInfoLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOAreaInfoResponse result) {
                            Trace.d(TAG, "getCommonAreaInfo success");
                            areaInfoLiveData.postValue(result);
                        }
                    });
        } else {
            areaInfoLiveData.postValue(null);
        }
    }

    /**
     * Reuses the memory copy when it is valid and its system time is within 10 minutes of now in
     * either direction. Example: a copy stamped 9 minutes ago gives 540000 ms, under the 600000 ms
     * limit, so it is posted again without a request. Otherwise the current calendar year is sent
     * with the constant arguments below.
     */
    public void fetchEarthquake() {
        if (DTOBaseModel.isValidate(earthquakeCache)
                && Math.abs(System.currentTimeMillis() - earthquakeCache.getSystemTime()) < TimeUnit.MINUTES.toMillis(10)) {
            earthquakeLiveData.postValue(earthquakeCache);
            Trace.d(TAG, "getEarthquake user memory cache data.");
            return;
        }
        final int dateFlag = 1;
        final int pageFlag = 1;
        final int pageSizeFlag = 100;
        RequestApiFactory.getRequestApi()
                .getEarthquake(dateFlag, Calendar.getInstance().get(Calendar.YEAR),
                        pageFlag, pageSizeFlag)
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_earthquake", "req_total"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOEarthquakeModel>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "getEarthquake error，code:" + code + "，msg:" + errorMsg);
                        earthquakeLiveData.postValue(null);
                        ApiStatistics.onError("api_earthquake", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                    }

                    @Override
                    public void onNext(DTOEarthquakeModel result) {
                        // Only a valid result is cached. An invalid one clears the cache and posts
                        // null, so the next call requests again.
                        if (DTOBaseModel.isValidate(result)) {
                            Trace.d(TAG, "getEarthquake success");
                            earthquakeLiveData.postValue(result);
                            earthquakeCache = result;
                        } else {
                            Trace.d(TAG, "getEarthquake success，but data invalid");
                            earthquakeLiveData.postValue(null);
                            earthquakeCache = null;
                        }
                    }
                });
    }

    /**
     * Reuses the memory copy while DateUtil.isSameDay holds for now and the response's server
     * time. An invalid network result is turned into null before it is posted and stored, which
     * empties the cache.
     */
    public void fetchHikingAll() {
        if (DTOBaseModel.isValidate(hikingAllCache) && DateUtil.isSameDay(System.currentTimeMillis(),
                hikingAllCache.getServerTime())) {
            hikingAllLiveData.postValue(hikingAllCache);
            Trace.d(TAG, "getHikingAll user memory cache data.");
            return;
        }
        RequestApiFactory.getRequestApi()
                .getHikingAll()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_hiking", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOHikingAllAreas>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "getHikingAll error，code:" + code + "，msg:" + errorMsg);
                        ApiStatistics.onError("api_weather_map_hiking", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                        hikingAllLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOHikingAllAreas result) {
                        if (DTOBaseModel.isValidate(result)) {
                            Trace.d(TAG, "getHikingAll success");
                        } else {
                            Trace.e(TAG, "getHikingAll success，but data invalid");
                            result = null;
                        }
                        hikingAllLiveData.postValue(result);
                        hikingAllCache = result;
                    }
                });
    }

    public MutableLiveData<DTOHikingGeoAreas> getHikingGeoLiveData() {
        return hikingGeoLiveData;
    }

    public MutableLiveData<DTOOilseedFlowerNearbyPois> getOilseedNearbyLiveData() {
        return oilseedNearbyLiveData;
    }

    public MutableLiveData<DTORedLeafNearbyPois> getRedLeafNearbyLiveData() {
        return redLeafNearbyLiveData;
    }

    public MutableLiveData<DTOSakuraNearbyPois> getSakuraNearbyLiveData() {
        return sakuraNearbyLiveData;
    }

    public MutableLiveData<DTOSkiingNearbyPois> getSkiingNearbyLiveData() {
        return skiingNearbyLiveData;
    }

    public MutableLiveData<DTONearByWarningModel> getNearbyWarningLiveData() {
        return nearbyWarningLiveData;
    }

    /**
     * Checks the same-day memory copy first, then goes to the network. The network result is
     * cached even when invalid, and the isValidate check on the next call then forces a new
     * request.
     */
    public void fetchOilseedFlower() {

        if (DTOBaseModel.isValidate(oilseedCache)
                && DateUtil.isSameDay(System.currentTimeMillis(), oilseedCache.getServerTime())) {
            oilseedLiveData.postValue(oilseedCache);
            Trace.d(TAG, "getOilseedFlower user memory cache data.");
            return;
        }
        RequestApiFactory.getRequestApi()
                .getOilseedRapeFlower()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_oilseed", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOCommonAllPois>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "getOilseedFlower error，code:" + code + "，msg:" + errorMsg);
                        ApiStatistics.onError("api_weather_map_oilseed", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                        oilseedLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOCommonAllPois result) {
                        Trace.d(TAG, "getOilseedFlower success");
                        oilseedLiveData.postValue(result);
                        oilseedCache = result;
                    }
                });
    }

    public LiveData<AbstractWeatherMapResponse> getRainResponseLiveData() {
        return rainResponseLiveData;
    }

    /**
     * Uses the same same-day memory cache as fetchOilseedFlower, here for the sakura list, and the
     * network result is cached as it came.
     */
    public void fetchSakura() {

        if (DTOBaseModel.isValidate(sakuraCache)
                && DateUtil.isSameDay(System.currentTimeMillis(), sakuraCache.getServerTime())) {
            sakuraLiveData.postValue(sakuraCache);
            Trace.d(TAG, "getSakura user memory cache data.");
            return;
        }
        RequestApiFactory.getRequestApi()
                .getSakura()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_sakura", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOCommonAllPois>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "getSakura error，code:" + code + "，msg:" + errorMsg);
                        ApiStatistics.onError("api_weather_map_sakura", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                        sakuraLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOCommonAllPois result) {
                        Trace.d(TAG, "getSkiing success");
                        sakuraLiveData.postValue(result);
                        sakuraCache = result;
                    }
                });
    }

    /**
     * Tries three sources in turn: the memory copy, then the CacheStore entry, then the network. A
     * stored copy qualifies only if it is valid, from today by server time, and at most 10 minutes
     * old. Example: a copy stamped 23:55 and checked at 00:02 is 7 minutes old but fails the
     * same-day test, so it is fetched again.
     */
    public void fetchRedLeaf() {
        if (DTOBaseModel.isValidate(redLeafCache)
                && DateUtil.isSameDay(System.currentTimeMillis(), redLeafCache.getServerTime())
                && Math.abs(System.currentTimeMillis() - redLeafCache.getServerTime()) < TimeUnit.MINUTES.toMillis(10)) {
            redLeafLiveData.postValue(redLeafCache);
            Trace.d(TAG, "getRedLeaf user memory cache data.");
            return;
        }
        // A hit in the file cache is also put into memory, so the next call stops at the first
        // check.
        DTOCommonAllPois dto = CacheStore.get(RED_LEAF_CACHE_KEY, DTOCommonAllPois.class);
        if (DTOBaseModel.isValidate(dto)
                && DateUtil.isSameDay(System.currentTimeMillis(), dto.getServerTime())
                && Math.abs(System.currentTimeMillis() - dto.getServerTime()) < TimeUnit.MINUTES.toMillis(10)) {
            redLeafLiveData.postValue(dto);
            redLeafCache = dto;
            Trace.d(TAG, "getRedLeaf user file cache data.");
            return;
        }
        RequestApiFactory.getRequestApi()
                .getRedLeaf()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_red_leaf", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOCommonAllPois>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "getRedLeaf error，code:" + code + "，msg:" + errorMsg);
                        ApiStatistics.onError("api_weather_map_red_leaf", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                        redLeafLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOCommonAllPois result) {
                        Trace.d(TAG, "getRedLeaf success");
                        redLeafLiveData.postValue(result);
                        redLeafCache = result;
                        // The network result is written to memory and to CacheStore without a
                        // validity check. The checks above then decide whether it is reused.
                        CacheStore.put(RED_LEAF_CACHE_KEY, result);
                    }
                });
    }

    /**
     * Uses the same same-day memory cache as fetchOilseedFlower, here for the skiing list.
     */
    public void fetchSkiing() {

        if (DTOBaseModel.isValidate(skiingCache)
                && DateUtil.isSameDay(System.currentTimeMillis(), skiingCache.getServerTime())) {
            skiingLiveData.postValue(skiingCache);
            Trace.d(TAG, "getSkiing user memory cache data.");
            return;
        }
        RequestApiFactory.getRequestApi()
                .getSkiing()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_skiing", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOSkiingAllPois>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "getSkiing error，code:" + code + "，msg:" + errorMsg);
                        ApiStatistics.onError("api_weather_map_skiing", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                        skiingLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOSkiingAllPois result) {
                        Trace.d(TAG, "getSkiing success");
                        skiingLiveData.postValue(result);
                        skiingCache = result;
                    }
                });
    }

    public LiveData<DTODisasterTopicList> getDisasterLiveData() {
        return disasterLiveData;
    }

    /**
     * Creates a new merge slot or clears it. Call it with true before a fetchWeatherMap and
     * fetchWeatherMapRBPic pair for the rain type. Requests still in flight keep their old slot
     * and are dropped by the identity check in postRainResponse. With false, rain results go to
     * materialsLiveData and rbPicLiveData separately.
     */
    public void setMergeRain(boolean mergeRain) {
        this.rainMergeRequest = mergeRain ? new RainMergeRequest() : null;
    }

    public MutableLiveData<DTOEarthquakeModel> getEarthquakeLiveData() {
        return earthquakeLiveData;
    }

    public MutableLiveData<DTOWeatherMapMaterials> getMaterialsLiveData() {
        return materialsLiveData;
    }

    /**
     * Fetches the radar picture list. For the rain type with merging on, the result goes into the
     * merge slot captured now. Otherwise it is posted on rbPicLiveData after the entry for
     * selectTime is marked.
     */
    public void fetchWeatherMapRBPic(String type, final WeatherMapTimeAreaTabBean selectTime) {
        final boolean isRainType = TextUtils.equals(type, WeatherMapTypeEnum.Rain.getType());
        final RainMergeRequest rainRequest = isRainType ? rainMergeRequest : null;

        RequestApiFactory.getRequestApi().getWeatherMapV3(type)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_v3", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOWeatherMapRBPic>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "getWeatherMapRBPic error，code:" + code + "，msg:" + errorMsg);
                        ApiStatistics.onError("api_weather_map_v3", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                        // A failure still marks this half as ready with a null picture, so the
                        // merged response can post without it instead of waiting forever.
                        if (null != rainRequest) {
                            rainRequest.rbPicReady = true;
                            postRainResponse(rainRequest, selectTime);
                        } else {
                            rbPicLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onNext(DTOWeatherMapRBPic result) {
                        Trace.d(TAG, "getWeatherMapRBPic success");
                        if (null != rainRequest) {
                            rainRequest.rbPic = result;
                            rainRequest.rbPicReady = true;
                            postRainResponse(rainRequest, selectTime);
                        } else {
                            rbPicLiveData.postValue(selectRBPicTimeArea(result, selectTime));
                        }
                    }
                });
    }

    public MutableLiveData<DTOWeatherMapRBPic> getRbPicLiveData() {
        return rbPicLiveData;
    }

    /**
     * Uses a same-day memory cache for the full warning list, with the network result cached as it
     * came.
     */
    public void fetchWarning() {

        if (DTOBaseModel.isValidate(warningCache)
                && DateUtil.isSameDay(System.currentTimeMillis(), warningCache.getServerTime())) {
            warningLiveData.postValue(warningCache);
            Trace.d(TAG, "getWarning user memory cache data.");
            return;
        }
        RequestApiFactory.getRequestApi()
                .getAllWarning()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map_warning", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOMapWarningModel>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "getWarning error，code:" + code + "，msg:" + errorMsg);
                        ApiStatistics.onError("api_weather_map_warning", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                        warningLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOMapWarningModel result) {
                        Trace.d(TAG, "getWarning success");
                        warningLiveData.postValue(result);
                        warningCache = result;
                    }
                });
    }

    /**
     * Works like fetchWeatherMapRBPic, but for the materials list, posting on materialsLiveData
     * when not merging. In a merge, the code of the selectTime passed to whichever of the two
     * requests answers last goes into the combined response.
     */
    public void fetchWeatherMap(String type, final WeatherMapTimeAreaTabBean selectTime) {
        final boolean isRainType = TextUtils.equals(type, WeatherMapTypeEnum.Rain.getType());
        final RainMergeRequest rainRequest = isRainType ? rainMergeRequest : null;
        RequestApiFactory.getRequestApi()
                .getWeatherMapV2(type)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> ApiStatistics.onEvent("api_weather_map", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<DTOWeatherMapMaterials>() {
                    @Override
                    protected void onFailure(long code, String errorMsg) {
                        Trace.e(TAG, "getWeatherMap error，code:" + code + "，msg:" + errorMsg);
                        ApiStatistics.onError("api_weather_map", AqiDetailData.buildErrorInfo("req_error", code, errorMsg));
                        if (rainRequest != null) {
                            // Marked ready even on failure, as in the picture request, so the
                            // merge is not left waiting.
                            rainRequest.materialsReady = true;
                            postRainResponse(rainRequest, selectTime);
                        } else {
                            materialsLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onNext(DTOWeatherMapMaterials result) {
                        Trace.d(TAG, "getWeatherMap success");
                        if (rainRequest != null) {
                            rainRequest.materials = result;
                            rainRequest.materialsReady = true;
                            postRainResponse(rainRequest, selectTime);
                        } else {
                            // The selection mark is applied to the response object itself before
                            // it is posted.
                            materialsLiveData.postValue(selectMaterialsTimeArea(result, selectTime));
                        }
                    }
                });
    }
}
