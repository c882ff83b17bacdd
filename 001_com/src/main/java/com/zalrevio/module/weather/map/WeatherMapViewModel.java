/*
 * Loads and holds the data for a weather map screen that switches between themed modes: red leaf,
 * skiing, sakura, oilseed, warning, typhoon and a nationwide map. Each load method starts an
 * RxJava request on the io scheduler and observes it on the main thread. It counts the request and
 * any error through EventReporter, then posts the result, or null on failure, into a
 * MutableLiveData for that mode, which the screen observes through the getters. loadNearbyPois
 * reads the shared MapModeConfig singleton at call time to choose the endpoint and the target
 * LiveData, and the two requestBubble methods only build its parameter map. Several loaders keep
 * the last good response in a field and reuse it while its server time is still today; red leaf
 * also checks a file cache and a ten-minute window.
 */
package com.zalrevio.module.weather.map;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.network.BaseObserver;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.log.EventParams;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ActivityUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.WeatherApi;
import com.zalrevio.data.remote.model.disaster.DTODisasterTopicList;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapTimeArea;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaTabBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Scoped to the activity through getInstance, so every fragment of one activity that asks for it
 * shares the same LiveData objects and in-memory caches, and they survive configuration changes
 * until the activity is finished.
 */
public class WeatherMapViewModel extends ViewModel {
    /**
     * Tag for Trace log lines; getTag returns the same value so the anonymous observers and other
     * classes in this package log under one name.
     */
    private static final String TAG = "WeatherMapViewModel";

    /**
     * File cache key under which loadRedLeaf stores the last network red leaf response and reads
     * it back; a changed key will not find entries written under the old one, so the next call
     * goes to the network.
     */
    private static final String redLeafCacheKey = "red_leaf_data_cache_key";

    /**
     * Static and package-private, so it can be called without an instance.
     */
    static String getTag() { return TAG; }
    /**
     * 红叶地图数据
     */
    private DTOCommonAllPois redLeafData;
    /**
     * 滑雪地图数据
     */
    private DTOSkiingAllPois skiingData;
    /**
     * 樱花地图数据
     */
    private DTOCommonAllPois sakuraData;
    /**
     * 预警地图数据
     */
    private DTOMapWarningModel warningData;
    /**
     * 花开地图数据
     */
    private DTOCommonAllPois oilseedData;

    /**
     * 全国图地图数据
     */
    private MutableLiveData<DTOWeatherMapRBPic> rbPicLiveData = new MutableLiveData<>();
    /**
     * 全国图地图数据
     */
    private MutableLiveData<DTOWeatherMapMaterials> weatherMapMaterialsLiveData =
            new MutableLiveData<>();
    /**
     * 全国图泡泡数据
     */
    private MutableLiveData<DTOBubbleInfo> bubbleInfoLiveData = new MutableLiveData<>();
    /**
     * 红叶地图数据
     */
    private MutableLiveData<DTOCommonAllPois> redLeafLiveData = new MutableLiveData<>();
    /**
     * 红叶地图 - 附近视角点位数据
     */
    private MutableLiveData<DTORedLeafNearbyPois> redLeafNearbyLiveData = new MutableLiveData<>();
    /**
     * 滑雪地图数据
     */
    private MutableLiveData<DTOSkiingAllPois> skiingLiveData = new MutableLiveData<>();
    /**
     * 滑雪地图 - 附近视角点位数据
     */
    private MutableLiveData<DTOSkiingNearbyPois> skiingNearbyLiveData = new MutableLiveData<>();
    /**
     * 樱花地图数据
     */
    private MutableLiveData<DTOCommonAllPois> sakuraLiveData = new MutableLiveData<>();
    /**
     * 樱花地图 - 附近视角点位数据
     */
    private MutableLiveData<DTOSakuraNearbyPois> sakuraNearbyLiveData = new MutableLiveData<>();
    /**
     * 花开地图数据
     */
    private MutableLiveData<DTOCommonAllPois> oilseedLiveData = new MutableLiveData<>();
    /**
     * 花开地图 - 附近视角点位数据
     */
    private MutableLiveData<DTOOilseedFlowerNearbyPois> oilseedNearbyLiveData = new MutableLiveData<>();
    /**
     * 台风地图数据
     */
    private MutableLiveData<List<DTOTyphoon>> typhoonLiveData = new MutableLiveData<>();
    /**
     * 预警地图数据
     */
    private final MutableLiveData<DTOMapWarningModel> warningLiveData = new MutableLiveData<>();
    /**
     * 预警地图预警点位数据
     */
    private MutableLiveData<DTONearByWarningModel> nearbyWarningLiveData = new MutableLiveData<>();

    /**
     * Marks the selected time area inside a V3 map response and returns the same object, so the
     * result can be posted directly. A null or invalid response, a null tab, or an empty list
     * passes through unchanged.
     */
    private static DTOWeatherMapRBPic selectRbPicTimeArea(DTOWeatherMapRBPic mRBPic,
                                                          WeatherMapTimeAreaTabBean mSelectTimeArea) {
        // markSelectedTimeArea repeats the tab and list checks; the response check here is what
        // keeps getMapTimeAreaListRBPic from being called on a null object.
        if (DTOBaseModel.isValidate(mRBPic) && DTOBaseModel.isValidate(mSelectTimeArea)
                && CollectionUtil.isNotEmpty(mRBPic.getMapTimeAreaListRBPic())) {
            markSelectedTimeArea(mRBPic.getMapTimeAreaListRBPic(),mSelectTimeArea);
        }
        return mRBPic;
    }

    /**
     * Same as selectRbPicTimeArea, but for the V2 materials response and its getMapTimeAreaList.
     * The object is modified in place and returned as is.
     */
    private static DTOWeatherMapMaterials selectMaterialsTimeArea(DTOWeatherMapMaterials mapMaterials,
                                                          WeatherMapTimeAreaTabBean mSelectTimeArea) {
        if (DTOBaseModel.isValidate(mapMaterials) && DTOBaseModel.isValidate(mSelectTimeArea)
                && CollectionUtil.isNotEmpty(mapMaterials.getMapTimeAreaList())) {
            markSelectedTimeArea(mapMaterials.getMapTimeAreaList(),mSelectTimeArea);
        }
        return mapMaterials;
    }

    /**
     * Returns the activity-scoped instance, or null when ActivityUtil reports the activity as not
     * alive, so every caller must null-check the result.
     */
    public static WeatherMapViewModel getInstance(Activity mActivity) {
        if (ActivityUtil.isAlive(mActivity)) {
            // The cast requires a FragmentActivity; any other Activity subclass throws
            // ClassCastException here. ViewModelProviders creates the instance on the first call
            // and returns that same one on later calls for the same activity.
            return ViewModelProviders.of((FragmentActivity) mActivity)
                    .get(WeatherMapViewModel.class);
        }
        return null;
    }

    /**
     * 按选中的时段标记选中状态，未匹配到时恢复原有选中状态
     */
    private static void markSelectedTimeArea(List<? extends AbstractWeatherMapTimeArea> timeAreas,
                                             final WeatherMapTimeAreaTabBean timeAreaTab) {

        // Nothing is changed for an invalid tab or an empty list, so an existing selection stays
        // as it was.
        if (!DTOBaseModel.isValidate(timeAreaTab) || !CollectionUtil.isNotEmpty(timeAreas)) {
            return;
        }
        // Snapshot of each entry's current selection, by index, taken before the loop below clears
        // the flags. It lets the method undo its changes when no code matches.
        List<Boolean> pastSelectList = new ArrayList<>(timeAreas.size());
        for (AbstractWeatherMapTimeArea timeArea : timeAreas) {
            // Null or invalid entries are recorded as false, so the snapshot has one value per
            // index and the restore loop can read it by position.
            pastSelectList.add(timeArea != null && DTOBaseModel.isValidate(timeArea)?
                    timeArea.isSelected() : false);
        }
        // TextUtils.equals is null-safe and treats two nulls as equal, so a tab with a null code
        // matches entries whose code is also null.
        String selectCode = timeAreaTab.getCode();
        boolean selected = false;
        // Every valid entry with the matching code is selected, not only the first, so duplicate
        // codes all end up selected. Every other non-null entry, including an invalid one, is
        // cleared.
        for (AbstractWeatherMapTimeArea timeArea : timeAreas) {
            if (DTOBaseModel.isValidate(timeArea) &&
                    TextUtils.equals(timeArea.getCode(), selectCode)) {
                timeArea.setSelected(true);
                selected = true;
            } else if (timeArea != null) {
                timeArea.setSelected(false);
            }
        }
        // Example: codes [A, B, C] with B selected. Selecting C leaves only C true. Selecting Z
        // first sets all three to false, then this loop restores the snapshot, so B is true again
        // and the old selection is kept.
        if(!selected) {
            for (int size = 0; size < timeAreas.size(); size++) {
                AbstractWeatherMapTimeArea timeArea = timeAreas.get(size);
                if (timeArea != null) {
                    timeArea.setSelected(pastSelectList.get(size));
                }
            }
        }
    }

    /**
     * 获取红叶地图数据
     */
    public MutableLiveData<DTOCommonAllPois> getRedLeafLiveData() {
        return redLeafLiveData;
    }

    /**
     * 获取滑雪地图数据
     */
    public MutableLiveData<DTOSkiingAllPois> getSkiingLiveData() {
        return skiingLiveData;
    }

    /**
     * 获取樱花地图数据
     */
    public MutableLiveData<DTOCommonAllPois> getSakuraLiveData() {
        return sakuraLiveData;
    }

    /**
     * 获取花开地图数据
     */
    public MutableLiveData<DTOCommonAllPois> getOilseedLiveData() {
        return oilseedLiveData;
    }

    /**
     * 获取预警地图数据
     */
    public MutableLiveData<DTOMapWarningModel> getWarningLiveData() {
        return warningLiveData;
    }

    /**
     * 按当前地图模式请求附近点位数据或全国图气泡信息
     */
    public void loadNearbyPois(HashMap<String, Object> params , boolean autoPlay) {
        // Modes are checked in a fixed order (red leaf, skiing, sakura, oilseed, warning), and the
        // first one that is active wins. The final else covers the nationwide map, so the branch
        // depends on the mode at call time, not when the response arrives.
        if (MapModeConfig.getInstance().isRedLeafMode()) {
            // These removals and the put below change the caller's map. The nearby endpoints get
            // neither mapType nor timeAreaCode, and they always get needPop set to true.
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop",true);
            io.reactivex.Observable<DTORedLeafNearbyPois> mObservable =
                    WeatherApi.getInstance().getNearbyPoiList(params);
            // The request runs on the io scheduler, and doOnSubscribe counts one req_total event
            // for each subscription. The callbacks run on the main thread.
            mObservable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> EventReporter
                            .onEvent("api_weather_map_bubble_red_leaf",
                                    "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTORedLeafNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            // Errors are logged and reported with the server code and message
                            // under the same event name as the request count, so totals and errors
                            // can be compared per endpoint.
                            Trace.e(getTag(),
                                    "getNearbyPoiList error，code:" + code + "，msg:" + msg);
                            EventReporter.onEventWithParams("api_weather_map_bubble_red_leaf",
                                    EventParams.build("req_error",
                                            code, msg));
                            // Null is posted so observers can leave a loading state. Observers
                            // must treat null as a failed request, not as an empty result.
                            redLeafNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTORedLeafNearbyPois redLeafNearbyPois) {
                            Trace.d(getTag(), "getNearbyPoiList success");
                            // When the caller passed a String id, it is copied onto a valid
                            // response, so observers can tell which point the result belongs to. A
                            // missing id or one of another type leaves the response untouched.
                            if (DTOBaseModel.isValidate(redLeafNearbyPois)
                                && params.containsKey("id")
                                && params.get("id") != null
                                && params.get("id") instanceof String) {
                                    redLeafNearbyPois.setRedLeafId(
                                        (String) params.get("id"));
                            }
                            // An invalid response is still posted here as is; only the id stamping
                            // depends on isValidate.
                            redLeafNearbyLiveData.postValue(redLeafNearbyPois);
                        }
                    });
        } else if (MapModeConfig.getInstance().isSkiingMode()) {
            // Same parameter rewrite as the red leaf branch; the only differences are the
            // endpoint, the event name and the target LiveData.
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop",true);
            io.reactivex.Observable<DTOSkiingNearbyPois> mObservable =
                    WeatherApi.getInstance().getNearbySkiingList(params);
            mObservable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> EventReporter
                            .onEvent("api_weather_map_bubble_skiing",
                                    "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOSkiingNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.e(getTag(),
                                    "getNearbySkiingList error，code:" + code + "，msg:" + msg);
                            EventReporter.onEventWithParams("api_weather_map_bubble_skiing",
                                    EventParams.build("req_error",
                                            code, msg));
                            skiingNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOSkiingNearbyPois skiingNearbyPois) {
                            Trace.d(getTag(), "getNearbySkiingList success");
                            if (DTOBaseModel.isValidate(skiingNearbyPois)
                                && params.containsKey("id")
                                && params.get("id") != null
                                && params.get("id") instanceof String) {
                                // The skiing response carries the id through setSkiId instead of a
                                // red leaf field.
                                skiingNearbyPois.setSkiId(
                                    (String) params.get("id"));
                            }
                            skiingNearbyLiveData.postValue(skiingNearbyPois);
                        }
                    });
        } else if (MapModeConfig.getInstance().isSakuraMode()) {
            // Same rewrite again for sakura; results go to sakuraNearbyLiveData, and the String id
            // is stamped through setSakuraId.
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop",true);
            io.reactivex.Observable<DTOSakuraNearbyPois> mObservable =
                    WeatherApi.getInstance().getNearbySakuraList(params);
            mObservable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> EventReporter
                            .onEvent("api_weather_map_bubble_sakura",
                                    "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOSakuraNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.e(getTag(),
                                    "getNearbySakuraList error，code:" + code + "，msg:" + msg);
                            EventReporter.onEventWithParams("api_weather_map_bubble_sakura",
                                    EventParams.build("req_error",
                                            code, msg));
                            sakuraNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOSakuraNearbyPois sakuraNearbyPois) {
                            Trace.d(getTag(), "getNearbySakuraList success");
                            if (DTOBaseModel.isValidate(sakuraNearbyPois)
                                && params.containsKey("id")
                                && params.get("id") != null
                                && params.get("id") instanceof String) {
                                    sakuraNearbyPois.setSakuraId((String) params.get("id"));
                            }
                            sakuraNearbyLiveData.postValue(sakuraNearbyPois);
                        }
                    });
        } else if (MapModeConfig.getInstance().isOilseedMode()) {
            // Oilseed branch, with the same rewrite and id stamping through setOilseedFlowerId;
            // its event name ends in _oilseed.
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            io.reactivex.Observable<DTOOilseedFlowerNearbyPois> mObservable =
                    WeatherApi.getInstance().getNearbyOilseedFlowerList(params);
            mObservable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> EventReporter
                            .onEvent("api_weather_map_bubble_oilseed",
                                    "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOOilseedFlowerNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.e(getTag(),
                                    "getNearbyOilseedFlowerList error，code:" + code + "，msg:" + msg);
                            EventReporter.onEventWithParams("api_weather_map_bubble_oilseed",
                                    EventParams.build("req_error",
                                            code, msg));
                            oilseedNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOOilseedFlowerNearbyPois oilseedFlowerNearbyPois) {
                            Trace.d(getTag(), "getNearbyOilseedFlowerList success");
                            if (DTOBaseModel.isValidate(oilseedFlowerNearbyPois)
                                    && params.containsKey("id")
                                    && params.get("id") != null
                                    && params.get("id") instanceof String) {
                                oilseedFlowerNearbyPois.setOilseedFlowerId((String) params.get("id"));
                            }
                            oilseedNearbyLiveData.postValue(oilseedFlowerNearbyPois);
                        }
                    });
        } else if (MapModeConfig.getInstance().isWarningMode()) {
            // Warning branch: same rewrite and request flow as the others, but its onNext does not
            // stamp the id onto the response.
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            io.reactivex.Observable<DTONearByWarningModel> mObservable =
                    WeatherApi.getInstance().getNearBylWarning(params);
            mObservable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> EventReporter.onEvent("api_weather_map_bubble_warning",
                            "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTONearByWarningModel>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.e(getTag(),
                                    "getNearbyWarningList error，code:" + code + "，msg:" + msg);
                            EventReporter.onEventWithParams("api_weather_map_bubble_warning",
                                    EventParams.build("req_error",
                                            code, msg));
                            nearbyWarningLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTONearByWarningModel warningModel) {
                            Trace.d(getTag(), "getNearbyWarningList success");
                            // The response is posted unchanged; nothing from params is attached to
                            // it.
                            nearbyWarningLiveData.postValue(warningModel);
                        }
                    });
        } else {
            // The nationwide bubble endpoints get no id. mapType and timeAreaCode stay in the map
            // here, unlike in the themed branches above.
            params.remove("id");
            // Read once and captured by the lambdas below, so the log text, event name and
            // endpoint stay consistent even if the config changes while the request is in flight.
            boolean isUseNewApi = MapModeConfig.getInstance().isWeatherMapV3();
            //获取全国图数据
            String nameMethod = isUseNewApi? "getWeatherMapV3Data" : "getWeatherMapV2Data";
            // V3 and V2 both return DTOBubbleInfo, so one observer and one LiveData serve both
            // versions.
            io.reactivex.Observable<DTOBubbleInfo> mObservable = isUseNewApi?
                    WeatherApi.getInstance().getWeatherMapV3Data(params) :
                    WeatherApi.getInstance().getWeatherMapV2Data(params);
            mObservable.subscribeOn(Schedulers.io())
                    .doOnSubscribe(disposable -> EventReporter.onEvent(isUseNewApi?
                                    "api_weather_map_bubble_v3" :
                                    "api_weather_map_bubble",
                            "req_total"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOBubbleInfo>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.e(getTag(),
                                    nameMethod + " error，code:" + code + "，msg:" + msg);
                            EventReporter.onEventWithParams(isUseNewApi? "api_weather_map_bubble_v3"
                                            : "api_weather_map_bubble",
                                    EventParams.build("req_error",
                                            code, msg));
                            bubbleInfoLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOBubbleInfo bubbleInfo) {
                            Trace.d(getTag(), nameMethod + " success");
                            // The caller's autoPlay flag is carried on the response object, so
                            // observers read it together with the data instead of keeping it
                            // separately.
                            bubbleInfo.setAutoPlay(autoPlay);
                            bubbleInfoLiveData.postValue(bubbleInfo);
                        }
                    });
        }
    }

    /**
     * 加载红叶地图数据
     */
    public void loadRedLeaf() {
        // 如果数据未更新，使用内存缓存
        if (DTOBaseModel.isValidate(redLeafData) && DateUtil.isSameDay(System
                .currentTimeMillis(), redLeafData.getServerTime() * 1000L)
                && Math.abs(System.currentTimeMillis() - redLeafData.getServerTime() * 1000L)
                < TimeUnit.MINUTES.toMillis(10)) {
            // Reached only when the memory copy is valid, its server time is on today's date, and
            // it is less than ten minutes old. getServerTime is in seconds; the 1000L literal
            // turns it into milliseconds in long arithmetic. Math.abs also covers a server time
            // ahead of the device clock. Example: a copy from 23:55 read at 00:02 is seven minutes
            // old but is not on the same day, so it falls through.
            redLeafLiveData.postValue(redLeafData);
            Trace.d(TAG, "getRedLeaf user memory cache data.");
            return;
        }
        // 如果内存没有更新过数据，使用文件缓存数据
        DTOCommonAllPois cacheRedLeafResult =
                com.melvinex.core.cache.file.FileCache.get(
                        redLeafCacheKey, DTOCommonAllPois.class);
        // The file cache gets the same same-day and ten-minute test as the memory copy, so a value
        // saved by an earlier session is used only if it is still that fresh.
        if (DTOBaseModel.isValidate(cacheRedLeafResult)
                && DateUtil.isSameDay(System.currentTimeMillis(),
                cacheRedLeafResult.getServerTime() * 1000L)
                && Math.abs(System.currentTimeMillis() - cacheRedLeafResult.getServerTime() * 1000L)
                < TimeUnit.MINUTES.toMillis(10)) {
            redLeafLiveData.postValue(cacheRedLeafResult);
            // The file value is promoted into memory, so the next call within the window returns
            // at the first check without reading the file.
            redLeafData = cacheRedLeafResult;
            Trace.d(TAG, "getRedLeaf user file cache data.");
            return;
        }
        //数据过期进行网络请求
        WeatherApi.getInstance().getRedLeaf().subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter
                        .onEvent("api_weather_map_red_leaf",
                                "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCommonAllPois>() {
                    // On failure neither cache is cleared; observers get null, and a later call
                    // retries the network because the stale copies fail the freshness test.
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.e(getTag(), "getRedLeaf error，code:" + code + "，msg:" + msg);
                        EventReporter.onEventWithParams("api_weather_map_red_leaf",
                                EventParams.build("req_error",
                                        code, msg));
                        redLeafLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOCommonAllPois redLeafResult) {
                        Trace.d(getTag(), "getRedLeaf success");
                        // On success the value is posted, kept in memory and written to the file
                        // cache, so the next call can be served from either cache while it is
                        // still fresh.
                        redLeafLiveData.postValue(redLeafResult);
                        redLeafData = redLeafResult;
                        com.melvinex.core.cache.file.FileCache.put(redLeafCacheKey,
                                redLeafResult);
                    }
                });
    }

    /**
     * 获取全国图静态泡泡数据
     */
    public MutableLiveData<DTOBubbleInfo> getBubbleInfoLiveData() {
        // Receives nationwide bubble responses from loadNearbyPois; any response posted there
        // carries the caller's autoPlay flag.
        return bubbleInfoLiveData;
    }

    /**
     * 获取全国图静态泡泡数据
     */
    public void requestBubbleByArea(String mapType, String timeAreaCode,
                                    int areaId, int areaType, String showName, String id,
                                    boolean autoPlay, DBMenuArea dbMenuArea) {
        // Builds the parameter map for an area-based request; loadNearbyPois then decides, by the
        // current mode, which keys survive and which endpoint receives it.
        HashMap<String, Object> params = new HashMap<>();
        //获取二级导航泡泡信息
        params.put("areaId", areaId);
        // areaId and areaType are always sent as boxed ints; mapType and timeAreaCode are put even
        // when null.
        params.put("areaType", areaType);
        params.put("mapType", mapType);
        params.put("timeAreaCode", timeAreaCode);
        // showName and id are added only when not empty, so loadNearbyPois finds no id key and
        // skips stamping the response.
        if (StringUtil.isNotEmpty(showName)) {
            params.put("showName", showName);
        }
        if (StringUtil.isNotEmpty(id)) {
            params.put("id", id);
        }
        // With a menu area, its origin, geo and AOI name are sent as well; a null dbMenuArea
        // leaves these keys out.
        if (dbMenuArea != null) {
            params.put("areaOrigin", dbMenuArea.getAreaOrigin());
            params.put("geo", dbMenuArea.getAreaGeo());
            params.put("aoiName", dbMenuArea.getAreaAoiName());
        }
        // The map is new for each call, so the key removals inside loadNearbyPois never reach
        // other requests.
        loadNearbyPois(params, autoPlay);
    }

    /**
     * 获取全国图静态泡泡数据
     */
    public void requestBubbleByLocation(String mapType, String timeAreaCode,
                                         double lat, double lon, String showName, String id,
                                         boolean autoPlay) {
        // Same as requestBubbleByArea but keyed by coordinates; lat and lon go in as boxed
        // doubles, and no menu area fields are sent.
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("mapType", mapType);
        params.put("timeAreaCode", timeAreaCode);
        if (StringUtil.isNotEmpty(showName)) {
            params.put("showName", showName);
        }
        if (StringUtil.isNotEmpty(id)) {
            params.put("id", id);
        }
        // Result delivery depends on the current map mode: one of the nearby LiveData objects, or
        // bubbleInfoLiveData.
        loadNearbyPois(params, autoPlay);
    }

    /**
     * 获取花开地图 - 附近视角数据
     */
    public MutableLiveData<DTOOilseedFlowerNearbyPois> getOilseedNearbyLiveData() {
        // Filled by the oilseed branch of loadNearbyPois, with null after a failed request.
        return oilseedNearbyLiveData;
    }

    /**
     * 获取红叶地图 - 附近视角数据
     */
    public MutableLiveData<DTORedLeafNearbyPois> getRedLeafNearbyLiveData() {
        // Filled by the red leaf branch of loadNearbyPois; a valid response carries the requested
        // id when one was passed.
        return redLeafNearbyLiveData;
    }

    /**
     * 获取滑雪地图 - 附近视角数据
     */
    public MutableLiveData<DTOSkiingNearbyPois> getSkiingNearbyLiveData() {
        return skiingNearbyLiveData;
    }

    /**
     * 获取樱花地图 - 附近视角数据
     */
    public MutableLiveData<DTOSakuraNearbyPois> getSakuraNearbyLiveData() {
        return sakuraNearbyLiveData;
    }

    /**
     * Filled by the warning branch of loadNearbyPois, whose responses never carry the requested
     * id.
     */
    public MutableLiveData<DTONearByWarningModel> getNearbyWarningLiveData() {
        return nearbyWarningLiveData;
    }

    /**
     * 加载花开地图数据
     */
    public void loadOilseed() {
        // 如果数据未更新，使用内存数据
        if (DTOBaseModel.isValidate(oilseedData) && DateUtil
                .isSameDay(System.currentTimeMillis(),
                        oilseedData.getServerTime() * 1000L)) {
            // Unlike red leaf, the memory copy is reused for the whole calendar day of its server
            // time, with no ten-minute limit and no file cache.
            oilseedLiveData.postValue(oilseedData);
            Trace.d(TAG, "getOilseedFlower user memory cache data.");
            return;
        }
        // Runs only when there is no valid copy from today; the same request, threading and event
        // pattern is used by the other loaders.
        WeatherApi.getInstance().getOilseedRapeFlower()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter
                        .onEvent("api_weather_map_oilseed",
                                "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCommonAllPois>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.e(getTag(), "getOilseedFlower error，code:" + code + "，msg:" + msg);
                        EventReporter.onEventWithParams("api_weather_map_oilseed",
                                EventParams.build("req_error",
                                        code, msg));
                        // The previous oilseedData is kept on failure, but it is not posted;
                        // observers see null.
                        oilseedLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOCommonAllPois redLeafResult) {
                        Trace.d(getTag(), "getOilseedFlower success");
                        oilseedLiveData.postValue(redLeafResult);
                        // Stored after posting, so the next same-day call returns the memory copy
                        // without a request.
                        oilseedData = redLeafResult;
                    }
                });
    }

    /**
     * 加载预警地图数据
     */
    public void loadWarning() {
        // 如果数据未更新，使用内存数据
        if (DTOBaseModel.isValidate(warningData) && DateUtil
                .isSameDay(System.currentTimeMillis(),
                        warningData.getServerTime() * 1000L)) {
            // Same-day reuse of the last warning response, with the same rule as loadOilseed.
            warningLiveData.postValue(warningData);
            Trace.d(TAG, "getWarning user memory cache data.");
            return;
        }
        // getAllWarning feeds warningLiveData, which is separate from the nearby warning results
        // of loadNearbyPois.
        WeatherApi.getInstance().getAllWarning()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter
                        .onEvent("api_weather_map_warning",
                                "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOMapWarningModel>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.e(getTag(), "getWarning error，code:" + code + "，msg:" + msg);
                        EventReporter.onEventWithParams("api_weather_map_warning",
                                EventParams.build("req_error",
                                        code, msg));
                        warningLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOMapWarningModel warningResult) {
                        Trace.d(getTag(), "getWarning success");
                        warningLiveData.postValue(warningResult);
                        // Only a successful response replaces the memory copy; failures leave it
                        // as it was.
                        warningData = warningResult;
                    }
                });
    }

    /**
     * 加载滑雪地图数据
     */
    public void loadSkiing() {
        // 如果数据未更新，使用内存数据
        if (DTOBaseModel.isValidate(skiingData) && DateUtil
                .isSameDay(System.currentTimeMillis(),
                        skiingData.getServerTime() * 1000L)) {
            // Same-day reuse of the last skiing response, following the same rule as loadOilseed.
            skiingLiveData.postValue(skiingData);
            Trace.d(TAG, "getSkiing user memory cache data.");
            return;
        }
        WeatherApi.getInstance().getSkiing()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter
                        .onEvent("api_weather_map_skiing",
                                "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOSkiingAllPois>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.e(getTag(), "getSkiing error，code:" + code + "，msg:" + msg);
                        EventReporter.onEventWithParams("api_weather_map_skiing",
                                EventParams.build("req_error",
                                        code, msg));
                        skiingLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOSkiingAllPois redLeafResult) {
                        Trace.d(getTag(), "getSkiing success");
                        skiingLiveData.postValue(redLeafResult);
                        // The cached skiing data is replaced only after a successful response has
                        // been posted.
                        skiingData = redLeafResult;
                    }
                });
    }

    /**
     * 加载樱花地图数据
     */
    public void loadSakura() {
        // 如果数据未更新，使用内存数据
        if (DTOBaseModel.isValidate(sakuraData) && DateUtil
                .isSameDay(System.currentTimeMillis(),
                        sakuraData.getServerTime() * 1000L)) {
            // Same-day reuse of the last sakura response, following the same rule as loadOilseed.
            sakuraLiveData.postValue(sakuraData);
            Trace.d(TAG, "getSakura user memory cache data.");
            return;
        }
        WeatherApi.getInstance().getSakura()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter
                        .onEvent("api_weather_map_sakura",
                                "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCommonAllPois>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.e(getTag(), "getSakura error，code:" + code + "，msg:" + msg);
                        EventReporter.onEventWithParams("api_weather_map_sakura",
                                EventParams.build("req_error",
                                        code, msg));
                        sakuraLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOCommonAllPois redLeafResult) {
                        Trace.d(getTag(), "getSakura success");
                        sakuraLiveData.postValue(redLeafResult);
                        // Kept for the same-day check at the top of the next loadSakura call.
                        sakuraData = redLeafResult;
                    }
                });
    }

    /**
     * 获取台风地图数据
     */
    public LiveData<List<DTOTyphoon>> getTyphoonLiveData() {
        // Exposed as read-only LiveData, so only this class can post typhoon lists.
        return typhoonLiveData;
    }

    /**
     * 加载台风地图数据
     */
    public void loadTyphoons() {
        // Typhoons have no cache, so every call makes a request. The typhoon list is taken from
        // the disaster topic list response.
        WeatherApi.getInstance().getDisasterTopicList("1")
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter.onEvent("api_weather_map_disaster", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTODisasterTopicList>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.e(getTag(), "getDisasterTopicList error，code:" + code + "，msg:" + msg);
                        EventReporter.onEventWithParams("api_weather_map_disaster", EventParams.build("req_error", code, msg));
                        // Null on failure, the same value posted when the response itself is null;
                        // observers cannot tell these two cases apart.
                        typhoonLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTODisasterTopicList dtoDisasterTopicList) {
                        Trace.d(getTag(), "getDisasterTopicList success");
                        // A null response posts null instead of throwing; otherwise the list is
                        // posted as returned, which may itself be null or empty.
                        typhoonLiveData.postValue(dtoDisasterTopicList == null ? null : dtoDisasterTopicList.getTyphoonList());
                    }
                });
    }

    /**
     * 请求全国图V2数据
     */
    public void loadWeatherMapV2(String mapType, WeatherMapTimeAreaTabBean selectTimeArea) {
        // The time area selection is applied to the response before posting, so observers get data
        // whose selected entry already matches the tab they had.
        WeatherApi.getInstance().getWeatherMapV2(mapType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter.onEvent("api_weather_map", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOWeatherMapMaterials>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.e(getTag(), "getWeatherMap error，code:" + code + "，msg:" + msg);
                        EventReporter.onEventWithParams("api_weather_map", EventParams.build("req_error", code, msg));
                        weatherMapMaterialsLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOWeatherMapMaterials weatherMapMaterials) {
                        Trace.d(getTag(), "getWeatherMap success");
                        // The response object is changed in place and posted; null after a
                        // failure, or a response with no time areas, is posted as is.
                        weatherMapMaterialsLiveData.postValue(
                                selectMaterialsTimeArea(weatherMapMaterials, selectTimeArea));
                    }
                });
    }

    /**
     * 请求全国图V3数据
     */
    public void loadWeatherMapV3(String mapType, WeatherMapTimeAreaTabBean selectTimeArea) {
        // V3 counterpart of loadWeatherMapV2; it posts to rbPicLiveData, which is separate from
        // the V2 materials LiveData.
        WeatherApi.getInstance().getWeatherMapV3(mapType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> EventReporter.onEvent("api_weather_map_v3", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOWeatherMapRBPic>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.e(getTag(), "getWeatherMapRBPic error，code:" + code + "，msg:" + msg);
                        EventReporter.onEventWithParams("api_weather_map_v3", EventParams.build("req_error", code, msg));
                        rbPicLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOWeatherMapRBPic weatherMapRBPic) {
                        Trace.d(getTag(), "getWeatherMapRBPic success");
                        // The selection marking runs on the main thread before posting, so
                        // observers never see the server's original selection flags.
                        rbPicLiveData.postValue(
                                selectRbPicTimeArea(weatherMapRBPic, selectTimeArea));
                    }
                });
    }

    /**
     * Receives V3 map responses from loadWeatherMapV3, with the requested time area already
     * marked, or null after a failure.
     */
    public MutableLiveData<DTOWeatherMapRBPic> getRbPicLiveData() {
        return rbPicLiveData;
    }

    /**
     * Receives V2 map responses from loadWeatherMapV2, with the same selection marking applied, or
     * null after a failure.
     */
    public MutableLiveData<DTOWeatherMapMaterials> getWeatherMapMaterialsLiveData() {
        return weatherMapMaterialsLiveData;
    }
}
