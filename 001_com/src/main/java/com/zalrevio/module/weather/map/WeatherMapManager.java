/*
 * Holds the weather map's shared state behind the one instance that getInstance hands out: the
 * selected layer type, the time areas and frames of the last map response, the typhoon choice, the
 * point data of each spot layer and the chosen location. A map response enters through
 * applyMapResponse, which rebuilds the time areas and tabs and calls loadTimeArea for the selected
 * area. loadTimeArea copies that area's frames and sets the slider's length, positions per frame,
 * seconds per position and playback delay; getImageAtFrame, getFrameTime and getFrameContent then
 * turn slider positions into times with those values. fetchMapData and fetchBubbleInfo choose the
 * view model request from the layer type, while setDisasterTopicList, setTyphoonCode and
 * setSourceCode keep the typhoon code and forecast source pointing at data that exists. Apart from
 * instance creation, the fields are read and written without locking.
 */
package com.zalrevio.module.weather.map;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.amap.api.maps.CoordinateConverter;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.CommonPrefs;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DisplayUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.model.disaster.DTODisasterTopicList;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonForecast;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.hiking.bean.DTOHikingAllAreas;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapImage;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapResponse;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapTimeArea;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTOProvince;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.util.TyphoonUtils;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaTabBean;
import com.zalrevio.module.weather.map.viewmodel.WeatherMapViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @par 地图管理类
 *
 */
public class WeatherMapManager {

    public static final String TAG = "WeatherMapManager";

    /** 数据刷新间隔：5 分钟 */
    public static final long REFRESH_INTERVAL_MS = 5 * 60 * 1000L;
    /** 低性能阈值：总内存 > 4G 视为高端机 */
    private static final long HIGH_TOTAL_MEMORY_BYTES = 4L * 1024 * 1024 * 1024;
    /** 可用内存阈值：可用内存 > 1G 视为高端机 */
    private static final long HIGH_AVAILABLE_MEMORY_BYTES = 1L * 1024 * 1024 * 1024;
    /** 低性能判断时需要满足的最小核数（> 4 核才算高端机） */
    private static final int MIN_CPU_CORES = 4;
    private static final String SATELLITE_MODE_KEY = "map_satellite_mode_enabled";
    private static final String TOOLS_STATUS_KEY = "weather_tools_status";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor has finished.
     */
    private static volatile WeatherMapManager instance;
    /**
     * Null until isLowPerformanceMode first runs; after that it holds that first answer for the
     * life of the process.
     */
    private static Boolean lowPerformanceCache;
    private DTOLocationInfo defaultLocation = null;
    /**
     * Slider positions per frame; calcFrameOffset multiplies a frame index by it, and times
     * frameStepMs it gives the seconds between frames (12 × 300 = 3600).
     */
    private int frameAccuracy;
    private DTODisasterTopicList disasterTopicList;
    private DTOCommonAllPois oilseedRapePois;
    private DTOMapWarningModel warningModel;
    private DTOLocationInfo currentLocation = null;
    private List<String> scaleList;
    private DTOCommonAllPois redLeafPois;
    /**
     * Playback delay in milliseconds, set by the time area config methods and tripled on
     * low-performance devices.
     */
    private int frameInterval;
    private WeatherMapTypeEnum selectedMapType;
    /**
     * Created on the first add; a copy-on-write set lets a listener add or remove listeners while
     * setContentMode is iterating.
     */
    private CopyOnWriteArraySet<ContentModeListener> contentModeListeners;
    private List<AbstractWeatherMapTimeArea> timeAreas;
    private AbstractWeatherMapTimeArea selectedTimeArea;
    private final List<WeatherMapTimeAreaTabBean> timeAreaTabs;
    /**
     * Wall-clock milliseconds of the last applyMapResponse call, whether or not that response was
     * usable; 0 before any call.
     */
    private long lastFetchTime;
    private DTOCommonAllPois sakuraPois;
    /**
     * Server time from the last response, in the same seconds unit as image timestamps, as
     * getCurrentFrameIndex compares the two directly.
     */
    private long serverTime;
    /**
     * Despite the name, the seconds one slider position advances: getFrameTime adds progress ×
     * frameStepMs to startTime and only then converts the sum to milliseconds.
     */
    private long frameStepMs;
    /**
     * Integer.MIN_VALUE means no typhoon is chosen.
     */
    private int typhoonCode;
    private DTOBubbleInfo bubbleInfo;
    private int maxProgress;
    private long startTime;
    private DTOEarthquakeModel earthquakeModel;
    /**
     * Typhoon forecast source: "china", "multi_model" or the station code of one forecast;
     * setSourceCode and the refresh methods keep it from being empty.
     */
    private String sourceCode;
    /**
     * Maps an index into frameImages to that frame's time in epoch milliseconds, only for frames
     * that are later today; rebuilt by cacheFrameTimes.
     */
    private final Map<Integer, Long> frameTimestamps;
    /**
     * Frames of the selected time area; getImageAtFrame stops at the first later timestamp, so the
     * list is expected in ascending time order.
     */
    private final List<AbstractWeatherMapImage> frameImages;
    private DTOSkiingAllPois skiingPois;
    private boolean simpleMode;
    private String tutorial;
    private boolean havePois = false;
    private DTOHikingAllAreas hikingAreas;
    /**
     * The tutorial page url of the layer shown, for the tools view to follow.
     */
    private final MutableLiveData<String> tutorialUrlLiveData = new MutableLiveData<>();

    /**
     * Invalid or null bubble data has no trend; the minute rain trend is checked first, then any
     * other trend the bubble carries.
     */
    public static boolean hasTrendData(DTOBubbleInfo bubbleInfo) {
        if (!DTOBaseModel.isValidate(bubbleInfo)) {
            return false;
        }

        if (bubbleInfo.shouldUseMinuteRainTrendData()) {
            return true;
        }

        return bubbleInfo.hasOtherTrendData();
    }

    /**
     * Keeps sourceCode while the selected typhoon still has data for it and otherwise picks a new
     * one. Example: with sourceCode "multi_model" and a typhoon that only has a China path, both
     * early returns fail, getTyphoonForecast("multi_model") finds no forecast unless a station
     * uses that code, and resolveTyphoonSource returns "china". It reads getSelectedTyphoon, so
     * refreshTyphoonCode must run first.
     */
    private void refreshTyphoonMode() {
        DTOTyphoon typhoon = getSelectedTyphoon();
        if (!DTOBaseModel.isValidate(typhoon)) {
            sourceCode = "china";
            return;
        }

        if (TextUtils.equals(sourceCode, "multi_model")
                && TyphoonUtils.hasMultiModelPath(typhoon)) {
            return;
        }

        if (TextUtils.equals(sourceCode, "china")
                && TyphoonUtils.hasChinaPath(typhoon)) {
            return;
        }

        DTOTyphoonForecast selectedForecast = getTyphoonForecast(sourceCode);
        if (selectedForecast != null) {
            return;
        }

        sourceCode = resolveTyphoonSource(typhoon);
    }

    /**
     * Keeps typhoonCode when a valid typhoon still has it, else moves it to the first valid
     * typhoon, else to Integer.MIN_VALUE; only an empty or missing list also resets the source to
     * "china".
     */
    private void refreshTyphoonCode() {
        List<DTOTyphoon> typhoonList = getTyphoonList();
        if (!CollectionUtil.isNotEmpty(typhoonList)) {
            typhoonCode = Integer.MIN_VALUE;
            sourceCode = "china";
            return;
        }

        for (DTOTyphoon target : typhoonList) {
            if (DTOBaseModel.isValidate(target) && target.getCode() == typhoonCode) {
                return;
            }
        }

        for (DTOTyphoon candidate : typhoonList) {
            if (DTOBaseModel.isValidate(candidate)) {
                typhoonCode = candidate.getCode();
                return;
            }
        }

        typhoonCode = Integer.MIN_VALUE;
    }

    /**
     * Clears first so no index from the previous time area survives; the keys are positions in
     * frameImages, so this must run after that list is refilled. Frames that are already past or
     * not today are left out.
     */
    private void cacheFrameTimes() {
        frameTimestamps.clear();
        if (!CollectionUtil.isNotEmpty(frameImages)) {
            return;
        }

        for (int i = 0; i < frameImages.size(); i++) {
            long startTime = DateUtil.toMillis(frameImages.get(i).getTimestamp());
            if (!DateUtil.isPast(startTime) && DateUtil.isToday(startTime)) {
                frameTimestamps.put(i, startTime);
            }
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids the lock once the instance exists, and the
     * second check inside the lock stops two threads from each creating one.
     */
    public static WeatherMapManager getInstance() {
        if (instance == null) {
            synchronized (WeatherMapManager.class) {
                if (instance == null) {
                    instance = new WeatherMapManager();
                }
            }
        }

        return instance;
    }

    /**
     * A URL query suffix that asks for quality 40 images on low-performance devices and is empty
     * otherwise, so it can be appended to any image URL.
     */
    public static String getImageQualitySuffix() {
        return isLowPerformanceMode() ? "?image_process=quality,Q_40" : "";
    }

    /**
     * Starts on the rain layer with one slider position per 3600-second step, a 10 ms delay, no
     * typhoon and the "china" source.
     */
    public WeatherMapManager() {
        scaleList = new ArrayList<>();
        frameAccuracy = 1;
        frameInterval = 10;
        frameStepMs = 3600;
        selectedMapType = WeatherMapTypeEnum.Rain;
        timeAreas = new ArrayList<>();
        frameImages = new ArrayList<>();
        timeAreaTabs = new ArrayList<>();
        lastFetchTime = 0;
        typhoonCode = Integer.MIN_VALUE;
        sourceCode = "china";
        frameTimestamps = new ArrayMap<>();
        havePois = false;
    }

    /**
     * Preference order: the multi-model path, then the China path, then the station code of the
     * first valid forecast in the list, and "china" when none of these exist.
     */
    private String resolveTyphoonSource(DTOTyphoon typhoon) {
        if (TyphoonUtils.hasMultiModelPath(typhoon)) {
            return "multi_model";
        }

        if (TyphoonUtils.hasChinaPath(typhoon)) {
            return "china";
        }

        if (DTOBaseModel.isValidate(typhoon) && typhoon.getPathInfo() != null
                && CollectionUtil.isNotEmpty(typhoon.getPathInfo().getTmForecastList())) {
            for (DTOTyphoonForecast forecast : typhoon.getPathInfo().getTmForecastList()) {
                if (TyphoonUtils.isValidForecast(forecast)) {
                    return forecast.getStationCode();
                }
            }
        }

        return "china";
    }

    /**
     * Null for a null or empty list and for a list without any valid point.
     */
    private DTOTyphoonPathPoint findFirstValidPoint(List<DTOTyphoonPathPoint> points) {
        if (!CollectionUtil.isNotEmpty(points)) {
            return null;
        }

        for (DTOTyphoonPathPoint point : points) {
            if (DTOBaseModel.isValidate(point)) {
                return point;
            }
        }

        return null;
    }

    /**
     * An empty code falls back to "china".
     */
    private String normalizeSourceCode(String targetSourceCode) {
        return TextUtils.isEmpty(targetSourceCode) ? "china" : targetSourceCode;
    }

    /**
     * 判断是否为低性能设备：系统版本低于 Android Q 直接判定低端；否则总内存、可用内存均超过阈值（未知时视为满足）
     * 且 CPU 核数 > 4 判定高端，其余情况一律按低端处理。该判定结果会被缓存，避免重复计算。
     */
    public static boolean isLowPerformanceMode() {
        // A cached result is returned before anything else, so a true stored while no Application
        // was available stays in place even after one exists.
        if (lowPerformanceCache != null) {
            return lowPerformanceCache;
        }

        Application application = AppContextHolder.getApplication();
        if (application == null) {
            lowPerformanceCache = true;
            return true;
        }

        long totalMemory = DisplayUtil.getTotalMemory(application);
        long availableMemory = DisplayUtil.getAvailableMemory(application);
        int cpuCoreCount = Runtime.getRuntime().availableProcessors();

        boolean lowPerformance;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            lowPerformance = true;
        } else {
            // 内存取不到（<= 0）时不作为低端依据
            boolean memoryHighEnough = (totalMemory <= 0 || totalMemory > HIGH_TOTAL_MEMORY_BYTES)
                    && (availableMemory <= 0 || availableMemory > HIGH_AVAILABLE_MEMORY_BYTES);
            boolean cpuHighEnough = cpuCoreCount > MIN_CPU_CORES;
            // Example on Android Q or later: 8 GB total, 2 GB available and 8 cores make both
            // checks true, so the device is not low-performance; the same memory with 4 cores
            // fails the core check and counts as low.
            lowPerformance = !(memoryHighEnough && cpuHighEnough);
        }

        Trace.d(TAG, "isLowPerformanceMode() ... lowPerformance = " + lowPerformance
                + ", totalMemory = " + totalMemory
                + ", availableMemory = " + availableMemory
                + ", cpuCoreCount = " + cpuCoreCount);
        lowPerformanceCache = lowPerformance;
        return lowPerformance;
    }

    public static boolean isSatelliteModeEnabled() {
        return CommonPrefs.getInstance().getBoolean(SATELLITE_MODE_KEY, false);
    }

    /**
     * Slider setup for version 3 layers other than rain; start and end are in seconds. Example:
     * "past48h" over 172800 s gives 172800 / 60 / 5 = 576 positions, 12 per frame at 300 s each. A
     * 72-hour default area has 72 ≥ 50 hours, so 72 positions of 3600 s; a 24-hour one gets 24 ×
     * 12 = 288 positions of 300 s. It is called only from loadTimeArea after the area was
     * validated.
     */
    private void applyTimeAreaSpanConfig() {
        String code = selectedTimeArea.getCode();
        long start = selectedTimeArea.getStart();
        long end = selectedTimeArea.getEnd();
        long duration = end - start;

        switch (code) {
            case "past48h":
            case "futureAll":
                setProgressConfig((int) (duration / 60L / 5L), 12, 300L);
                break;
            case "future120m":
                setProgressConfig((int) (duration / 60L), 1, 60L);
                break;
            default:
                int totalMinutes = (int) (duration / 60L);
                int totalHours = totalMinutes / 60;
                if (totalHours < 50){
                    setProgressConfig(totalHours * 12, 12, 300L);
                } else {
                    setProgressConfig(totalHours, 1, 3600L);
                }
                break;

        }

        // The playback delay depends only on the time area code here, unlike applyTimeAreaConfig,
        // which also looks at the layer type.
        switch (code) {
            case "future120m":
                frameInterval = 45;
                break;
            case "futureAll":
                frameInterval = 10;
                break;
            case "past48h":
                frameInterval = 15;
                break;
            default:
                frameInterval = 30;
                break;

        }
    }

    public static void saveToolsStatus(boolean isExpanded) {
        CommonPrefs.getInstance().saveBoolean(TOOLS_STATUS_KEY, isExpanded);
    }

    /**
     * The second argument, though named frameInterval, sets frameAccuracy (positions per frame);
     * the playback delay field is not touched here.
     */
    private void setProgressConfig(int progress, int frameInterval, long timeStep) {
        this.maxProgress = progress;
        this.frameAccuracy = frameInterval;
        this.frameStepMs = timeStep;
    }

    /**
     * Slider setup for the rain layer, and for every layer when version 3 is off. Example:
     * "future120m" over 7200 s gives 120 positions of 60 s, one per frame; "futureAll" over 24
     * hours gives 86400 / 60 / 20 = 72 positions of 1200 s, 3 per frame, which is one frame an
     * hour. The default case switches to hourly positions from 20 hours on.
     */
    private void applyTimeAreaConfig() {
        String code = selectedTimeArea.getCode();
        long start = selectedTimeArea.getStart();
        long end = selectedTimeArea.getEnd();
        long duration = end - start;

        switch (code) {
            case "future120m":
                setProgressConfig((int) (duration / 60L), 1, 60L);
                break;
            case "futureAll":
                setProgressConfig((int) (duration / 60L / 20L), 3, 1200L);
                break;
            default:
                int totalMinutes = (int) (duration / 60L);
                int totalHours = totalMinutes / 60;
                if (totalHours < 20){
                    setProgressConfig(totalHours * 12, 12, 300L);
                } else {
                    setProgressConfig(totalHours, 1, 3600L);
                }
                break;

        }

        // Thunderstorm gets a 100 ms delay whatever the time area.
        if (selectedMapType == WeatherMapTypeEnum.Thunderstorm) {
            frameInterval = 100;
        } else {
            switch (code) {
                case "future120m":
                    frameInterval = 30;
                    break;
                case "futureAll":
                    if (selectedMapType == WeatherMapTypeEnum.Snow) {
                        frameInterval = 90;
                    } else if (selectedMapType == WeatherMapTypeEnum.Wind){
                        frameInterval = 50;
                    } else {
                        frameInterval = 25;
                    }
                    break;
                default:
                    // Reads maxProgress, so the progress setup above must run first: 20 or more
                    // positions play at 40 ms, fewer at 25 ms.
                    frameInterval = maxProgress >= 20 ? 40 : 25;
                    break;

            }
        }
    }

    public static boolean isToolsExpanded() {
        return CommonPrefs.getInstance().getBoolean(TOOLS_STATUS_KEY, true);
    }

    public static void setSatelliteModeEnabled(boolean enabled) {
        CommonPrefs.getInstance().saveBoolean(SATELLITE_MODE_KEY, enabled);
    }

    /**
     * 根据当前地图类型请求对应的数据
     */
    public void fetchMapData(Activity activity, WeatherMapTimeAreaTabBean selectTimeArea) {
        // Spot, warning and earthquake layers each load their own data set; the version 3 data
        // layers load only red-black pictures; every other layer falls through to the frame and
        // typhoon requests.
        if (null == activity) {
            return;
        }

        // Without a view model for the activity there is nothing to send the request through, so
        // nothing is fetched.
        WeatherMapViewModel weatherMapViewModel = WeatherMapViewModel.fromActivity(activity);
        if (null == weatherMapViewModel) {
            return;
        }

        if (isRedLeafType()) {
            weatherMapViewModel.fetchRedLeaf();
        } else if (isSkiingType()) {
            weatherMapViewModel.fetchSkiing();
        } else if (isSakuraType()) {
            weatherMapViewModel.fetchSakura();
        } else if (isOilseedRapeType()) {
            weatherMapViewModel.fetchOilseedFlower();
        } else if (isHikingType()) {
            weatherMapViewModel.fetchHikingAll();
        } else if (isWarningType()) {
            weatherMapViewModel.fetchWarning();
        } else if (isEarthquakeType()) {
            weatherMapViewModel.fetchEarthquake();
        } else if (isDataLayerType()) {
            weatherMapViewModel.fetchWeatherMapRBPic(selectedMapType.getType(), selectTimeArea);
        } else {
            // Typhoon has no map frames and only loads the disaster topic list. Rain loads both
            // the frames and the topic list; with map version 3 its frames and red-black pictures
            // come as one merged response.
            if (isRainResponseMode()) {
                weatherMapViewModel.setMergeRain(true);
                weatherMapViewModel.fetchWeatherMap(selectedMapType.getType(), selectTimeArea);
                weatherMapViewModel.fetchWeatherMapRBPic(selectedMapType.getType(), selectTimeArea);
            } else if (!isTyphoonType()) {
                // Rain in version 2 and the other frame layers load their frames alone, without
                // merging red-black pictures.
                weatherMapViewModel.setMergeRain(false);
                weatherMapViewModel.fetchWeatherMap(selectedMapType.getType(), selectTimeArea);
            }
            if (isRainType() || isTyphoonType()) {
                weatherMapViewModel.fetchTyphoon();
            }
        }
    }

    /**
     * A null listener is ignored, and adding one that is already in the set has no effect.
     */
    public void addContentModeListener(ContentModeListener contentModeListener) {
        if (null != contentModeListener) {
            if (null == contentModeListeners) {
                contentModeListeners = new CopyOnWriteArraySet<>();
            }
            contentModeListeners.add(contentModeListener);
        }
    }

    /**
     * @return 距上次请求是否已超过刷新间隔
     */
    public boolean isDataExpired() {
        // True before the first response, as lastFetchTime starts at 0; because applyMapResponse
        // stamps the time even on an unusable response, a failed load also restarts the five
        // minutes.
        return System.currentTimeMillis() - lastFetchTime > REFRESH_INTERVAL_MS;
    }

    /**
     * 刷新对应的气泡信息
     */
    public void fetchBubbleInfo(Activity activity, boolean canAnim) {

        // Needs both a layer type and a chosen location; without a valid time area the code sent
        // is empty.
        if (null == activity) {
            return;
        }

        if (null == selectedMapType || null == currentLocation) {
            return;
        }

        WeatherMapViewModel weatherMapViewModel = WeatherMapViewModel.fromActivity(activity);
        if (null == weatherMapViewModel) {
            return;
        }

        String timeAreaCode = "";
        if (!DTOBaseModel.isValidate(selectedTimeArea)) {
            timeAreaCode = "";
        } else {
            timeAreaCode = selectedTimeArea.getCode();
        }

        Trace.d(TAG, "fetchBubbleInfo() ... : selectedMapType = " + selectedMapType.getType() +
                " , selectedTimeAreaCode = " + timeAreaCode +
                " , currentLocation = [" + currentLocation.getLat() + " , " + currentLocation.getLon() + "]");

        // Typhoon and earthquake layers ask for area info only; other layers ask by coordinates or
        // by area, as the location's isFetchWithLatLon says.
        if (isTyphoonType() || isEarthquakeType()) {
            weatherMapViewModel.fetchCommonAreaInfo(currentLocation.getAreaId(), currentLocation.getAreaType());
        } else if (currentLocation.isFetchWithLatLon()) {
            weatherMapViewModel.fetchBubblesByCoordinates(selectedMapType.getType(), timeAreaCode, currentLocation.getLat(),
                    currentLocation.getLon(), currentLocation.getDisplayName(), currentLocation.getPoiId(), canAnim);
        } else {
            weatherMapViewModel.fetchBubblesByArea(selectedMapType.getType(), timeAreaCode,
                    currentLocation.getAreaId(), currentLocation.getAreaType(), currentLocation.getDisplayName(),
                    currentLocation.getPoiId(), canAnim, currentLocation.getArea());
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 地图获取时间区域的切换 tab
     */

    /**
     * The typhoon list answer, which carries the note on the forecast sources; null before it
     * arrived.
     */
    public DTODisasterTopicList getTyphoonSourceInfo() {
        return disasterTopicList;
    }

    public List<WeatherMapTimeAreaTabBean> getTimeAreaTabs() {
        return timeAreaTabs;
    }
    /**
     * 单模式下滑动进度条，对应的描述文案
     */
    public String getFrameContent(int progress) {
        if (!DTOBaseModel.isValidate(bubbleInfo)) {
            return "";
        }

        List<DTOBubbleInfo.DTOPointContent> pointContent = bubbleInfo.getPointContent();
        if (!CollectionUtil.isNotEmpty(pointContent)) {
            return "";
        }

        if (!DTOBaseModel.isValidate(pointContent.get(0))) {
            return "";
        }
        String content = pointContent.get(0).getContent();
        long curTimeInMs = progress * frameStepMs + startTime;
        for (int i = 0; i < pointContent.size(); i++) {
            if (DTOBaseModel.isValidate(pointContent.get(i))) {
                if (pointContent.get(i).getTimestamp() > curTimeInMs) {
                    return content;
                }
                content = pointContent.get(i).getContent();
            }
        }
        return content;
    }

    /**
     * 某个进度位置，对应的时间戳信息
     */
    public long getFrameTime(int progress) {
        // Example: startTime 1000, step 300 and progress 2 give 1600 seconds, which
        // secondsToMillis turns into milliseconds.
        long curTime = progress * frameStepMs + startTime;
        return DateUtil.secondsToMillis(curTime);
    }

    /**
     * @return 当前选择的定位信息
     */
    public DTOLocationInfo getCurrentLocation() {
        return currentLocation;
    }

    public DTOEarthquakeModel getEarthquakeModel() {

        return earthquakeModel;
    }

    /**
     * Builds a new list on each call with only the frames that are DTOMapLayerImage; empty when
     * there are none.
     */
    public List<DTOWeatherMapMaterials.DTOMapLayerImage> getMapLayerImages() {
        List<DTOWeatherMapMaterials.DTOMapLayerImage> images = new ArrayList<>();
        if (!CollectionUtil.isNotEmpty(frameImages)) {
            return images;
        }
        for (AbstractWeatherMapImage image : frameImages) {
            if (image instanceof DTOWeatherMapMaterials.DTOMapLayerImage) {
                images.add((DTOWeatherMapMaterials.DTOMapLayerImage) image);
            }
        }
        return images;
    }

    public DTOCommonAllPois getOilseedRapePois() {
        return oilseedRapePois;
    }

    /**
     * @return 单模式下当前进度条index
     */
    public int getCurrentFrameIndex() {
        // Only the "todayDay" and "todayNight" areas pick a frame by server time; all others start
        // at 0. The result is the last image not later than serverTime, e.g. timestamps 10, 20 and
        // 30 with serverTime 25 give index 1; it is still 0 when every image is later.
        if (!DTOBaseModel.isValidate(selectedTimeArea)) {
            return 0;
        }

        String timeAreaCode = selectedTimeArea.getCode();
        boolean isTodayMode
                = TextUtils.equals("todayDay", timeAreaCode)
                || TextUtils.equals("todayNight", timeAreaCode);
        if (!isTodayMode) {
            return 0;
        }

        List<AbstractWeatherMapImage> images = selectedTimeArea.getSharedImageList();
        if (!CollectionUtil.isNotEmpty(images)) {
            return 0;
        }

        int currentIndex = 0;
        for (int index = 0; index < images.size(); index++) {
            AbstractWeatherMapImage image = images.get(index);
            if (image.getTimestamp() <= serverTime) {
                currentIndex = index;
            }
        }

        return currentIndex;
    }

    public DTOLocationInfo getDefaultLocation() {
        return defaultLocation;
    }

    /**
     * 通过进度位置，获取当前的图片信息
     */
    public AbstractWeatherMapImage getImageAtFrame(int progress) {
        // Returns the last frame whose timestamp is not after the slider time, and the first frame
        // when all of them are later. Example: frames at 0, 3600 and 7200, startTime 0, step 300
        // and progress 13 give 3900 s, so the frame at 3600 is returned.
        if (!CollectionUtil.isNotEmpty(frameImages)) {
            return null;
        }

        long curTimeInMs = progress * frameStepMs + startTime;
        AbstractWeatherMapImage prev = frameImages.get(0);
        int size = frameImages.size();
        for (int i = 0; i < size; i++) {
            AbstractWeatherMapImage cur = frameImages.get(i);
            if (cur.getTimestamp() > curTimeInMs) {
                break;
            }
            prev = cur;
        }
        return prev;

    }

    public DTOCommonAllPois getRedLeafPois() {
        return redLeafPois;
    }

    /**
     * @param type 根据不同 pois 类型
     * @return 获取对应pois的省列表
     */
    public List<DTOProvince> getProvinceList(WeatherMapTypeEnum type) {
        // Null for any other type, and when the data for the type has not arrived or is invalid.
        if (type == WeatherMapTypeEnum.Skiing) {

            if (DTOBaseModel.isValidate(skiingPois)) {
                return skiingPois.getProvinceList();
            }

        } else if (type == WeatherMapTypeEnum.RedLeaf) {

            if (DTOBaseModel.isValidate(redLeafPois)) {
                return redLeafPois.getProvinceList();
            }

        } else if (type == WeatherMapTypeEnum.Sakura) {

            if (DTOBaseModel.isValidate(sakuraPois)) {
                return sakuraPois.getProvinceList();
            }

        } else if (type == WeatherMapTypeEnum.OilseedRapeFlower) {

            if (DTOBaseModel.isValidate(oilseedRapePois)) {
                return oilseedRapePois.getProvinceList();
            }

        } else if (type == WeatherMapTypeEnum.Hiking) {

            if (DTOBaseModel.isValidate(hikingAreas)) {
                return hikingAreas.getProvinceList();
            }

        }

        return null;
    }

    public DTOCommonAllPois getSakuraPois() {
        return sakuraPois;
    }

    /**
     * @return 当前帧对应的进度位置
     */
    public int getCurrentFrameOffset() {
        // Converts the current frame index to a slider position, e.g. index 3 with 12 positions
        // per frame gives 36.
        int currentFrameIndex = getCurrentFrameIndex();
        return calcFrameOffset(currentFrameIndex);
    }

    /**
     * Milliseconds between two frames while playing.
     */
    public int getPlaybackDelay() {
        return frameInterval;
    }

    /**
     * 计算偏移量
     *
     * @param adjustedProgress 实际的进度位置数据
     */
    public int calcFrameOffset(int adjustedProgress) {
        // The argument is a frame index, not a slider position; multiplying by frameAccuracy gives
        // the position.
        return adjustedProgress * frameAccuracy;
    }

    public WeatherMapTypeEnum getSelectedMapType() {
        return selectedMapType;
    }

    /**
     * Order of lookup: the processed current point for the source; for "china", or "multi_model"
     * when that path exists, the path info's own current point; otherwise the first valid point of
     * that source's path. An empty source counts as "china".
     */
    public DTOTyphoonPathPoint getTyphoonPathPoint(DTOTyphoon typhoon, String sourceCode) {
        if (!DTOBaseModel.isValidate(typhoon) || typhoon.getPathInfo() == null) {
            return null;
        }

        String targetSourceCode = normalizeSourceCode(sourceCode);
        DTOTyphoonPathPoint currentPoint = typhoon.getProcessedCurrentPoint(targetSourceCode);
        if (DTOBaseModel.isValidate(currentPoint)) {
            return currentPoint;
        }

        if (TextUtils.equals("china", targetSourceCode)
                || (TextUtils.equals("multi_model", targetSourceCode)
                && TyphoonUtils.hasMultiModelPath(typhoon))) {
            return typhoon.getPathInfo().getCurrentPathPoint();
        }

        return findFirstValidPoint(getTyphoonPathPoints(typhoon, targetSourceCode));
    }

    public int getTyphoonCode() {
        return typhoonCode;
    }

    public AbstractWeatherMapTimeArea getSelectedTimeArea() {
        return selectedTimeArea;
    }

    public String getSelectedTimeAreaName() {
        return DTOBaseModel.isValidate(selectedTimeArea) ? selectedTimeArea.getName() : null;
    }

    /**
     * Matches typhoonCode against valid entries; without a match it falls back to the list's first
     * entry without validating it.
     */
    public DTOTyphoon getSelectedTyphoon() {
        List<DTOTyphoon> typhoonList = getTyphoonList();
        if (!CollectionUtil.isNotEmpty(typhoonList)) {
            return null;
        }

        for (DTOTyphoon target : typhoonList) {
            if (DTOBaseModel.isValidate(target) && target.getCode() == typhoonCode) {
                return target;
            }
        }

        return typhoonList.get(0);
    }

    public DTOTyphoonPathPoint getCurrentPathPoint() {
        return getTyphoonPathPoint(getSelectedTyphoon(), sourceCode);
    }

    public List<DTOTyphoonPathPoint> getPathPoints() {
        return getTyphoonPathPoints(getSelectedTyphoon(), sourceCode);
    }

    public DTOSkiingAllPois getSkiingPois() {
        return skiingPois;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    /**
     * Pairs the layer's name with its tutorial description; null when no layer type is set.
     */
    public Pair<String, String> getMapTypeLabel() {
        if (null == selectedMapType) {
            return null;
        }

        return new Pair<>(selectedMapType.getName(), selectedMapType.getTutorialDesc());
    }

    public String getTutorial() {
        return tutorial;
    }

    /**
     * A processed list is returned as soon as it is not null, even if empty; "china", and
     * "multi_model" with a multi-model path, fall back to the raw path points; any other source
     * gives null.
     */
    public List<DTOTyphoonPathPoint> getTyphoonPathPoints(DTOTyphoon typhoon, String sourceCode) {
        if (!DTOBaseModel.isValidate(typhoon) || typhoon.getPathInfo() == null) {
            return null;
        }

        String targetSourceCode = normalizeSourceCode(sourceCode);
        List<DTOTyphoonPathPoint> pathPoints = typhoon.getProcessedPathPoints(targetSourceCode);
        if (pathPoints != null) {
            return pathPoints;
        }

        if (TextUtils.equals("china", targetSourceCode)
                || (TextUtils.equals("multi_model", targetSourceCode)
                && TyphoonUtils.hasMultiModelPath(typhoon))) {
            return typhoon.getPathInfo().getPoints();
        }

        return null;
    }

    public DTOTyphoonForecast getTyphoonForecast(String stationCode) {
        DTOTyphoon typhoon = getSelectedTyphoon();
        // The station code must not be empty. The first valid forecast with an
        // equal station code is returned.
        if (!DTOBaseModel.isValidate(typhoon) || typhoon.getPathInfo() == null
                || TextUtils.isEmpty(stationCode)
                || !CollectionUtil.isNotEmpty(typhoon.getPathInfo().getTmForecastList())) {
            return null;
        }

        for (DTOTyphoonForecast tmForecast : typhoon.getPathInfo().getTmForecastList()) {
            if (TyphoonUtils.isValidForecast(tmForecast) && TextUtils.equals(stationCode, tmForecast.getStationCode())) {
                return tmForecast;
            }
        }

        return null;
    }

    public DTODisasterTopicList getDisasterTopicList() {
        return disasterTopicList;
    }

    /**
     * Null until setDisasterTopicList has stored an answer.
     */
    public List<DTOTyphoon> getTyphoonList() {
        return null == disasterTopicList ? null : disasterTopicList.getTyphoonList();
    }

    public DTOMapWarningModel getWarningModel() {
        return warningModel;
    }

    /**
     * Hands out the field itself rather than a copy, so its contents change with the next
     * loadTimeArea or clearData.
     */
    public Map<Integer, Long> getFrameTimestamps() {
        return frameTimestamps;
    }

    /**
     * @return 色带信息
     */
    public List<String> getScaleList() {
        return scaleList;
    }

    /**
     * @return 当前地图的类型
     *     <p>降雪，雷暴，云图，湿度
     */
    public boolean isCloudLikeType() {
        return selectedMapType == WeatherMapTypeEnum.Snow
                || selectedMapType == WeatherMapTypeEnum.Thunderstorm
                || selectedMapType == WeatherMapTypeEnum.Cloud
                || selectedMapType == WeatherMapTypeEnum.Humidity;
    }

    public boolean isEarthquakeType() {
        return selectedMapType == WeatherMapTypeEnum.Earthquake;
    }

    public boolean isFuture120mArea() {
        AbstractWeatherMapTimeArea mapTimeAreaCard = getSelectedTimeArea();
        return mapTimeAreaCard != null &&
                TextUtils.equals("future120m", mapTimeAreaCard.getCode());
    }

    public boolean isHavePois() {
        return havePois;
    }

    public boolean isMultiModelSource() {
        return TextUtils.equals("multi_model", sourceCode);
    }

    /**
     * Typhoon always shows the trend; rain shows it only on the 120-minute future area.
     */
    public boolean isTrendShown() {
        if (isTyphoonType()) {
            return true;
        }

        return isRainType() && selectedTimeArea != null && selectedTimeArea.isFuture120m();
    }

    /**
     * Hiking is not part of this check; isSpecialMapType adds it.
     */
    public boolean isAnyPoiType() {
        return isRedLeafType() ||//红叶
                isSkiingType() ||//滑雪
                isSakuraType() ||//赏花
                isOilseedRapeType() ||//油菜花
                isWarningType() ||//灾害预警
                isEarthquakeType();//地震预警
    }

    //油菜花
    public boolean isOilseedRapeType() {
        return selectedMapType == WeatherMapTypeEnum.OilseedRapeFlower;
    }


    public boolean isRainType() {
        return selectedMapType == WeatherMapTypeEnum.Rain;
    }

    public void setSakuraPois(DTOCommonAllPois data) {

        this.sakuraPois = data;
    }

    /**
     * An empty code becomes "china", and refreshTyphoonMode may still replace the value when the
     * selected typhoon has no data for it.
     */
    public void setSourceCode(String sourceCode) {

        this.sourceCode = TextUtils.isEmpty(sourceCode) ? "china" : sourceCode;
        refreshTyphoonMode();
    }

    public void toggleContentMode() {
        setContentMode(!simpleMode);
    }
    /**
     * @return 当前选中的地图类型是否是气象数据图层类型
     */
    public boolean isDataLayerType() {
        // Always false when version 3 is off; rain is never a data layer here, as version 3
        // handles it through isRainResponseMode.
        if (!WeatherMapManager.isWeatherMapV3Enabled()) return false;
        switch (selectedMapType) {
            case Temp:
            case Cloud:
            case Visibility:
            case Humidity:
            case Pressure:
            case Wind:
            case Snow:
            case Thunderstorm:
            case Air:
                return true;
            default:
                return false;
        }
    }

    public void setWarningModel(DTOMapWarningModel data) {
        this.warningModel = data;
    }

    public void setBubbleInfo(DTOBubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    /**
     * The new mode is stored before the listeners run, so a listener reading isSimpleMode sees it;
     * nothing is sent when the mode is unchanged.
     */
    public void setContentMode(boolean enable) {
        boolean changed = enable != simpleMode;
        simpleMode = enable;

        if (changed && null != contentModeListeners && !contentModeListeners.isEmpty()) {
            for (ContentModeListener listener : contentModeListeners) {
                listener.onContentModeChanged(enable);
            }
        }
    }

    public void setOilseedRapePois(DTOCommonAllPois data) {

        oilseedRapePois = data;
    }

    public void setRedLeafPois(DTOCommonAllPois data) {

        redLeafPois = data;
    }

    /**
     * Integer.MIN_VALUE keeps the current code. The code is refreshed before the source because
     * refreshTyphoonMode checks the paths of the typhoon the code selects.
     */
    public void setDisasterTopicList(DTODisasterTopicList data, int code) {
        disasterTopicList = data;
        if (code != Integer.MIN_VALUE) {
            typhoonCode = code;
        }

        refreshTyphoonCode();
        refreshTyphoonMode();
    }

    /**
     * False whenever the config manager or its config is missing.
     */
    public static boolean isWeatherMapV3Enabled() {
        return AppConfigManager.getInstance() != null &&
                AppConfigManager.getInstance().getAppConfig() != null &&
                AppConfigManager.getInstance().getAppConfig().getWeatherMapVersion() == 3;
    }

    /**
     * 获取对应的时间范围信息
     * @param position 下标
     */
    public void loadTimeArea(int position) {
        // An empty list or an out-of-range position leaves the current selection unchanged.
        if (!CollectionUtil.isNotEmpty(timeAreas)) {
            return;
        }

        if (position < 0 || position >= timeAreas.size()) {
            return;
        }

        selectedTimeArea = timeAreas.get(position);
        if (!DTOBaseModel.isValidate(selectedTimeArea)) {
            return;
        }

        scaleList = selectedTimeArea.getScaleList();
        // frameImages is final, so it is cleared and refilled; cacheFrameTimes follows so its
        // indexes match the new list.
        frameImages.clear();
        List<AbstractWeatherMapImage> sharedImageList = selectedTimeArea.getSharedImageList();
        if (CollectionUtil.isNotEmpty(sharedImageList)) {
            frameImages.addAll(sharedImageList);
        }
        cacheFrameTimes();
        // startTime is what getFrameTime, getImageAtFrame and getFrameContent add the slider
        // offset to.
        startTime = selectedTimeArea.getStart();
        // Version 3 layers other than rain take the span config; rain, and every layer in version
        // 2, take applyTimeAreaConfig.
        if (WeatherMapManager.isWeatherMapV3Enabled() && selectedMapType != WeatherMapTypeEnum.Rain) {
            applyTimeAreaSpanConfig();
        } else {
            applyTimeAreaConfig();
        }

        // Done after the config, which overwrites frameInterval: a 25 ms delay becomes 75 ms.
        if (isLowPerformanceMode()) {
            frameInterval *= 3;
        }
    }

    /**
     * 对应的全量的地图响应信息
     */
    public void applyMapResponse(AbstractWeatherMapResponse response, String selectCode) {
        // Stamped first, so even an unusable response counts as fetched for isDataExpired.
        // MutableLiveData.setValue must run on the main thread, so this method must too.
        lastFetchTime = System.currentTimeMillis();
        if (!DTOBaseModel.isValidate(response) || !CollectionUtil.isNotEmpty(response.getTimeAreaList())) {
            this.serverTime = 0;
            this.tutorial = null;
            tutorialUrlLiveData.setValue(null);
            this.startTime = 0;
            this.frameImages.clear();
            clearData();
            return;
        }

        this.serverTime = response.getServerTime();
        this.tutorial = response.getTutorial();
        tutorialUrlLiveData.setValue(tutorial);
        timeAreas.clear();
        timeAreas.addAll(response.getTimeAreaList());
        timeAreaTabs.clear();

        // The requested code is applied only when some area has it; otherwise the selection flags
        // in the response stay as they came.
        if (!TextUtils.isEmpty(selectCode)) {
            boolean hasSelect = false;
            for (AbstractWeatherMapTimeArea timeArea : timeAreas) {
                if (TextUtils.equals(timeArea.getCode(), selectCode)) {
                    hasSelect = true;
                    break;
                }
            }
            if (hasSelect) {
                // 默认选中当前选择项
                for (AbstractWeatherMapTimeArea timeArea : timeAreas) {
                    boolean isEqual = TextUtils.equals(timeArea.getCode(), selectCode);
                    // Areas whose flag already matches are skipped, so only the changed ones are
                    // written.
                    if (timeArea.isSelected() == isEqual) {
                        continue;
                    }
                    timeArea.setSelected(isEqual);
                }
            }
        }

        // Tabs are made only for valid areas, while loadTimeArea gets the index in timeAreas; when
        // several areas are selected, each is loaded in turn and the last one stays.
        for (int index = 0; index < timeAreas.size(); index++) {
            AbstractWeatherMapTimeArea timeArea = timeAreas.get(index);
            if (!DTOBaseModel.isValidate(timeArea)) {
                continue;
            }

            timeAreaTabs.add(new WeatherMapTimeAreaTabBean(timeArea.getName(),
                    timeArea.getCode(), timeArea.isSelected()));

            if (timeArea.isSelected()) {
                loadTimeArea(index);
            }

        }
    }

    public void setEarthquakeModel(DTOEarthquakeModel earthquakeModel) {
        this.earthquakeModel = earthquakeModel;
    }

    public void setSkiingPois(DTOSkiingAllPois data) {

        skiingPois = data;
    }

    /**
     * Only stores the type; the slider setup for the new type is made by the next loadTimeArea or
     * applyMapResponse.
     */
    public void setMapType(WeatherMapTypeEnum type) {

        selectedMapType = type;
    }

    /**
     * A code that matches no valid typhoon is replaced by the first valid one, and the source is
     * then checked against that typhoon.
     */
    public void setTyphoonCode(int code) {
        typhoonCode = code;
        refreshTyphoonCode();
        refreshTyphoonMode();
    }

    public int getTyphoonCount() {
        List<DTOTyphoon> typhoonList = getTyphoonList();
        return CollectionUtil.isNotEmpty(typhoonList) ? typhoonList.size() : 0;
    }

    public boolean isSakuraType() {

        return selectedMapType == WeatherMapTypeEnum.Sakura;
    }

    public boolean isMapType(WeatherMapTypeEnum type) {
        return selectedMapType == type;
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }

    public boolean isSkiingType() {

        return selectedMapType == WeatherMapTypeEnum.Skiing;
    }

    /**
     * @return 是否是气象图
     *     <p>气温，风力，气压，空气质量，能见度
     */
    public boolean isMeteorologyType() {
        return selectedMapType == WeatherMapTypeEnum.Temp
                || selectedMapType == WeatherMapTypeEnum.Wind
                || selectedMapType == WeatherMapTypeEnum.Pressure
                || selectedMapType == WeatherMapTypeEnum.Air
                || selectedMapType == WeatherMapTypeEnum.Visibility;
    }

    public boolean isTyphoonType() {
        return selectedMapType == WeatherMapTypeEnum.Typhoon;
    }

    public void setHavePois(boolean havePois) {
        this.havePois = havePois;
    }

    public void setCurrentLocation(DTOLocationInfo currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * Called with the new mode each time setContentMode changes it.
     */
    public interface ContentModeListener {

        void onContentModeChanged(boolean isSimpleMode);
    }

    public void removeContentModeListener(ContentModeListener contentModeListener) {
        if (null != contentModeListener && null != contentModeListeners) {
            contentModeListeners.remove(contentModeListener);
        }
    }

    /**
     * Also sets selectedTimeArea to null; maxProgress, startTime, the step and the delay keep
     * their last values.
     */
    public void clearData() {
        timeAreas.clear();
        timeAreaTabs.clear();
        scaleList.clear();
        frameTimestamps.clear();
        frameImages.clear();
        selectedTimeArea = null;
    }

    /**
     * After the reset the refreshes move the code to the first valid typhoon, if any, and pick a
     * source that it has data for.
     */
    public void resetTyphoon() {
        typhoonCode = Integer.MIN_VALUE;
        sourceCode = "china";
        refreshTyphoonCode();
        refreshTyphoonMode();
    }

    public boolean isWarningType() {
        return selectedMapType == WeatherMapTypeEnum.Warning;
    }

    /**
     * Both fields then point to the same object; setCurrentLocation later changes only the current
     * one.
     */
    public void setLocation(DTOLocationInfo location) {
        defaultLocation = location;
        currentLocation = defaultLocation;
    }

    public boolean isRedLeafType() {
        return selectedMapType == WeatherMapTypeEnum.RedLeaf;
    }

    public boolean isHikingType() {
        return selectedMapType == WeatherMapTypeEnum.Hiking;
    }

    public DTOHikingAllAreas getHikingAreas() {
        return hikingAreas;
    }

    public void setHikingAreas(DTOHikingAllAreas data) {
        hikingAreas = data;
    }

    /**
     * Version 3 draws rain from the merged rain response (frames plus red-black pictures).
     */
    public boolean isRainResponseMode() {
        // True only for the rain layer while version 3 is enabled.
        return isRainType() && isWeatherMapV3Enabled();
    }

    /**
     * Layers drawn from red-black data pictures: the version 3 data layers, and rain in version 3.
     */
    public boolean isRedBlackPicMode() {
        return isDataLayerType() || isRainResponseMode();
    }

    /**
     * Point layers (spots, warnings, earthquakes, hiking areas) have no frames to draw or preload.
     */
    public boolean isSpecialMapType() {
        return isAnyPoiType() || isHikingType();
    }

    /**
     * The location marker of the red-black layers needs that mode and a chosen location.
     */
    public boolean shouldShowRBMarker() {
        return isRedBlackPicMode() && currentLocation != null;
    }

    /**
     * Typhoons show on their own layer, and on the rain layer while there are any.
     */
    public boolean shouldShowTyphoon() {
        return isTyphoonType() || (isRainType() && getTyphoonCount() > 0);
    }

    public boolean isTyphoonListEnabled() {
        return AppConfigManager.getInstance().isNativeTyphoonEnabled();
    }

    public MutableLiveData<String> getTutorialUrlLiveData() {
        return tutorialUrlLiveData;
    }

    /**
     * The layer's tutorial is a web page when the response names one.
     */
    public boolean hasWebTutorial() {
        return StringUtil.isHttpUrl(tutorial);
    }

    /**
     * The chosen location lies outside the area the map data covers (mainland China).
     */
    public static boolean isOverseas() {
        // A location at exactly (0, 0) counts as unset and is never reported as overseas; the AMap
        // converter decides whether other coordinates are covered.
        DTOLocationInfo location = getInstance().getCurrentLocation();
        return location != null && (location.getLat() != 0 || location.getLon() != 0)
                && !CoordinateConverter.isAMapDataAvailable(location.getLat(), location.getLon());
    }

    /**
     * Version 3 data covers the whole globe.
     */
    public static boolean isGlobalMapEnabled() {
        return isWeatherMapV3Enabled();
    }

    /**
     * Wind particles are drawn on the wind layer for places outside the covered area.
     */
    public static boolean isWindParticleEnabled() {
        // Reads the layer type of the shared instance, so it is true only while the wind layer is
        // selected and the location is outside the covered area.
        return getInstance().isMapType(WeatherMapTypeEnum.Wind) && isOverseas();
    }
}
