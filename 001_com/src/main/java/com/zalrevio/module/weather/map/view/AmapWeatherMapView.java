/*
 * Draws weather layers on an AMap TextureMapView and picks the layer from the map type held by
 * WeatherMapManager. onInitializeCompleted wires the map, POI, marker, multi-point and camera
 * listeners. Each finished camera move runs the active layer again, so the zoom bucket from
 * getCurrentLayerScale decides which points show. Point layers are sorted into per-category
 * MultiPointOverlays, warnings reuse keyed markers, and typhoons are built from markers, polylines
 * and polygons through draw hooks that the base class calls. Frames go either to a GroundOverlay
 * backed by a generation-guarded descriptor cache, or to a custom renderer for red-black pictures.
 */
package com.zalrevio.module.weather.map.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ThreadUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonLandingSite;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.hiking.bean.DTOHikingAllAreas;
import com.zalrevio.module.weather.hiking.bean.DTOHikingArea;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingIconHelper;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOTyphoonMarkerData;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.redblackpic.manager.RedBlackPicFrameData;
import com.zalrevio.module.weather.map.redblackpic.renderer.AmapWeatherTextureRenderer;
import com.zalrevio.module.weather.map.redblackpic.renderer.RedBlackPicScaleCalculator;
import com.zalrevio.module.weather.map.statistics.EarthquakeStatistics;
import com.zalrevio.module.weather.map.util.MapBoundsUtils;
import com.zalrevio.module.weather.map.util.SkiingIconHelper;
import com.zalrevio.module.weather.map.util.TyphoonUtils;
import com.zalrevio.utils.WarningUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 高德地图实现的天气地图视图：图层标点、台风路径、地图图片覆盖物及红黑图渲染
 */
public class AmapWeatherMapView extends BaseWeatherMapView {

    public static final String LOG_TAG = AmapWeatherMapView.class.getSimpleName();

    private TextureMapView mapView;
    /**
     * Null until the map-loaded callback creates it; refreshLayers, showLayerImage and onDestroy
     * all check for null before using it.
     */
    private GroundOverlay groundOverlay;
    /**
     * Last transparency pushed to the ground overlay. Null means none has been applied since
     * clearPendingFrameUrl, which makes the next showLayerImage call set it again.
     */
    private Float overlayTransparency;
    /**
     * The single location pin. updateSelectMarker removes the previous pin before adding a new
     * one, so at most one exists at a time. Its position drives the info bubble and the red-black
     * location point.
     */
    private Marker selectMarker;

    //地图覆盖物
    private MultiPointOverlay colorLeafOverlay;
    /**
     * Each category gets its own overlay because one MultiPointOverlay carries the single icon set
     * in initOverlays. The layer methods sort items into these buckets, and refreshLayers empties
     * and disables every one of them.
     */
    private MultiPointOverlay greenLeafOverlay;
    private MultiPointOverlay bestLeafOverlay;
    private MultiPointOverlay endLeafOverlay;
    private MultiPointOverlay skiingNotSuitableOverlay;
    private MultiPointOverlay skiingLessSuitableOverlay;
    private MultiPointOverlay skiingSuitableOverlay;
    private MultiPointOverlay skiingVerySuitableOverlay;
    private MultiPointOverlay skiingEndNotOpenOverlay;
    private MultiPointOverlay hikingNotSuitableOverlay;
    private MultiPointOverlay hikingNormalOverlay;
    private MultiPointOverlay hikingSuitableOverlay;
    private MultiPointOverlay hikingLessSuitableOverlay;
    private MultiPointOverlay oilseedFlowerOverlay;
    private MultiPointOverlay sakuraOverlay;
    private MultiPointOverlay earthquakeOverlay;
    private MultiPointOverlay leafFallOverlay;

    /**
     * Custom AMap renderer for red-black frames. It is created in attachWeatherRenderer only when
     * aMap exists and is set to null after release in onDestroy, so every use checks for null
     * first.
     */
    private AmapWeatherTextureRenderer weatherRenderer;

    /**
     * Guards bitmapCache, loadingFrameUrls and cacheGeneration, which are touched on the UI thread
     * and also by the worker started in onFrameFileCached.
     */
    private final Object cacheLock = new Object();
    /**
     * Incremented by invalidateCache. A worker compares the value it captured at start with this
     * one and drops its result if they differ, so decodes started before a reset never refill the
     * cache.
     */
    private int cacheGeneration;
    private static final int LRU_CACHE_SIZE = 3;
    /**
     * LruCache counts each entry as size 1 unless sizeOf is overridden, so this keeps at most
     * three frame descriptors keyed by image URL and evicts the least recently used one.
     */
    private final LruCache<String, BitmapDescriptor> bitmapCache = new LruCache<>(LRU_CACHE_SIZE);
    /**
     * URLs whose decode has been handed to a worker but has not finished yet; onFrameFileCached
     * skips them so the same file is not decoded twice.
     */
    private final Set<String> loadingFrameUrls = new HashSet<>();
    private final boolean highQualityRender;

    /**
     * Position used for the earthquake bubble. It is set from a tapped earthquake or from the
     * fallback in updateBubbleFromLocation, and getBubbleScreenPoint reads it in earthquake mode.
     */
    private LatLng lastEarthquakeLatLng;

    /**
     * Every polyline added for typhoon tracks and warning lines; setTyphoonLayerVisible removes
     * each one from the map and then clears the list.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    /**
     * Markers owned by the typhoon drawing: name bubbles, landing sites, path points, animated
     * current markers, wind-circle labels and warning-line labels. setTyphoonLayerVisible removes
     * all of them together.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Wind-circle polygons, removed and cleared along with the other typhoon shapes.
     */
    private final List<Polygon> polygons = new ArrayList<>();
    /**
     * Maps each wind-circle label marker to its text, so refreshTyphoonIcons can draw the label
     * bitmap again after a map type change; it is cleared together with markers.
     */
    private final Map<Marker, String> markerIconKeys = new ArrayMap<>();
    /**
     * Typhoon icon markers keyed by typhoon code. They are kept apart from markers, so
     * refreshSelectedTyphoon walks both collections.
     */
    private final Map<Integer, Marker> typhoonMarkers = new ArrayMap<>();
    /**
     * Warning markers keyed by the callback key. syncKeyedMarkers reuses entries by toggling
     * visibility, and only a forced refreshLayers removes them and empties the map.
     */
    private final HashMap<String, Marker> keyedMarkers = new HashMap<>();
    /**
     * Holds marker options per alert-code key. The warning callback reads them back only when
     * keyedMarkers also holds that same key; otherwise it builds new options and stores them
     * again.
     */
    private final HashMap<String, MarkerOptions> keyedMarkerOptions = new HashMap<>();
    private AMap aMap;
    /**
     * Static, so the value is shared by every instance of this view. setWeatherMapType switches it
     * between the placeholder and the regular pin drawable, and updateSelectMarker compares
     * against it to choose the anchor.
     */
    private static int defaultSelectIconRes = R.drawable.ic_weather_map_area_point;

    /**
     * Uses standard-quality rendering; the flag reaches the texture renderer in
     * attachWeatherRenderer.
     */
    public AmapWeatherMapView(Context context) {
        this(context, false);
    }

    public AmapWeatherMapView(Context context, boolean highQualityWeatherRender) {
        super(context);
        this.highQualityRender = highQualityWeatherRender;
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_weather_map_view;
    }

    /**
     * Binds the views and sets up the map. If the map view or its AMap is missing, it returns
     * before any listener, renderer or overlay exists, and those fields stay null. The bubble
     * width is computed last, so missing layout params only skip the width.
     */
    @Override
    protected void onInitializeCompleted(View view) {
        //region 独有控件
        mapView = findViewById(R.id.view_texture_map_view);
        //endregion

        //region 气泡操作信息窗口
        infoBubbleView = findViewById(R.id.view_weather_map_info_bubble);
        setupBubbleCloseListener();
        //红黑图 位置表示符
        rbLocationMarker = findViewById(R.id.iv_weather_map_rbpic_location);
        //endregion

        if (mapView == null) {
            return;
        }

        aMap = mapView.getMap();

        if (aMap == null) {
            return;
        }

        //初始化地图设置
        configureUiSettings();

        //初始化渲染器
        attachWeatherRenderer();

        // The ground overlay and the first camera move wait for this callback, because both need a
        // loaded map.
        aMap.setOnMapLoadedListener(this::handleMapLoaded);

        aMap.setOnPOIClickListener(this::handlePoiClick);

        aMap.addOnMapClickListener(this::handleMapClick);

        // onCameraChange keeps the bubble and the red-black marker attached to the map during
        // gestures and animations. onCameraChangeFinish checks the active layer again once the
        // movement stops.
        aMap.addOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (cameraPosition != null) {
                    // Repositions only when something is anchored to the map: either the selected
                    // pin, or earthquake mode, whose bubble follows lastEarthquakeLatLng.
                    if (selectMarker != null || WeatherMapManager.getInstance().isEarthquakeType()) {
                        updateInfoBubblePosition(false);
                        updateRBLocationMarker();
                    }
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (cameraPosition == null) {
                    return;
                }

                Trace.d(LOG_TAG, "onCameraChangeFinish() ... zoom: " + cameraPosition.zoom);
                // Passes true to showMapText, which turns map labels on after every camera move.
                setMapLocked(true);

                // Any resting zoom other than the default 5.2 pauses playback, and nothing here
                // resumes it. The paused state then changes how moveCameraTo and applyCenterOffset
                // behave.
                if (!playbackPaused && cameraPosition.zoom != 5.2F) {
                    playbackPaused = true;
                }

                if (weatherMapListener != null) {
                    weatherMapListener.onMapMove();
                }

                // Calls the layer method for the current type with force false, so points are
                // rebuilt only when the zoom bucket differs from layerScale. For example, zooming
                // from 6 to 6.8 stays in bucket 1 and returns early, while zooming from 6 to 8
                // moves to bucket 2 and redraws. Only the first matching type in this chain runs.
                if (WeatherMapManager.getInstance().isRedLeafType()) {
                    setRedLeafLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isSkiingType()) {
                    setSkiingLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isHikingType()) {
                    setHikingLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isSakuraType()) {
                    setSakuraLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isOilseedRapeType()) {
                    setOilseedFlowerLayerVisible(false);
                } else if (isTyphoonLayerActive()) {
                    setTyphoonTrackVisible(false);
                } else if (WeatherMapManager.getInstance().isWarningType()) {
                    setWarningLayerVisible(false);
                } else if (WeatherMapManager.getInstance().isEarthquakeType()) {
                    setEarthquakeLayerVisible(false);
                }
            }
        });

        aMap.setOnMarkerClickListener(this::handleMarkerClick);

        initOverlays();

        //计算气泡宽度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoBubbleView
                .getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // The bubble is the screen width minus the fixed margin on each side. For example, a 1080
        // px screen with a 40 px margin gives 1000 px; the same value is also stored in
        // bubbleWidth.
        layoutParams.width = bubbleWidth = ScreenUtil.getScreenWidth(AppContextProvider.getContext())
                - MapConfig.BUBBLE_FIX_MARGIN * 2;
    }

    @Override
    public void onMapUpdate() {
        // Places the pin again at the manager's current location. Skiing and hiking use the icon
        // stored with that location, and other types use the default pin. Nothing happens until
        // the map and a location with coordinates exist.
        DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        if (aMap == null || locationInfo == null || locationInfo.getLatLng() == null) {
            return;
        }
        int selectMarkIconRes = defaultSelectIconRes;
        if (WeatherMapManager.getInstance().isSkiingType() || WeatherMapManager.getInstance().isHikingType()) {
            selectMarkIconRes = locationInfo.getMarkIconRes();
        }
        updateSelectMarker(locationInfo.getLatLng(), selectMarkIconRes);
    }

    //徒步
    @Override
    public void setHikingLayerVisible(boolean force) {
        // The point layers share one pattern: return unless this type is active, compute the zoom
        // bucket, skip when the bucket is unchanged and force is false, store the bucket and call
        // refresh, then rebuild the items.
        if (!WeatherMapManager.getInstance().isHikingType()) {
            return;
        }
        int currentLayerScale = getCurrentLayerScale();
        Trace.d(LOG_TAG, "showHikingLayer() ... layerScale : " + currentLayerScale + " ,currentLayerScale : " + layerScale);
        if (currentLayerScale == layerScale && !force) {
            return;
        }
        layerScale = currentLayerScale;
        refresh(force);

        DTOHikingAllAreas hikingAllAreas = WeatherMapManager.getInstance().getHikingAreas();
        if (!DTOBaseModel.isValidate(hikingAllAreas)) {
            return;
        }
        List<MultiPointItem> lessSuitableItems = new ArrayList<>();
        List<MultiPointItem> orangeItems = new ArrayList<>();
        List<MultiPointItem> yellowItems = new ArrayList<>();
        List<MultiPointItem> suitableItems = new ArrayList<>();
        // Areas whose mapShowLevel exceeds the bucket are skipped: at bucket 1 only level-1 areas
        // show, and at bucket 3 every level up to 3 shows. Each item carries its area as the
        // object, so handleMultiPointClick can pick the selected icon.
        for (DTOHikingArea dtoHikingArea : hikingAllAreas.getScenicList()) {
            if (dtoHikingArea.getMapShowLevel() > currentLayerScale) {
                continue;
            }
            MultiPointItem multiPointItem = new MultiPointItem(dtoHikingArea.getLatLng());
            multiPointItem.setTitle(dtoHikingArea.getName());
            multiPointItem.setCustomerId(String.valueOf(dtoHikingArea.getId()));
            multiPointItem.setObject(dtoHikingArea);
            // The checks run in order and the first true one decides. Not-suitable areas go to
            // yellowItems, normal ones to orangeItems, and an area that matches none falls into
            // lessSuitableItems.
            if (dtoHikingArea.isSuitableLevel()) {
                suitableItems.add(multiPointItem);
            } else if (dtoHikingArea.isNotSuitableLevel()) {
                yellowItems.add(multiPointItem);
            } else if (dtoHikingArea.isNormalLevel()) {
                orangeItems.add(multiPointItem);
            } else {
                lessSuitableItems.add(multiPointItem);
            }
        }
        // An empty bucket leaves its overlay untouched instead of receiving an empty list, so the
        // overlay keeps whatever state refresh left it in.
        if (!yellowItems.isEmpty()) {
            hikingNotSuitableOverlay.setEnable(true);
            hikingNotSuitableOverlay.setItems(yellowItems);
        }
        if (!suitableItems.isEmpty()) {
            hikingSuitableOverlay.setEnable(true);
            hikingSuitableOverlay.setItems(suitableItems);
        }
        if (!orangeItems.isEmpty()) {
            hikingNormalOverlay.setEnable(true);
            hikingNormalOverlay.setItems(orangeItems);
        }
        if (!lessSuitableItems.isEmpty()) {
            hikingLessSuitableOverlay.setEnable(true);
            hikingLessSuitableOverlay.setItems(lessSuitableItems);
        }
    }

    // 地震
    @Override
    public void setEarthquakeLayerVisible(boolean force) {
        if (!weatherMapManager.isEarthquakeType()) {
            return;
        }
        int currentLayerScale = getCurrentLayerScale();
        Trace.d(LOG_TAG, "showEarthquake() ... layerScale : " + currentLayerScale + " ,currentLayerScale : " + layerScale);
        if (currentLayerScale == layerScale && !force) {
            return;
        }
        layerScale = currentLayerScale;
        refresh(force);

        DTOEarthquakeModel earthquakeModel = weatherMapManager.getEarthquakeModel();
        // An invalid model and an empty list both fall back to updateBubbleFromLocation, so the
        // bubble still gets a position, with empty earthquake details.
        if (!DTOBaseModel.isValidate(earthquakeModel)) {
            //地震数据为空 更新气泡状态
            updateBubbleFromLocation();
            return;
        }
        List<DTOEarthquakeModel.DTOEarthquake> earthquakes = earthquakeModel.getList();
        if (!CollectionUtil.isNotEmpty(earthquakes)) {
            //地震数据为空 更新气泡状态
            updateBubbleFromLocation();
            return;
        }
        List<MultiPointItem> multiPointItems = new ArrayList<>();
        // Earthquakes are not filtered by mapShowLevel, so every entry is placed at every zoom
        // bucket.
        for (DTOEarthquakeModel.DTOEarthquake earthquake : earthquakes) {
            MultiPointItem multiPointItem = new MultiPointItem(earthquake.getLatLng());
            multiPointItem.setTitle(earthquake.getLocation());
            multiPointItem.setCustomerId(String.valueOf(earthquake.getId()));
            multiPointItem.setObject(earthquake);
            multiPointItems.add(multiPointItem);
        }
        earthquakeOverlay.setEnable(true);
        earthquakeOverlay.setItems(multiPointItems);
    }

    //红叶
    @Override
    public void setRedLeafLayerVisible(boolean force) {
        if (!WeatherMapManager.getInstance().isRedLeafType()) {
            return;
        }
        int currentLayerScale = getCurrentLayerScale();
        Trace.d(LOG_TAG, "showRedLeafLayer() ... layerScale : " + currentLayerScale + " ,currentLayerScale : " + layerScale);
        if (currentLayerScale == layerScale && !force) {
            return;
        }
        layerScale = currentLayerScale;
        refresh(force);

        DTOCommonAllPois redLeafPois = WeatherMapManager.getInstance().getRedLeafPois();
        if (!DTOBaseModel.isValidate(redLeafPois)) {
            return;
        }
        List<MultiPointItem> greenLeafItems = new ArrayList<>();
        List<MultiPointItem> bestLeafItems = new ArrayList<>();
        List<MultiPointItem> leafFallItems = new ArrayList<>();
        List<MultiPointItem> colorLeafItems = new ArrayList<>();
        List<MultiPointItem> endLeafItems = new ArrayList<>();
        for (DTOCommonAllPois.DTOPoiInfo poiInfo : redLeafPois.getList()) {
            if (poiInfo.getMapShowLevel() > currentLayerScale) {
                continue;
            }
            MultiPointItem multiPointItem = new MultiPointItem(poiInfo.getLatLng());
            multiPointItem.setTitle(poiInfo.getName());
            multiPointItem.setCustomerId(String.valueOf(poiInfo.getId()));
            multiPointItem.setObject(poiInfo);
            // State 1 goes to the green list, 2 to best, 3 to falling and 4 to ended. Any other
            // value, such as 0 or an unknown code, lands in the colour list.
            int state = poiInfo.getState();
            if (state == 1) {
                greenLeafItems.add(multiPointItem);
            } else if (state == 2) {
                bestLeafItems.add(multiPointItem);
            } else if (state == 3) {
                leafFallItems.add(multiPointItem);
            } else if (state == 4) {
                endLeafItems.add(multiPointItem);
            } else {
                colorLeafItems.add(multiPointItem);
            }
        }
        if (!colorLeafItems.isEmpty()) {
            colorLeafOverlay.setEnable(true);
            colorLeafOverlay.setItems(colorLeafItems);
        }
        if (!greenLeafItems.isEmpty()) {
            greenLeafOverlay.setEnable(true);
            greenLeafOverlay.setItems(greenLeafItems);
        }
        if (!bestLeafItems.isEmpty()) {
            bestLeafOverlay.setEnable(true);
            bestLeafOverlay.setItems(bestLeafItems);
        }
        if (!leafFallItems.isEmpty()) {
            leafFallOverlay.setEnable(true);
            leafFallOverlay.setItems(leafFallItems);
        }
        if (!endLeafItems.isEmpty()) {
            endLeafOverlay.setEnable(true);
            endLeafOverlay.setItems(endLeafItems);
        }
    }

    //油菜花
    @Override
    public void setOilseedFlowerLayerVisible(boolean force) {
        if (!WeatherMapManager.getInstance().isOilseedRapeType()) {
            return;
        }
        int currentLayerScale = getCurrentLayerScale();
        Trace.d(LOG_TAG, "showOilseedFlowerLayer() ... layerScale : " + currentLayerScale + " ,currentLayerScale : " + layerScale);
        if (currentLayerScale == layerScale && !force) {
            return;
        }
        layerScale = currentLayerScale;
        refresh(force);

        DTOCommonAllPois oilseedRapePois = WeatherMapManager.getInstance().getOilseedRapePois();
        if (!DTOBaseModel.isValidate(oilseedRapePois)) {
            return;
        }
        List<MultiPointItem> multiPointItems = new ArrayList<>();
        for (DTOCommonAllPois.DTOPoiInfo oilseedRapePoi : oilseedRapePois.getList()) {
            if (oilseedRapePoi.getMapShowLevel() > currentLayerScale) {
                continue;
            }
            MultiPointItem multiPointItem = new MultiPointItem(oilseedRapePoi.getLatLng());
            multiPointItem.setTitle(oilseedRapePoi.getName());
            multiPointItem.setCustomerId(String.valueOf(oilseedRapePoi.getId()));
            multiPointItem.setObject(oilseedRapePoi);
            multiPointItems.add(multiPointItem);
        }
        // The overlay is enabled and given the list even when every POI was filtered out, which
        // leaves it with zero items.
        oilseedFlowerOverlay.setEnable(true);
        oilseedFlowerOverlay.setItems(multiPointItems);
    }

    //樱花
    @Override
    public void setSakuraLayerVisible(boolean force) {
        if (!WeatherMapManager.getInstance().isSakuraType()) {
            return;
        }
        int currentLayerScale = getCurrentLayerScale();
        Trace.d(LOG_TAG, "showSakuraLayer() ... layerScale : " + currentLayerScale + " ,currentLayerScale : " + layerScale);
        if (currentLayerScale == layerScale && !force) {
            return;
        }
        layerScale = currentLayerScale;
        refresh(force);

        DTOCommonAllPois sakuraPois = WeatherMapManager.getInstance().getSakuraPois();
        if (!DTOBaseModel.isValidate(sakuraPois)) {
            return;
        }
        List<MultiPointItem> multiPointItems = new ArrayList<>();
        for (DTOCommonAllPois.DTOPoiInfo sakuraPoi : sakuraPois.getList()) {
            if (sakuraPoi.getMapShowLevel() > currentLayerScale) {
                continue;
            }
            MultiPointItem multiPointItem = new MultiPointItem(sakuraPoi.getLatLng());
            multiPointItem.setTitle(sakuraPoi.getName());
            multiPointItem.setCustomerId(String.valueOf(sakuraPoi.getId()));
            multiPointItem.setObject(sakuraPoi);
            multiPointItems.add(multiPointItem);
        }
        // As with oilseed, the overlay is enabled and filled even when the bucket filter left no
        // items.
        sakuraOverlay.setEnable(true);
        sakuraOverlay.setItems(multiPointItems);
    }

    //滑雪
    @Override
    public void setSkiingLayerVisible(boolean force) {
        if (!WeatherMapManager.getInstance().isSkiingType()) {
            return;
        }
        int currentLayerScale = getCurrentLayerScale();
        Trace.d(LOG_TAG, "showSkiingLayer() ... layerScale : " + currentLayerScale + " ,currentLayerScale : " + layerScale);
        if (currentLayerScale == layerScale && !force) {
            return;
        }
        layerScale = currentLayerScale;
        refresh(force);

        DTOSkiingAllPois skiingPois = WeatherMapManager.getInstance().getSkiingPois();
        if (!DTOBaseModel.isValidate(skiingPois)) {
            return;
        }
        List<MultiPointItem> notSuitableItems = new ArrayList<>();
        List<MultiPointItem> lessSuitableItems = new ArrayList<>();
        List<MultiPointItem> suitableItems = new ArrayList<>();
        List<MultiPointItem> verySuitableItems = new ArrayList<>();
        List<MultiPointItem> endNotOpenItems = new ArrayList<>();
        for (DTOSkiingAllPois.DTOSkiingAllPoi skiingPoi : skiingPois.getList()) {
            if (skiingPoi.getMapShowLevel() > currentLayerScale) {
                continue;
            }
            MultiPointItem multiPointItem = new MultiPointItem(skiingPoi.getLatLng());
            multiPointItem.setTitle(skiingPoi.getName());
            multiPointItem.setCustomerId(String.valueOf(skiingPoi.getId()));
            multiPointItem.setObject(skiingPoi);
            // Levels 1 to 4 select the four suitability overlays; any other level, such as 0 or 5,
            // falls into the end-not-open overlay.
            int skiLevel = skiingPoi.getSkiLevel();
            if (skiLevel == 1) {
                notSuitableItems.add(multiPointItem);
            } else if (skiLevel == 2) {
                lessSuitableItems.add(multiPointItem);
            } else if (skiLevel == 3) {
                suitableItems.add(multiPointItem);
            } else if (skiLevel == 4) {
                verySuitableItems.add(multiPointItem);
            } else {
                endNotOpenItems.add(multiPointItem);
            }
        }
        if (!notSuitableItems.isEmpty()) {
            skiingNotSuitableOverlay.setEnable(true);
            skiingNotSuitableOverlay.setItems(notSuitableItems);
        }
        if (!lessSuitableItems.isEmpty()) {
            skiingLessSuitableOverlay.setEnable(true);
            skiingLessSuitableOverlay.setItems(lessSuitableItems);
        }
        if (!suitableItems.isEmpty()) {
            skiingSuitableOverlay.setEnable(true);
            skiingSuitableOverlay.setItems(suitableItems);
        }
        if (!verySuitableItems.isEmpty()) {
            skiingVerySuitableOverlay.setEnable(true);
            skiingVerySuitableOverlay.setItems(verySuitableItems);
        }
        if (!endNotOpenItems.isEmpty()) {
            skiingEndNotOpenOverlay.setEnable(true);
            skiingEndNotOpenOverlay.setItems(endNotOpenItems);
        }
    }

    //显示气象预警
    @Override
    public void setWarningLayerVisible(boolean force) {
        if (!WeatherMapManager.getInstance().isWarningType()) {
            return;
        }
        int currentLayerScale = getCurrentLayerScale();
        Trace.d(LOG_TAG, "showWarningLayer() ... layerScale : " + currentLayerScale + " ,currentLayerScale : " + layerScale);
        if (currentLayerScale == layerScale && !force) {
            return;
        }
        layerScale = currentLayerScale;
        refresh(force);

        DTOMapWarningModel warningModel = WeatherMapManager.getInstance().getWarningModel();
        if (!DTOBaseModel.isValidate(warningModel)) {
            return;
        }
        // Warnings are drawn as individual markers rather than a multi-point overlay. They are
        // reused through keyedMarkers, so a bucket change flips visibility instead of recreating
        // markers.
        syncKeyedMarkers(warningModel.getList(), new AddMarkerCallback<DTOMapWarning>() {
            @Override
            public String getKey(DTOMapWarning warning) {
                // The key comes from the warning's hashCode, so two warnings with equal hash codes
                // share one marker entry.
                return String.valueOf(warning.hashCode());
            }

            @Override
            public MarkerOptions getMarkOptions(DTOMapWarning warning) {
                String key = "mapWarning_" + warning.getAlertCode();
                MarkerOptions markerOptions = null;
                if (keyedMarkers.containsKey(key)) {
                    markerOptions = keyedMarkerOptions.get(key);
                }
                if (markerOptions == null) {
                    markerOptions = new MarkerOptions()
                            .icon(createIconDescriptor(WarningUtils.getWarningIcon(warning.getAlertCode())))
                            .anchor(0.5f, 0.2f);
                    keyedMarkerOptions.put(key, markerOptions);
                }
                // The position is set on every call, because stored options may come from an
                // earlier warning with the same alert code.
                markerOptions.position(new LatLng(warning.getLat(), warning.getLon()));
                return markerOptions;
            }

            @Override
            public boolean isNeedShow(DTOMapWarning warning) {
                // A warning shows when its level fits the current bucket: a level-2 warning
                // appears at bucket 2 or 3 and is hidden at bucket 1.
                return warning.getMapShowLevel() <= currentLayerScale;
            }
        });
    }

    //请求地图重绘一帧
    @Override
    public void clearMapOverlays() {
        if (aMap == null) {
            return;
        }
        aMap.runOnDrawFrame();
    }

    @Override
    public void setTyphoonTrackVisible(boolean force) {
        //显示台风
        showTyphoonsLayer(force);
    }

    //region --------- 台 风 地 图 ---------

    private void addTyphoonMarker(DTOTyphoon dtoTyphoon) {
        // Places the typhoon name bubble on the first valid observed point of the processed
        // confirmed path, skipping forecast points. Anchor (0, 0.5) pins the bubble's left edge at
        // mid-height to the point, so it extends to the right. zIndex 70 puts it above path points
        // and wind circles but under the animated current marker at 100.
        if (aMap == null
                || !DTOBaseModel.isValidate(dtoTyphoon)) {
            return;
        }

        //根据经纬度添加标点
        List<DTOTyphoonPathPoint> processedPathPointList = dtoTyphoon.getProcessedConfirmedPathPoints();
        if (!CollectionUtil.isNotEmpty(processedPathPointList)) {
            return;
        }
        DTOTyphoonPathPoint startPoint = null;
        for (DTOTyphoonPathPoint item : processedPathPointList) {
            if (DTOBaseModel.isValidate(item) && !item.isForecastPoint()) {
                startPoint = item;
                break;
            }
        }
        if (startPoint == null) {
            return;
        }
        LatLng position = startPoint.getLatLng();
        Bitmap bitmap = createStartPointBubbleBitmap(dtoTyphoon);

        if (position == null || bitmap == null) {
            return;
        }
        Marker marker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0, 0.5f)
                .zIndex(70.0F)
                .position(position));
        marker.setTitle(dtoTyphoon.getName());
        marker.setClickable(true);
        // Attaching the DTOTyphoon itself makes handleMarkerClick route taps on this bubble to
        // handleStartPointClick.
        marker.setObject(dtoTyphoon);
        markers.add(marker);
    }

    private void addLandingSiteMarkers(DTOTyphoon typhoon) {
        // Works only in typhoon mode. The landfall drawable is decoded and passed through
        // scaleBitmapToMinSize with 32 once, and that one bitmap is shared by every landing-site
        // marker.
        if (aMap == null
                || weatherMapType != WeatherMapTypeEnum.Typhoon
                || typhoon == null
                || !CollectionUtil.isNotEmpty(typhoon.getLandingSiteList())) {
            return;
        }
        Bitmap landfallBitmap = loadDrawableBitmap(R.drawable.ic_typhoon_landfall);
        Bitmap landfallClickableBitmap = scaleBitmapToMinSize(landfallBitmap, 32);
        for (DTOTyphoonLandingSite landingSite : typhoon.getLandingSiteList()) {
            if (!DTOBaseModel.isValidate(landingSite)) {
                continue;
            }

            Marker landfallMarker = aMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(landfallClickableBitmap))
                    .anchor(0.5f, 0.5f)
                    .position(new LatLng(landingSite.getLat(), landingSite.getLng())));

            if (landfallMarker != null) {
                // DTOTyphoonMarkerData built from the typhoon and the site sends taps through the
                // typhoon marker handler, and lets getBubbleScreenPoint place the bubble on the
                // site.
                landfallMarker.setObject(DTOTyphoonMarkerData.create(typhoon, landingSite));
                landfallMarker.setClickable(true);
                markers.add(landfallMarker);
            }
        }
    }

    //按 key 复用或新增标记点，并根据是否需要显示切换可见性
    private <T extends DTOBaseModel> void syncKeyedMarkers(Collection<T> list, AddMarkerCallback<T> callback) {
        // For each valid item, looks up the marker by key. If the item should show, it reveals the
        // existing marker or adds one from the callback's options and records it; otherwise it
        // hides the marker if one exists. Markers are never removed here. For example, at bucket 1
        // a level-2 warning's marker is hidden, and after zooming into bucket 2 the same marker is
        // shown again without a new addMarker call.
        for (T t : list) {
            if (!DTOBaseModel.isValidate(t)) {
                continue;
            }
            Marker marker = null;
            String key = callback.getKey(t);
            if (keyedMarkers.containsKey(key)) {
                marker = keyedMarkers.get(key);
            }
            if (callback.isNeedShow(t)) {
                if (marker != null) {
                    marker.setVisible(true);
                } else {
                    // aMap is dereferenced without a null check, so callers must have a live map.
                    marker = aMap.addMarker(callback.getMarkOptions(t));
                    if (marker != null) {
                        marker.setObject(t);
                        keyedMarkers.put(key, marker);
                    }
                }
            } else if (marker != null) {
                marker.setVisible(false);
            }
        }
    }

    //画台风路径点
    private void addPathPointMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData data) {
        // Draws one path point with the icon chosen by getTyphoonIconType, scaled by
        // scaleMarkerBitmap. The selected point gets zIndex 60 and others get 30;
        // refreshMarkerIcons computes these again when the selection changes. Points without data
        // are drawn but are not clickable.
        if (aMap == null || !DTOBaseModel.isValidate(pathPoint)) {
            return;
        }
        LatLng position = pathPoint.getLatLng();
        if (position == null) {
            return;
        }

        int typhoonIconType = getTyphoonIconType(data);
        Bitmap bitmap = loadDrawableBitmap(typhoonIconType);
        bitmap = scaleMarkerBitmap(bitmap, data);

        Marker marker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)
                .zIndex(isSameSelectedMarker(data) ? 60.0F : 30.0F)
                .position(position));

        if (data != null) {
            marker.setClickable(true);
            marker.setObject(data);
        }
        markers.add(marker);
    }

    //台风路径  实线
    private void addTrackLine(List<LatLng> points, int color) {
        addTrackPolyline(points, color, false);
    }

    //台风路径，可选虚线
    private void addTrackPolyline(List<LatLng> points, int color, boolean dotted) {
        // Fewer than two points cannot form a line, so such lists draw nothing, including lists
        // that toLatLngList shortened by dropping invalid points. Dotted lines are requested
        // through drawPathLine.
        if (aMap == null) {
            return;
        }
        if (!CollectionUtil.isNotEmpty(points) || points.size() < 2) {
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(points)
                .width(MapConfig.TYPHOON_LINE_WIDTH)
                .color(color);
        if (dotted) {
            polylineOptions.setDottedLine(true);
        }
        Polyline polyline = aMap.addPolyline(polylineOptions);
        polylines.add(polyline);
    }

    //画当前台风站的点
    private void addTyphoonIconMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData data) {
        // Uses the same icon and zIndex rules as addPathPointMarker, but stores the marker in
        // typhoonMarkers under its typhoon code instead of in markers, and sets the typhoon name
        // as its title.
        if (aMap == null || !DTOBaseModel.isValidate(pathPoint)) {
            return;
        }
        LatLng position = pathPoint.getLatLng();
        if (position == null) {
            return;
        }

        int typhoonIconType = getTyphoonIconType(data);
        Bitmap bitmap = loadDrawableBitmap(typhoonIconType);
        bitmap = scaleMarkerBitmap(bitmap, data);

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        Marker marker = aMap.addMarker(new MarkerOptions()
                .icon(descriptor)
                .anchor(0.5f, 0.5f)
                .zIndex(isSameSelectedMarker(data) ? 60.0F : 30.0F)
                .position(position));

        if (data != null) {
            marker.setTitle(data.getTyphoonName());
            marker.setClickable(true);
            marker.setObject(data);
            typhoonMarkers.put(data.getTyphoonCode(), marker);
        }
    }

    //画当前台风站的光圈点
    private void addAnimatedStrengthMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData data) {
        // The icon comes from the point's strength through TyphoonUtils and is passed through
        // scaleBitmapToMinSize with 32, like landing sites. zIndex 100 draws it above every other
        // typhoon element.
        if (aMap == null || !DTOBaseModel.isValidate(pathPoint)) {
            return;
        }
        LatLng position = pathPoint.getLatLng();
        if (position == null) {
            return;
        }
        int markerIconType = TyphoonUtils.getStrongIcon(pathPoint.getStrong());
        Bitmap markerIconBitmap = loadDrawableBitmap(markerIconType);
        Bitmap markerClickableBitmap = scaleBitmapToMinSize(markerIconBitmap, 32);

        Marker typhoonMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(markerClickableBitmap))
                .anchor(0.5f, 0.5f)
                .zIndex(100.0F)
                .position(position));
        if (data != null) {
            typhoonMarker.setClickable(true);
            typhoonMarker.setObject(data);
        }

        // The animation starts right after the marker is added. The marker is tracked in markers,
        // so setTyphoonLayerVisible removes it with the rest.
        Animation animation = createRotateAnimation(typhoonMarker);
        typhoonMarker.setAnimation(animation);
        typhoonMarker.startAnimation();
        markers.add(typhoonMarker);
    }

    //画折线，点坐标为 [经度, 纬度]
    private void addWarningLine(double[][] points, int color, boolean dotted) {
        // Input pairs are [longitude, latitude] and are flipped into LatLng(lat, lon); for
        // example, {128.2, 32.0} becomes latitude 32.0, longitude 128.2. Null or short pairs are
        // skipped.
        if (aMap == null || points == null || points.length < 2) {
            return;
        }
        PolylineOptions selectOptions = new PolylineOptions()
                .width(MapConfig.TYPHOON_LINE_WIDTH)
                .color(color);
        for (double[] point : points) {
            if (point == null || point.length < 2) {
                continue;
            }
            selectOptions.add(new LatLng(point[1], point[0]));
        }
        if (dotted) {
            selectOptions.setDottedLine(true);
        }
        Polyline selectPolyline = aMap.addPolyline(selectOptions);
        polylines.add(selectPolyline);
    }

    /**
     * 根据类型画不同等级的台风风圈
     *
     * @param pathPoint      当前点
     * @param radius         风圈半径
     * @param windCircleType 风圈类型
     */
    private void addWindCircle(DTOTyphoonPathPoint pathPoint, double[] radius, String windCircleType) {
        // Skips radii that fail isValidWindCircleRadii and points without coordinates. The outline
        // comes from the base buildWindCirclePoints via computeCirclePoints.
        if (!DTOTyphoonPathPoint.isValidWindCircleRadii(radius)) {
            return;
        }
        LatLng latLng = pathPoint.getLatLng();
        if (latLng == null) {
            return;
        }
        List<LatLng> circlePoints = computeCirclePoints(latLng, radius);
        if (!CollectionUtil.isNotEmpty(circlePoints)) {
            return;
        }
        // Stroke and fill share one colour from TyphoonUtils; withAlpha is given 230 for the rim
        // and 64 for the interior, so the fill is fainter. zIndex 22 keeps circles under their
        // labels at 23 and under path markers at 30.
        int circleColor = TyphoonUtils.getWindCircleColor(windCircleType);

        //画圈
        Polygon polygon = aMap.addPolygon(new PolygonOptions()
                .addAll(circlePoints) //边界点添加进去
                .strokeWidth(1.0F)
                .strokeColor(withAlpha(circleColor, 230))
                .fillColor(withAlpha(circleColor, 64))
                .zIndex(22.0F));
        polygons.add(polygon);
        addWindCircleLabel(latLng, radius, windCircleType);
    }

    /**
     * 基于圈的高度 设置等级对应的文字
     */
    private void addWindCircleLabel(LatLng center, double[] radius, String windCircleType) {
        if (aMap == null || center == null) {
            return;
        }
        // The label position comes from getWindCircleLabelPoint for the same centre and radii, and
        // the label text is the circle type string itself.
        Coord labelPoint = getWindCircleLabelPoint(center.latitude, center.longitude, radius);
        if (labelPoint == null) {
            return;
        }
        Bitmap bitmap = createOutlinedTextBitmap(windCircleType);
        if (bitmap == null) {
            return;
        }
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(labelPoint.lat, labelPoint.lng))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .zIndex(23.0F));
        if (marker != null) {
            marker.setClickable(false);
            markers.add(marker);
            // Recording the label here lets refreshTyphoonIcons redraw the text bitmap after the
            // map type changes.
            markerIconKeys.put(marker, windCircleType);
        }
    }

    //按等级画风圈
    private void addWindCircles(DTOTyphoonPathPoint pathPoint) {
        // Circles are drawn only for the current point in typhoon mode, and only when the point
        // reports a valid wind circle. Each of the 7-, 10- and 12-level radii is validated again
        // inside addWindCircle, so a missing radius only skips that ring.
        if (aMap == null
                || WeatherMapManager.getInstance().getSelectedMapType() != WeatherMapTypeEnum.Typhoon
                || !DTOBaseModel.isValidate(pathPoint)
                || !pathPoint.isCurrentPoint()
                || !pathPoint.hasValidWindCircle()) {
            return;
        }

        addWindCircle(pathPoint, pathPoint.getRadius7Radii(), "7级风圈");
        addWindCircle(pathPoint, pathPoint.getRadius10Radii(), "10级风圈");
        addWindCircle(pathPoint, pathPoint.getRadius12Radii(), "12级风圈");
    }

    @Override
    protected boolean isPointVisible(DTOTyphoonPathPoint pathPoint) {
        // A point counts as visible whenever it has coordinates; no viewport test is made.
        return pathPoint != null && pathPoint.getLatLng() != null;
    }

    @Override
    protected void drawTyphoonExtras(DTOTyphoon currentTyphoon) {
        // Landing-site markers are the only extra drawn for the current typhoon.
        addLandingSiteMarkers(currentTyphoon);
    }

    @Override
    protected void drawTyphoonTrack(DTOTyphoon typhoonData, String selectTyphoon) {
        drawTyphoon(typhoonData, selectTyphoon);
    }

    @Override
    protected void drawCurrentMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData data) {
        // 绘制当前点marker
        addAnimatedStrengthMarker(pathPoint, data);
    }

    @Override
    protected void drawSolidLine(List<DTOTyphoonPathPoint> solidPathPoint, int lineColor) {
        // 绘制实线路径
        addTrackLine(toLatLngList(solidPathPoint), lineColor);
    }

    private List<LatLng> toLatLngList(List<DTOTyphoonPathPoint> items) {
        List<LatLng> latLngs = new ArrayList<>();
        // Returns an empty list for null or empty input and drops invalid points and points
        // without coordinates, so the result can be shorter than the input.
        if (!CollectionUtil.isNotEmpty(items)) {
            return latLngs;
        }
        for (DTOTyphoonPathPoint item : items) {
            if (!DTOBaseModel.isValidate(item)) {
                continue;
            }
            LatLng latLng = item.getLatLng();
            if (latLng != null) {
                latLngs.add(latLng);
            }
        }
        return latLngs;
    }

    @Override
    protected void drawCenterPoint(DTOTyphoonPathPoint pathPoint) {
        // 画风圈
        addWindCircles(pathPoint);
    }

    @Override
    protected void onLayersDrawn() {
        // Adds the 24-hour warning line solid and the 48-hour line dotted, each with a label that
        // uses the same colour int as its line. addTextMarker takes longitude before latitude, so
        // 128.2, 32.0 means lon 128.2 and lat 32.0. These go into polylines and markers and are
        // removed with the typhoon layer.
        if (aMap != null
                && WeatherMapManager.getInstance().getSelectedMapType() == WeatherMapTypeEnum.Typhoon) {
            // 警戒线
            addWarningLine(TyphoonUtils.WarningLine.POINTS_24H, -50384, false);
            addTextMarker("24小时警戒线", 128.2, 32.0, -50384);

            addWarningLine(TyphoonUtils.WarningLine.POINTS_48H, -13318311, true);
            addTextMarker("48小时警戒线", 133.2, 31.8, -13318311);
        }
    }

    @Override
    protected void drawPathLine(List<DTOTyphoonPathPoint> forecastPathPoint, int lineColor, boolean dotted) {
        // 绘制预测 path 路径
        addTrackPolyline(toLatLngList(forecastPathPoint), lineColor, dotted);
    }

    @Override
    protected void drawPathPointMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData data) {
        // 绘制 path point 图标
        addPathPointMarker(pathPoint, data);
    }

    @Override
    protected void drawTyphoonItem(DTOTyphoon dtoTyphoon) {
        // 绘制台风起点名称标记
        addTyphoonMarker(dtoTyphoon);
    }

    @Override
    protected void drawStartPoint(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData data) {
        // 绘制 当前台风点
        addTyphoonIconMarker(pathPoint, data);
    }

    @Override
    public void setTyphoonLayerVisible(boolean force) {
        // Whatever force is, this tears down every typhoon drawing: the list callback, the
        // selection, polylines, markers with their label map, polygons and the code-keyed icon
        // markers. Force is only logged.
        Trace.d(LOG_TAG, "hideTyphoonsLayer，force:" + force);

        onTyphoonListCleared();

        selectedMarkerData = null;

        if (CollectionUtil.isNotEmpty(polylines)) {
            for (Polyline polyline : polylines) {
                polyline.remove();
            }
            polylines.clear();
        }

        if (CollectionUtil.isNotEmpty(markers)) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
        markerIconKeys.clear();

        if (CollectionUtil.isNotEmpty(polygons)) {
            for (Polygon polygon : polygons) {
                polygon.remove();
            }
            polygons.clear();
        }

        if (typhoonMarkers != null) {
            for (Marker value : typhoonMarkers.values()) {
                value.remove();
            }
            typhoonMarkers.clear();
        }
    }

    private void refreshTyphoonIcons() {
        // Rebuilds each wind-circle label bitmap from its stored text; setWeatherMapType calls it
        // so the labels are drawn again after a type change.
        if (markerIconKeys.isEmpty()) {
            return;
        }
        for (Map.Entry<Marker, String> entry : markerIconKeys.entrySet()) {
            Marker marker = entry.getKey();
            if (marker == null) {
                continue;
            }

            Bitmap bitmap = createOutlinedTextBitmap(entry.getValue());
            if (bitmap != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    private List<LatLng> computeCirclePoints(LatLng center, double[] radius) {
        List<LatLng> latLngs = new ArrayList<>();
        // Converts the base class's Coord outline into LatLng points in the same order.
        List<Coord> coordinates = buildWindCirclePoints(center.latitude, center.longitude, radius);
        for (Coord coordinate : coordinates) {
            latLngs.add(new LatLng(coordinate.lat, coordinate.lng));
        }
        return latLngs;
    }
    //endregion

    @Override
    protected int getCurrentLayerScale() {
        // Buckets the zoom: below 7 gives 1, below 10 gives 2, and anything else gives 3. For
        // example, the default zoom 5.2 gives 1, 8.5 gives 2 and 12 gives 3. With no map or camera
        // it also returns 3, so the layer filters then show every level up to 3.
        if (mapView != null && mapView.getMap() != null && mapView.getMap().getCameraPosition() != null) {
            float zoom = mapView.getMap().getCameraPosition().zoom;
            if (zoom < 7) {
                return 1;
            } else if (zoom < 10) {
                return 2;
            }
        }
        return 3;
    }

    @NonNull
    private LatLng applyCenterOffset(@NonNull LatLng target, float zoom) {
        // Shifts the camera target up by the base offset, so the chosen point ends up that many
        // pixels below the screen centre. The projection belongs to the current camera, so the
        // pixel shift is taken at the current zoom. A zero offset or a missing map returns the
        // target unchanged.
        if (aMap == null) {
            return target;
        }
        int offsetY = getCenterPointOffsetY();
        if (offsetY == 0) {
            return target;
        }
        // While playing at a non-default zoom, the offset is divided by the zoom: 120 px at zoom 6
        // becomes 20 px. When paused, or at 5.2, the full 120 px is used.
        if (!playbackPaused && zoom != 0 && zoom != 5.2F) {
            offsetY = (int) (offsetY / zoom);
        }
        Point point = aMap.getProjection().toScreenLocation(target);
        Point targetPoint = new Point(point.x, point.y - offsetY);
        return aMap.getProjection().fromScreenLocation(targetPoint);
    }

    @Override
    public float getCurrentZoom() {
        // Falls back to the default 5.2 when the map or its camera position is unavailable.
        if (aMap == null) {
            return 5.2F;
        } else {
            CameraPosition cameraPosition = aMap.getCameraPosition();
            return cameraPosition != null ? cameraPosition.zoom : 5.2F;
        }
    }

    @Override
    protected LatLngBounds getVisibleBounds() {
        // Returns null when there is no map or projection, or when the projection reports no
        // visible region.
        if (aMap != null && aMap.getProjection() != null) {
            VisibleRegion region = aMap.getProjection().getVisibleRegion();
            return region != null ? region.latLngBounds : null;
        }
        return null;
    }

    // ========== 精细化红黑图渲染 ==========

    /**
     * 更新红黑图数据
     *
     * @param frameBitmap 解析后的帧Bitmap
     * @param config      该帧对应的配置信息
     * @param immediately 是否立即更新
     */
    @Override
    public void drawRedBlackPic(Bitmap frameBitmap, DTOWeatherMapRBPic.DTOMapRBPicConfig config, boolean immediately) {
        // A missing renderer, or a null or recycled bitmap, returns after a warning log. config is
        // read for the log line, so it must be non-null. The immediately flag chooses between the
        // renderer's immediate update and its regular updateFrame.
        if (weatherRenderer == null) {
            Trace.w(LOG_TAG, "[WeatherLayer] updateWeatherFrame: weatherRenderer为空，无法更新帧数据");
            return;
        }
        if (frameBitmap == null || frameBitmap.isRecycled()) {
            Trace.w(LOG_TAG, "[WeatherLayer] updateWeatherFrame: bitmap无效");
            return;
        }
        Trace.d(LOG_TAG, "[WeatherLayer] updateWeatherFrame: 更新帧数据, bitmap尺寸="
                + frameBitmap.getWidth() + "x" + frameBitmap.getHeight() +
                ", config范围: lat[" + config.getLatMin() + "," + config.getLatMax() + "]" +
                ", lon[" + config.getLonMin() + "," + config.getLonMax() + "]");
        if (immediately) {
            weatherRenderer.updateFrameImmediately(frameBitmap, config);
        } else {
            weatherRenderer.updateFrame(frameBitmap, config);
        }
    }

    @Override
    public Point getMarkerPointForRBPic() {
        // Gives the pin's screen point under the current camera, or null when there is no pin.
        return selectMarker != null ? aMap.getProjection().toScreenLocation(selectMarker.getPosition()) : null;
    }

    @Override
    public Point getBubbleScreenPoint(boolean forceShowBubble) {
        // Checked in priority order: the selected typhoon path point, then the selected landing
        // site, then the earthquake position, then the pin when the bubble is visible or forced.
        // Anything else returns null, so no bubble position is offered.
        if (this.weatherMapType == WeatherMapTypeEnum.Typhoon
                && selectedMarkerData != null && DTOBaseModel.isValidate(selectedMarkerData.getPathPoint())) {
            LatLng latLng = selectedMarkerData.getPathPoint().getLatLng();
            return latLng != null ? aMap.getProjection().toScreenLocation(latLng) : null;
        } else if (this.weatherMapType == WeatherMapTypeEnum.Typhoon && selectedMarkerData != null && selectedMarkerData.hasLandingSite()) {
            DTOTyphoonLandingSite landingSite = selectedMarkerData.getLandingSite();
            return aMap.getProjection().toScreenLocation(new LatLng(landingSite.getLat(), landingSite.getLng()));
        } else if (this.weatherMapType == WeatherMapTypeEnum.Earthquake && lastEarthquakeLatLng != null) {
            return aMap.getProjection().toScreenLocation(lastEarthquakeLatLng);
        } else if (selectMarker != null && infoBubbleView != null && (forceShowBubble || infoBubbleView.getVisibility() == VISIBLE)) {
            return aMap.getProjection().toScreenLocation(selectMarker.getPosition());
        }
        return null;
    }

    private void updateBubbleFromLocation() {
        DTOLocationInfo locationInfo = weatherMapManager.getCurrentLocation();
        LatLng latLng = null;
        // A stored location counts only if both latitude and longitude are non-zero: (0, 116) is
        // treated as missing, and the camera's target is used instead.
        if (locationInfo != null && locationInfo.getLat() != 0 && locationInfo.getLon() != 0) {
            latLng = new LatLng(locationInfo.getLat(), locationInfo.getLon());
        } else if (aMap != null && aMap.getCameraPosition() != null) {
            latLng = aMap.getCameraPosition().target;
        }
        if (latLng != null) {
            lastEarthquakeLatLng = latLng;
        }
        // Passing null clears the earthquake details while keeping the position just stored.
        setEarthquakeBubbleInfo(null);
    }

    /**
     * 设置地图Marker
     *
     * @param latitude         纬度
     * @param longitude        经度
     * @param markerResourceId marker资源id
     */
    @Override
    public void addMapMarker(double latitude, double longitude, int markerResourceId, Object object) {
        LatLng latLng = new LatLng(latitude, longitude);
        // Runs the full selection path with null title and id. Passing a DTOEarthquake as the
        // object takes the earthquake branch instead of placing a pin.
        selectLocationWithData(latLng, null, null, markerResourceId, object);
    }

    /**
     * 显示/隐藏地图文字
     */
    @Override
    public void setMapLocked(boolean show) {
        // The flag goes straight to showMapText, so true shows map labels and false hides them.
        if (aMap != null) {
            aMap.showMapText(show);
        }
    }

    /**
     * The ground overlay is created only once the map has loaded. Until then showLayerImage
     * returns without drawing.
     */
    private void handleMapLoaded() {
        Trace.d(LOG_TAG, "onMapLoaded() ... ");

        // The camera moves to the initial location before the overlay exists. The listener is told
        // last, so it sees a loaded map with its ground overlay already in place.
        moveToInitialLocation();

        // Created with empty options; showLayerImage supplies the image, bounds and transparency
        // later.
        groundOverlay = aMap.addGroundOverlay(new GroundOverlayOptions());

        if (weatherMapListener != null) {
            weatherMapListener.onMapLoaded();
        }
    }

    //region --------- 改 变 地 图 状 态 ---------

    private void handleMapClick(LatLng latLng) {
        // Taps on the base map are ignored in typhoon and earthquake modes, where selection comes
        // from their own markers.
        if (weatherMapManager.isTyphoonType() || weatherMapManager.isEarthquakeType()) {
            return;
        }
        if (latLng == null) {
            return;
        }
        Trace.d(LOG_TAG, "onMapClick " + latLng.latitude + ",   " + latLng.longitude + " ");
        selectLocation(latLng, "", "", defaultSelectIconRes);
        if (weatherMapListener != null) {
            weatherMapListener.onMapClick();
        }
    }

    private void handlePoiClick(Poi poi) {
        if (weatherMapManager.isTyphoonType() || weatherMapManager.isEarthquakeType()) {
            return;
        }
        if (poi == null || poi.getCoordinate() == null) {
            return;
        }
        Trace.d(LOG_TAG, "onPOIClick " + poi.getCoordinate().latitude + ",   " + poi.getCoordinate().longitude + " ");
        selectLocation(poi.getCoordinate(), poi.getName(), "", defaultSelectIconRes);
        if (weatherMapListener != null) {
            weatherMapListener.onPoiClick();
        }
    }

    private boolean handleMarkerClick(Marker marker) {
        // Dispatches on the object attached to the marker. Returning true consumes the tap; false
        // leaves default handling for markers with no known object, such as the select pin, which
        // never gets one.
        if (marker == null) {
            return false;
        }
        Object object = marker.getObject();
        Trace.d(LOG_TAG, "onMarkerClick: " + marker.getId() + ", " + marker.getTitle() + ", " + object);
        if (object instanceof DTOTyphoon) {
            handleStartPointClick((DTOTyphoon) object);
            return true;
        }
        if (object instanceof DTOTyphoonMarkerData) {
            handleMarkerClick((DTOTyphoonMarkerData) object);
            return true;
        }
        if (object instanceof DTOMapWarning) {
            // Warning taps select the marker's position with the default pin, and the warning
            // object is not passed on.
            selectLocation(marker.getPosition(), "", "", defaultSelectIconRes);
            if (weatherMapListener != null) {
                weatherMapListener.onMultiPointClick();
            }
            return true;
        }
        if (object instanceof DTOEarthquakeModel.DTOEarthquake) {
            DTOEarthquakeModel.DTOEarthquake earthquake = (DTOEarthquakeModel.DTOEarthquake) object;
            // Passing the earthquake record makes selectLocationWithData take its earthquake
            // branch.
            selectLocationWithData(marker.getPosition(), "", "", R.drawable.ic_earthquake_past, earthquake);
            if (weatherMapListener != null) {
                weatherMapListener.onMultiPointClick();
            }
            return true;
        }
        return false;
    }

    private boolean handleMultiPointClick(MultiPointItem item) {
        // Always returns true, so overlay taps are consumed even when the item is null. Skiing
        // uses the selected icon for its ski level, hiking uses the area's own selected icon, and
        // others use the default; the item's title, customer id and object go into the new
        // location.
        if (item != null) {
            int markIconRes = defaultSelectIconRes;
            Object object = item.getObject();
            if (WeatherMapManager.getInstance().isSkiingType() && object instanceof DTOSkiingAllPois.DTOSkiingAllPoi) {
                markIconRes = SkiingIconHelper.getSelectedIcon(((DTOSkiingAllPois.DTOSkiingAllPoi) object).getSkiLevel());
            } else if (WeatherMapManager.getInstance().isHikingType() && object instanceof DTOHikingArea) {
                markIconRes = ((DTOHikingArea) object).getSelectedIconRes();
            }
            selectLocationWithData(item.getLatLng(), item.getTitle(), item.getCustomerId(), markIconRes, item.getObject());
            if (weatherMapListener != null) {
                weatherMapListener.onMultiPointClick();
            }
        }
        return true;
    }
    //endregion

    private void selectLocation(LatLng latLng, String title, String customId, int markIconRes) {
        selectLocationWithData(latLng, title, customId, markIconRes, null);
    }

    private void selectLocationWithData(LatLng latLng, String title, String customId, int markIconRes, Object data) {
        // An earthquake record moves the camera to it at the current location's zoom, fills the
        // bubble and logs the click. It then returns before the pin, the stored location or the
        // frame position change.
        if (data instanceof DTOEarthquakeModel.DTOEarthquake) {
            lastEarthquakeLatLng = latLng;
            moveCameraTo(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), true);
            DTOEarthquakeModel.DTOEarthquake earthquake = (DTOEarthquakeModel.DTOEarthquake) data;
            setEarthquakeBubbleInfo(earthquake);
            EarthquakeStatistics.onEarthquakeClick(earthquake.getFullLevelDesc());
            return;
        }

        // The bubble and the red-black marker stay hidden until the new location's info arrives.
        if (infoBubbleView != null) {
            infoBubbleView.setVisibility(INVISIBLE);
        }
        if (rbLocationMarker != null) {
            rbLocationMarker.setVisibility(INVISIBLE);
        }

        // Every non-earthquake selection zooms to 9, whatever the current zoom is.
        DTOLocationInfo model = new DTOLocationInfo(latLng.latitude, latLng.longitude, title, 9.0F, customId, markIconRes);

        WeatherMapManager.getInstance().setCurrentLocation(model);

        updateSelectMarker(latLng, markIconRes);

        moveToLocation(model.getLatLng(), model.getZoomLevel(), markIconRes, true);

        // The info request waits for the camera animation duration, so it runs once the animated
        // move has had time to finish.
        postDelayed(this::requestLocationInfo, MapConfig.CAMERA_ANIMATE_DURATION);

        // Playback starts again from the first frame for the new location.
        seekToFrame(0);
    }

    private void requestLocationInfo() {
        // Casts the view's context to Activity, so the view must be created with an Activity
        // context.
        WeatherMapManager.getInstance().fetchBubbleInfo((Activity) getContext(), true);
    }

    private void moveToInitialLocation() {
        // Uses the first saved area flagged as the device location with valid info, or else the
        // activity defaults. It jumps there without animation at zoom 5.2 and places the default
        // pin.
        List<DBMenuArea> menuAreas = AreaModel.getInstance().getAreas();
        double defaultLat = WeatherMapActivity.DEFAULT_LAT, defaultLon = WeatherMapActivity.DEFAULT_LON;
        if (CollectionUtil.isNotEmpty(menuAreas)) {
            for (DBMenuArea menuArea : menuAreas) {
                if (menuArea != null && menuArea.isLocation()
                        && DTOBaseModel.isValidate(menuArea.getLocationInfo())) {
                    defaultLat = menuArea.getLocationInfo().getLatitude();
                    defaultLon = menuArea.getLocationInfo().getLongitude();
                    break;
                }
            }
        }
        moveToLocation(new LatLng(defaultLat, defaultLon), 5.2F, defaultSelectIconRes, false);
    }

    public void updateSelectMarker(LatLng latLng, int iconRes) {
        // aMap must be non-null. The default pin is anchored at its bottom centre (0.5, 1.0) so
        // its tip marks the point; any other icon is centred.
        if (selectMarker != null) {
            selectMarker.remove();
        }

        BitmapDescriptor icon = createIconDescriptor(iconRes);
        selectMarker = aMap.addMarker(new MarkerOptions()
                .icon(icon)
                .position(latLng)
                .anchor(0.5f, iconRes == defaultSelectIconRes ? 1.0f : 0.5f));
    }

    @Override
    protected void refreshLayers(boolean isForce) {
        // Clears the renderer's frame, then asks for a redraw so the cleared texture actually
        // appears.
        if (weatherRenderer != null) {
            weatherRenderer.clearFrame();
            clearMapOverlays();
        }
        if (groundOverlay != null) {
            currentFrameIndex = -1; // 重置帧索引
            currentOverlayUrl = "";// 清空图层URL
            groundOverlay.setImage(null); // 移除旧图层
            clearPendingFrameUrl();
        }
        // Every category overlay is emptied and disabled; the layer methods enable again only
        // those they fill.
        List<MultiPointOverlay> overlays = Arrays.asList(colorLeafOverlay, greenLeafOverlay, bestLeafOverlay, leafFallOverlay, endLeafOverlay, skiingNotSuitableOverlay, skiingLessSuitableOverlay, skiingSuitableOverlay, skiingVerySuitableOverlay, skiingEndNotOpenOverlay, hikingSuitableOverlay, hikingNormalOverlay, hikingNotSuitableOverlay, hikingLessSuitableOverlay, sakuraOverlay, oilseedFlowerOverlay, earthquakeOverlay);
        for (MultiPointOverlay overlay : overlays) {
            if (overlay != null) {
                overlay.setItems(new ArrayList<>());
                overlay.setEnable(false);
            }
        }
        // A forced refresh removes and forgets warning markers; otherwise they are only hidden, so
        // syncKeyedMarkers can show them again.
        if (keyedMarkers != null && !keyedMarkers.isEmpty()) {
            for (String key : keyedMarkers.keySet()) {
                Marker marker = keyedMarkers.get(key);
                if (marker != null) {
                    if (isForce) {
                        marker.remove();
                    } else {
                        marker.setVisible(false);
                    }
                }
            }
            if (isForce) {
                keyedMarkers.clear();
            }
        }
    }

    @Override
    protected void showLayerImage(File cacheFile, DTOWeatherMapMaterials.DTOMapLayerImage mapLayerImage) {
        if (groundOverlay == null) {
            return;
        }
        BitmapDescriptor descriptor = null;
        // A null file blanks the overlay, resets the pending state and invalidates the descriptor
        // cache.
        if (cacheFile != null) {
            String imgUrl = mapLayerImage == null ? "" : mapLayerImage.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // Descriptors are looked up by image URL, so replayed frames skip decoding. A
                // frame with an empty URL is decoded every time and never cached.
                synchronized (cacheLock) {
                    descriptor = bitmapCache.get(imgUrl);
                }
            }
            if (descriptor == null) {
                descriptor = BitmapDescriptorFactory.fromPath(cacheFile.getAbsolutePath());
                if (!TextUtils.isEmpty(imgUrl) && descriptor != null) {
                    synchronized (cacheLock) {
                        bitmapCache.put(imgUrl, descriptor);
                    }
                }
            }
            groundOverlay.setImage(descriptor);
            String layerKey = buildLayerKey(mapLayerImage);
            // Bounds are set only when the layer key differs from pendingUrl, so frames of the
            // same layer keep the overlay's position.
            if (!Objects.equals(pendingUrl, layerKey)) {
                groundOverlay.setPositionFromBounds(DTOWeatherMapMaterials.DTOMapLayerImage.getGdLatLngBounds(mapLayerImage));
                pendingUrl = layerKey;
            }
            float imgOverlayTransparency = getImgOverlayTransparency();
            // Transparency is pushed only when it changed, or after a reset cleared
            // overlayTransparency.
            if (overlayTransparency == null || Float.compare(overlayTransparency, imgOverlayTransparency) != 0) {
                groundOverlay.setTransparency(imgOverlayTransparency);
                overlayTransparency = imgOverlayTransparency;
            }
        } else {
            groundOverlay.setImage(null);
            clearPendingFrameUrl();
            invalidateCache();
        }
    }

    @Override
    protected void clearPendingFrameUrl() {
        // Also forgets the applied transparency, so the next frame sets it again.
        super.clearPendingFrameUrl();
        overlayTransparency = null;
    }

    //region --------- 地图视图生命周期方法 ---------

    @Override
    public void onSaveInstanceState(Bundle state) {
        if (mapView != null) {
            mapView.onSaveInstanceState(state);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        if (mapView != null) {
            // Restoring goes through mapView.onCreate, which receives the saved bundle.
            mapView.onCreate(state);
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    //地图销毁
    @Override
    public void onDestroy() {
        // Base cleanup runs first. The renderer is released and nulled, the ground and multi-point
        // overlays are destroyed while the map still exists, and mapView.onDestroy comes last.
        super.onDestroy();
        // 释放精细化红黑图渲染器资源
        if (weatherRenderer != null) {
            weatherRenderer.release();
            weatherRenderer = null;
            Trace.d(LOG_TAG, "[WeatherLayer] onDestroy: weatherRenderer已释放");
        }
        if (groundOverlay != null) {
            groundOverlay.destroy();
        }
        List<MultiPointOverlay> multiPointOverlays = Arrays.asList(colorLeafOverlay, greenLeafOverlay, bestLeafOverlay, leafFallOverlay, endLeafOverlay, skiingNotSuitableOverlay, skiingLessSuitableOverlay, skiingSuitableOverlay, skiingVerySuitableOverlay, skiingEndNotOpenOverlay, hikingSuitableOverlay, hikingNormalOverlay, hikingNotSuitableOverlay, hikingLessSuitableOverlay, sakuraOverlay, oilseedFlowerOverlay, earthquakeOverlay);
        for (MultiPointOverlay multiPointOverlay : multiPointOverlays) {
            if (multiPointOverlay != null) {
                multiPointOverlay.destroy();
            }
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
    //endregion

    private void configureUiSettings() {
        // 配置地图UI设置
        UiSettings uiSettings = aMap.getUiSettings();
        if (uiSettings != null) {
            // Rotation and tilt gestures and the zoom buttons are disabled.
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);

            //底部预留高度
            if (AppConfigManager.getInstance().isWeatherMapEnabled()) {
                uiSettings.setLogoBottomMargin(-DensityUtil.dp2px(35.0F));
            } else {
                int screenHeight = ScreenUtil.getScreenHeight(getContext());
                if (screenHeight != 0) {
                    int offset = screenHeight - (DensityUtil.dp2px(35.0F));
                    uiSettings.setLogoBottomMargin(offset);
                }
            }

            //  水印页边距
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            // The left margin is screen width minus 90 dp; at density 3 a 1080 px screen gives
            // 1080 - 270 = 810 px.
            if (screenWidth != 0) {
                int fixedLogoLeftMargin = screenWidth - (DensityUtil.dp2px(90.0F));
                uiSettings.setLogoLeftMargin(fixedLogoLeftMargin);
            }
        }
        // The max zoom is set even when the UI settings are unavailable.
        aMap.setMaxZoomLevel(MapConfig.MAX_ZOOM_LEVEL);
    }

    @Override
    protected void initDomesticLayer() {
        if (aMap != null) {
            // Domestic layers use the standard map tiles.
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    protected void initOverseasLayer() {
        if (aMap != null) {
            // Overseas layers switch to satellite tiles.
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    //可视范围变化时更新最大缩放级别和区域提示
    private void updateVisibleBoundsState(@NonNull String scene, Boolean isCenterInChina) {
        if (aMap == null) {
            return;
        }
        boolean globalMapEnabled = WeatherMapManager.isGlobalMapEnabled();
        boolean limitZoom;
        if (globalMapEnabled && Boolean.TRUE.equals(isCenterInChina)) {
            aMap.setMaxZoomLevel(MapConfig.MAX_ZOOM_LEVEL);
            limitZoom = false;
        } else {
            limitZoom = globalMapEnabled;
        }
        LatLngBounds visibleBounds = getVisibleBounds();
        if (!Objects.equals(visibleBounds, visibleBounds)) {
            visibleBounds = visibleBounds;
            if (limitZoom && visibleBounds != null) {
                aMap.setMaxZoomLevel(!MapBoundsUtils.isInChina(visibleBounds, isCenterInChina, 2) ? MapConfig.GD_ABOARD_SATELLITE_MAX_ZOOM_LEVEL : MapConfig.MAX_ZOOM_LEVEL);
            }
            if (windParticleView != null) {
                if (globalMapEnabled) {
                    windParticleView.setVisibility(VISIBLE);
                    windParticleView.updateBounds(visibleBounds, scene);
                    windParticleView.start();
                } else {
                    windParticleView.setVisibility(GONE);
                    windParticleView.stop();
                }
            }
        }
    }

    @Override
    protected void resetState() {
        // Besides the base reset, this drops cached descriptors and in-flight decodes by moving to
        // a new generation.
        super.resetState();
        invalidateCache();
    }

    @Override
    public void setWeatherMapType(WeatherMapTypeEnum weatherMapType) {
        super.setWeatherMapType(weatherMapType);
        // Updates the static default pin for all instances. The current select pin keeps its icon
        // until updateSelectMarker runs again.
        defaultSelectIconRes = WeatherMapManager.getInstance().isWeatherMapV3Enabled() ? R.drawable.ic_weather_map_area_point_placeholder : R.drawable.ic_weather_map_area_point;
        refreshTyphoonIcons();
        if (weatherRenderer != null) {
            weatherRenderer.setWeatherMapType(weatherMapType);
        }
    }

    @Override
    protected void refreshSelectedTyphoon() {
        // Restyles the path markers in both collections after the selected typhoon point changes.
        refreshMarkerIcons(markers);
        refreshMarkerIcons(typhoonMarkers.values());
    }

    private void refreshMarkerIcons(Collection<Marker> markers) {
        // Only markers carrying DTOTyphoonMarkerData with a valid, non-current path point are
        // touched; landing sites without a path point and current points keep their icons. Each
        // gets a freshly scaled icon, with zIndex 60 when it matches the selection and 30
        // otherwise.
        if (!CollectionUtil.isNotEmpty(markers)) {
            return;
        }
        for (Marker marker : markers) {
            if (marker == null) {
                continue;
            }
            Object object = marker.getObject();
            if (!(object instanceof DTOTyphoonMarkerData)) {
                continue;
            }
            DTOTyphoonMarkerData data = (DTOTyphoonMarkerData) object;
            if (!data.hasPathPoint()) {
                continue;
            }
            DTOTyphoonPathPoint pathPoint = data.getPathPoint();
            if (!DTOBaseModel.isValidate(pathPoint) || pathPoint.isCurrentPoint()) {
                continue;
            }
            // Decodes straight from resources here, while the draw methods use loadDrawableBitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getTyphoonIconType(data));
            bitmap = scaleMarkerBitmap(bitmap, data);
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            marker.setZIndex(isSameSelectedMarker(data) ? 60.0F : 30.0F);
        }
    }

    private MultiPointOverlayOptions createOverlayOptions(int iconRes) {
        // A centred anchor places each overlay icon on its coordinate.
        return new MultiPointOverlayOptions().icon(createIconDescriptor(iconRes)).anchor(0.5f, 0.5f);
    }

    private BitmapDescriptor createIconDescriptor(int iconRes) {
        return BitmapDescriptorFactory.fromBitmap(loadDrawableBitmap(iconRes));
    }

    //绕自身无限匀速旋转的动画
    private Animation createRotateAnimation(@NonNull Marker marker) {
        // Rotates from the current angle through a full 360 degrees, repeating Integer.MAX_VALUE
        // times. The linear interpolator keeps the speed constant, and one turn lasts
        // TYPHOON_ICON_ROTATE_DUR.
        Animation animation = new RotateAnimation(marker.getRotateAngle(), marker.getRotateAngle() + 360.0F, 0.0F, 0.0F,
                0.0F);
        animation.setDuration(MapConfig.TYPHOON_ICON_ROTATE_DUR);
        animation.setRepeatMode(-1);
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    private void initOverlays() {
        // Creates all seventeen category overlays once, each with its own icon. The hiking icons
        // come from HikingIconHelper levels 1, 2, 3 and 0 for suitable, normal, not suitable and
        // less suitable. One listener serves every overlay.
        colorLeafOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_leaf_green));
        greenLeafOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_leaf_color));
        bestLeafOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_leaf_best));
        leafFallOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_leaf_fall));
        endLeafOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_leaf_end));
        skiingNotSuitableOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_skiing_not_suitable));
        skiingLessSuitableOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_skiing_less_suitable));
        skiingSuitableOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_skiing_suitable));
        skiingVerySuitableOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_skiing_very_suitable));
        skiingEndNotOpenOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_skiing_end_not_open));
        hikingSuitableOverlay = aMap.addMultiPointOverlay(createOverlayOptions(HikingIconHelper.getLevelIcon(1, false)));
        hikingNormalOverlay = aMap.addMultiPointOverlay(createOverlayOptions(HikingIconHelper.getLevelIcon(2, false)));
        hikingNotSuitableOverlay = aMap.addMultiPointOverlay(createOverlayOptions(HikingIconHelper.getLevelIcon(3, false)));
        hikingLessSuitableOverlay = aMap.addMultiPointOverlay(createOverlayOptions(HikingIconHelper.getLevelIcon(0, false)));
        sakuraOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_sakura));
        oilseedFlowerOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_weather_map_oilseed_flower));
        earthquakeOverlay = aMap.addMultiPointOverlay(createOverlayOptions(R.drawable.ic_earthquake_past));
        aMap.setOnMultiPointClickListener(this::handleMultiPointClick);
    }

    public void moveToLocation(LatLng target, float zoom, int markIconRes, boolean animate) {
        // A null target is ignored. The camera moves first, then the pin is drawn again at the
        // target with the given icon.
        if (target == null) {
            return;
        }
        if (aMap != null) {
            moveCameraTo(target, zoom, animate);
            updateSelectMarker(target, markIconRes);
        }
    }

    @Override
    public void moveCameraTo(String lat, String lng, boolean animate) {
        // Parses the strings as doubles and keeps the current location's zoom level. A parse
        // failure is caught and printed, and nothing moves when there is no current location.
        try {
            DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
            if (locationInfo == null || aMap == null) {
                return;
            }
            double latitude = Double.parseDouble(lat);
            double longitude = Double.parseDouble(lng);
            LatLng target = new LatLng(latitude, longitude);
            moveCameraTo(target, locationInfo.getZoomLevel(), animate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearSelection() {
        // Centres on the stored location again and redraws the pin: skiing and hiking reuse the
        // stored icon, other types use the default pin.
        DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        if (locationInfo == null || aMap == null) {
            return;
        }
        if (WeatherMapManager.getInstance().isSkiingType() || WeatherMapManager.getInstance().isHikingType()) {
            moveToLocation(locationInfo.getLatLng(), locationInfo.getZoomLevel(), locationInfo.getMarkIconRes(), true);
        } else {
            moveToLocation(locationInfo.getLatLng(), locationInfo.getZoomLevel(), defaultSelectIconRes, true);
        }
    }

    /**
     * 移动相机位置
     *
     * @param center     要移动到的中心坐标
     * @param zoomLevel  目标缩放级别
     * @param animated   是否需要动画效果
     */
    private void moveCameraTo(LatLng center, float zoomLevel, boolean animated) {
        // While playback is paused, only the centre changes and the user's zoom is kept. Otherwise
        // the camera is set to the given zoom with zero tilt and bearing. Animated moves use
        // CAMERA_ANIMATE_DURATION, the same delay selectLocationWithData waits before requesting
        // info.
        if (center == null || aMap == null) {
            return;
        }

        LatLng finalCenter = applyCenterOffset(center, zoomLevel);

        CameraUpdate update;
        if (playbackPaused) {
            update = CameraUpdateFactory.changeLatLng(finalCenter);
        } else {
            CameraPosition position = new CameraPosition(finalCenter, zoomLevel, 0, 0);
            update = CameraUpdateFactory.newCameraPosition(position);
        }

        if (animated) {
            aMap.animateCamera(update, MapConfig.CAMERA_ANIMATE_DURATION, null);
        } else {
            aMap.moveCamera(update);
        }
    }

    private void addTextMarker(String text, double lon, double lat, int color) {
        // The parameters take longitude before latitude. The label is anchored at (0.5, 0.35), is
        // not clickable, and is kept in markers so it goes away with the typhoon layer.
        if (aMap == null) {
            return;
        }
        Bitmap bitmap = createStyledLabelBitmap(text, color);
        if (bitmap == null) {
            return;
        }
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lon))
                .anchor(0.5f, 0.35f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));

        if (marker != null) {
            marker.setClickable(false);
            markers.add(marker);
        }
    }

    //region --------- 缓 存 管 理 ---------

    private void cacheFrameFile(File cacheFile, int generation, String frameUrl) {
        // Runs on a worker thread: decoding happens outside the lock, and the result is stored
        // only if no invalidateCache ran since the request. For example, a request captured
        // generation 4, resetState moved it to 5, and this call sees 4 != 5 and returns without
        // caching.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromPath(cacheFile.getAbsolutePath());
        synchronized (cacheLock) {
            if (generation != cacheGeneration) {
                return;
            }
            loadingFrameUrls.remove(frameUrl);
            if (descriptor != null) {
                bitmapCache.put(frameUrl, descriptor);
            }
        }
    }

    private void invalidateCache() {
        synchronized (cacheLock) {
            // Starting a new generation makes any running worker discard its result, and clearing
            // loadingFrameUrls lets those URLs be requested again.
            cacheGeneration++;
            loadingFrameUrls.clear();
            bitmapCache.evictAll();
        }
    }

    private void attachWeatherRenderer() {
        // The renderer starts with an empty config and receives real frames through
        // drawRedBlackPic. The quality flag from the constructor is applied before the renderer is
        // set as the map's custom renderer.
        if (aMap == null) {
            Trace.w(LOG_TAG, "[WeatherLayer] attachWeatherRenderer: mAMap为空，无法挂载渲染器");
            return;
        }
        //初始化高德地图遮罩（红黑图）
        weatherRenderer = new AmapWeatherTextureRenderer(getContext(), aMap, new DTOWeatherMapRBPic.DTOMapRBPicConfig(), null);
        weatherRenderer.setHighQuality(highQualityRender);
        aMap.setCustomRenderer(weatherRenderer);

        Trace.d(LOG_TAG, "[WeatherLayer] attachWeatherRenderer: 渲染器挂载成功");
    }

    @Override
    protected void onFrameFileCached(String url, File cacheFile) {
        // Skips empty URLs, missing files, and URLs already cached or already being decoded.
        // Otherwise it marks the URL as loading and captures the generation under the lock, then
        // decodes on a worker.
        if (TextUtils.isEmpty(url) || cacheFile == null || !cacheFile.exists()) {
            return;
        }
        int generation;
        synchronized (cacheLock) {
            if (bitmapCache.get(url) != null || loadingFrameUrls.contains(url)) {
                return;
            }
            loadingFrameUrls.add(url);
            generation = cacheGeneration;
        }
        ThreadUtils.runOnWorkThread(() -> cacheFrameFile(cacheFile, generation, url));
    }
    //endregion

    @Override
    public double calcRedBlackScale(RedBlackPicFrameData data, DTOLocationInfo currentLocation) {
        // Passes the frame's config and bitmap and the location's longitude, then latitude, to
        // RedBlackPicScaleCalculator, with a flag that is true only in wind mode.
        return RedBlackPicScaleCalculator.calcScale(aMap, data.getConfig(), data.getBitmap(), currentLocation.getLon(), currentLocation.getLat(), weatherMapType == WeatherMapTypeEnum.Wind);
    }

    /**
     * Supplies the per-item key, marker options and visibility decision that syncKeyedMarkers
     * uses.
     */
    private interface AddMarkerCallback<T> {
        String getKey(T data);

        MarkerOptions getMarkOptions(T data);

        boolean isNeedShow(T data);
    }
}
