/*
 * Shows weather along a hiking area on an embedded map, in two modes: scenic mode with spot
 * markers and an hourly weather panel, and route mode with points along one route and a route
 * list. bind() stores the area data and resets the selection. setPageActive(true) creates the map
 * view, and its onMapLoaded callback draws the current mode only when the page is active and bind
 * has accepted data. Spot details, visible-spot temperatures and route detail are fetched through
 * the view model, and its LiveData observers redraw markers or the spot card. The current mode is
 * written to the view model so reactivation can restore it.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHikingDetailAlongWeatherBinding;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingRouteDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicRoute;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotTemp;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotsTempModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.HikingRouteDetailActivity;
import com.zalrevio.module.weather.hiking.detail.HikingSpotDetailActivity;
import com.zalrevio.module.weather.hiking.detail.map.BaseHikingDetailMapView;
import com.zalrevio.module.weather.hiking.detail.map.HikingDetailMapFactory;
import com.zalrevio.module.weather.hiking.detail.map.HikingSpotItem;
import com.zalrevio.module.weather.hiking.detail.map.OnHikingDetailMapListener;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingDetailHelper;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingScheduleUtil;
import com.zalrevio.module.weather.hiking.detail.viewmodel.HikingDetailViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 徒步详情页"沿途天气"模块。
 */
public class HikingDetailAlongWeatherView extends BaseFrameLayout<ViewHikingDetailAlongWeatherBinding> {

    /** 景点模式下延迟刷新地图数据的时间（毫秒） */
    private static final int REFRESH_DELAY_MS = 360;

    /**
     * Mode values are written to and read back from the view model, so any stored value must match
     * these constants.
     */
    private static final int MODE_SCENIC = 0;
    private static final int MODE_ROUTE = 1;

    /**
     * Created lazily by ensureMapView and set back to null by releaseMapView whenever the page
     * goes inactive, so every user checks for null first.
     */
    private BaseHikingDetailMapView mapView;
    private HikingDetailViewModel viewModel;
    private String scenicId;
    private String date;
    private String scenicName;
    /**
     * Cache key for route detail, built from the date and the area's start time; route detail is
     * looked up and requested only with this key.
     */
    private String dateKey;
    private DTOHikingScenicInfo scenicInfo;
    /**
     * Hour shown in scenic mode; route mode ignores it and uses the start hour instead, see
     * getMapDisplayHour.
     */
    private int selectedHour;
    /**
     * Stored in HikingDetailHelper.toSpotKey form, because findSpotInfo compares against keys
     * built the same way.
     */
    private String selectedSpotId;
    private int selectedRouteId;
    /**
     * Set by the map's onMapLoaded callback and cleared on release; applyMode and marker drawing
     * wait for it.
     */
    private boolean mapLoaded;
    private long serverTime;
    private boolean pageActive;
    /**
     * True only after bind accepted a non-empty id and valid area and suitability models.
     */
    private boolean dataReady;
    /**
     * These three flags make each LiveData be observed at most once per view, even when bind runs
     * again.
     */
    private boolean spotsTempObserved;
    private boolean spotDetailObserved;
    private boolean routeDetailObserved;
    /**
     * The saved camera fields are filled by saveCameraState when leaving scenic mode and are used
     * only while cameraSaved is true.
     */
    private double cameraLat;
    /**
     * True when filtering the area's route list left at least one route.
     */
    private boolean hasRoutes;
    private boolean cameraSaved;
    private double cameraLon;

    /** 当前显示模式，0=景点 1=路线 */
    private int viewMode = MODE_ROUTE;

    /**
     * Local copy of the view model's temperature map; loadSpotTemps clears and refills it before
     * points are built.
     */
    private final Map<String, DTOHikingSpotTemp> spotTemps = new HashMap<>();
    private List<DTOHikingScenicRoute> routes = new ArrayList<>();
    /**
     * Zoom restored together with the saved camera; resetState sets it back to 16.
     */
    private float cameraZoom = 16.0F;
    /** 景点模式下相机移动后延迟刷新面板与标记 */
    private final Runnable refreshRunnable;

    /**
     * refreshRunnable is built once per instance so that removeCallbacks and postDelayed always
     * act on the same object.
     */
    public HikingDetailAlongWeatherView(Context context) {
        super(context);
        refreshRunnable = () -> onDelayedRefresh();
    }

    public HikingDetailAlongWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshRunnable = () -> onDelayedRefresh();
    }

    /**
     * Redraws the map for the current mode; callers check mapView, mapLoaded and pageActive as
     * needed.
     */
    private void applyMode() {
        if (viewMode == MODE_SCENIC) {
            showScenicMap();
        } else {
            showRouteMap();
        }
    }

    /**
     * Changes only the buttons and panels; the map redraw is left to the caller, as setPageActive
     * does when the map is loaded.
     */
    private void syncModeFromViewModel() {
        int newMode = resolveMode();
        if (newMode == viewMode) {
            return;
        }
        viewMode = newMode;
        updateModeButtons();
        updateModeViews();
    }

    /**
     * Clearing mapLoaded means a newly created map must report onMapLoaded again before anything
     * is drawn; the saved camera is dropped as well.
     */
    private void releaseMapView() {
        if (mapView == null) {
            return;
        }
        mapView.removeRoutes();
        mapView.clearSelection();
        binding.mapContainer.removeView(mapView);
        mapView = null;
        mapLoaded = false;
        cameraSaved = false;
    }
    /**
     * Removes empty and repeated ids while keeping their first order, e.g. visible ["a", "", "a",
     * "b"] gives ["a", "b"]; it returns an empty list when there is no map.
     */
    private List<String> collectVisibleSpotIds() {
        List<String> spotIds = new ArrayList<>();
        if (mapView == null) {
            return spotIds;
        }
        List<String> visibleIds = mapView.getVisibleSpotIds();
        if (!CollectionUtil.isNotEmpty(visibleIds)) {
            return spotIds;
        }
        for (String spotId : visibleIds) {
            if (StringUtils.isNotEmpty(spotId) && !spotIds.contains(spotId)) {
                spotIds.add(spotId);
            }
        }
        return spotIds;
    }

    /**
     * Normalizes the requested mode first, so tapping route mode without routes resolves to scenic
     * and does nothing if scenic is already shown.
     */
    private void switchMode(int mode) {
        int normalizedMode = normalizeMode(mode);
        if (normalizedMode == viewMode) {
            return;
        }
        // Saving the camera when leaving scenic mode lets showScenicMap return to the same view
        // later.
        if (normalizedMode == MODE_ROUTE
                && viewMode == MODE_SCENIC) {
            saveCameraState();
        }
        viewMode = normalizedMode;
        if (viewModel != null) {
            viewModel.setAlongWeatherMode(normalizedMode);
        }
        updateModeButtons();
        if (mapView != null) {
            updateExpandVisible();
        }
        updateModeViews();
        // Without a loaded map only the route list is filled; the map catches up through
        // onMapLoaded or setPageActive.
        if (pageActive && mapLoaded) {
            applyMode();
        } else if (normalizedMode == MODE_ROUTE && hasRoutes) {
            binding.routeListView.setRoutes(routes, selectedRouteId);
        }
    }

    /**
     * With no usable route, all markers are cleared and the camera falls back to the area's own
     * location.
     */
    private void showRouteMap() {
        if (mapView == null) {
            return;
        }
        if (!hasRoutes || !CollectionUtil.isNotEmpty(routes)) {
            mapView.clearSpotMarkers();
            focusScenicLocation();
            return;
        }
        // Temperatures are refreshed before building points so each point carries the latest
        // values.
        loadSpotTemps();
        DTOHikingScenicRoute route = findSelectedRoute();
        if (route == null) {
            mapView.clearSpotMarkers();
            focusScenicLocation();
            return;
        }
        // Fixes the selection to the route actually shown, which is the first route when the
        // stored id is no longer in the list.
        selectedRouteId = route.getRouteId();
        // Cancels a pending scenic-mode refresh so it cannot redraw spot markers over the route.
        removeCallbacks(refreshRunnable);
        mapView.clearSpotMarkers();
        List<HikingSpotItem> pointList = buildRoutePoints(route);
        mapView.loadSpots(pointList);
        mapView.focusSpot(pointList, null, 14.5f);
        binding.routeListView.setRoutes(routes, selectedRouteId);
        loadVisibleSpotWeather();
        updateMapData();
        // Starts a route-detail fetch; when it arrives, onRouteDetailChanged redraws the points
        // with it.
        requestRouteDetail();
    }

    /**
     * Moves the camera and defers the marker and panel refresh to refreshRunnable, which runs 360
     * ms later.
     */
    private void showScenicMap() {
        if (mapView == null) {
            return;
        }
        updateMapData();
        mapView.clearSpotMarkers();
        if (scenicInfo == null || !CollectionUtil.isNotEmpty(scenicInfo.getSpotList())) {
            focusScenicLocation();
            return;
        }
        ensureSelectedSpot();
        DTOHikingSpotInfo spotInfo = findSpotInfo(selectedSpotId);
        if (spotInfo == null) {
            spotInfo = scenicInfo.getSpotList().get(0);
        }
        // A saved camera is reused only if it is still within two degrees of the area; otherwise
        // the view centers on the selected spot at zoom 16.
        if (cameraSaved && isNearScenic(cameraLat, cameraLon)) {
            mapView.moveCamera(cameraLat, cameraLon, cameraZoom);
        } else {
            mapView.moveCamera(spotInfo.getLat(), spotInfo.getLon(), 16.0F);
        }
        removeCallbacks(refreshRunnable);
        postDelayed(refreshRunnable, REFRESH_DELAY_MS);
    }

    /**
     * Camera states more than two degrees from the area are ignored, so a far-off camera is never
     * saved.
     */
    private void saveCameraState() {
        if (mapView == null) {
            return;
        }
        BaseHikingDetailMapView.CameraState state = mapView.getCameraState();
        if (state == null || !isNearScenic(state.lat, state.lon)) {
            return;
        }
        cameraLat = state.lat;
        cameraLon = state.lon;
        cameraZoom = state.zoom;
        cameraSaved = true;
    }

    /**
     * The mode stored in the view model wins when it reports valid; otherwise routes decide the
     * default.
     */
    private int resolveMode() {
        if (viewModel != null && viewModel.isAlongModeValid()) {
            return normalizeMode(viewModel.getAlongWeatherMode());
        }
        return defaultMode();
    }

    /**
     * Falls back when a mode cannot be shown: route without routes becomes scenic, and scenic
     * without spots becomes route, but only if routes exist; with neither, scenic is returned.
     */
    private int normalizeMode(int mode) {
        if (mode == MODE_ROUTE && !hasRoutes) {
            return MODE_SCENIC;
        }
        if (mode == MODE_SCENIC && !HikingDetailHelper.hasSpots(scenicInfo) && hasRoutes) {
            return MODE_ROUTE;
        }
        return mode;
    }

    private int defaultMode() {
        return hasRoutes ? MODE_ROUTE : MODE_SCENIC;
    }

    /**
     * Returns the satellite-map flag, taken from the view model when present, otherwise from the
     * map view, and false when both are absent.
     */
    private boolean isMapReady() {
        if (viewModel != null) {
            return viewModel.isSatelliteMap();
        }
        return mapView != null && mapView.isSatelliteMap();
    }

    /**
     * Treats a missing area, or area coordinates of exactly (0, 0), as no limit; otherwise allows
     * two degrees on each axis, e.g. area (30.0, 120.0) accepts (31.5, 121.9) and rejects (32.1,
     * 120.0).
     */
    private boolean isNearScenic(double lat, double lon) {
        if (scenicInfo == null) {
            return true;
        }
        if (scenicInfo.getLat() == 0 && scenicInfo.getLon() == 0) {
            return true;
        }
        return Math.abs(lat - scenicInfo.getLat()) <= 2.0
                && Math.abs(lon - scenicInfo.getLon()) <= 2.0;
    }

    /**
     * An existing map is only re-initialized and refreshed; a new one is created, filled to the
     * container, given its listener and then initialized.
     */
    private void ensureMapView() {
        if (mapView != null) {
            mapView.initMap();
            updateExpandVisible();
            updateMapData();
            return;
        }
        mapView = HikingDetailMapFactory.create(getContext());
        mapView.setScenicName(scenicName);
        binding.mapContainer.addView(mapView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mapView.setSatelliteMap(isMapReady());
        updateExpandVisible();
        updateMapData();
        mapView.setMapListener(new OnHikingDetailMapListener() {
            // A load that arrives while the page is inactive or data is missing is only recorded;
            // setPageActive or bind draws later.
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                if (pageActive && dataReady) {
                    applyMode();
                }
            }

            @Override
            public void onCameraChangeFinished() {
                onCameraChanged();
            }

            // In route mode any marker tap opens the selected route's detail rather than the
            // tapped spot.
            @Override
            public void onSpotMarkerClick(String spotId) {
                if (viewMode == MODE_ROUTE) {
                    MountainEventTracker.trackScenicSpotClick("routeMode", scenicName);
                    openRouteDetail(findSelectedRoute());
                    return;
                }
                // In scenic mode the tapped spot becomes the selection, is highlighted at zoom 16,
                // and its card, detail request and markers follow.
                MountainEventTracker.trackScenicSpotClick("scenicMode", scenicName);
                selectedSpotId = spotId;
                if (mapView != null) {
                    mapView.highlightSpot(spotId, 16.0F);
                }
                updateSpotCard();
                requestSpotDetail();
                drawSpotMarkers();
            }

            @Override
            public void onExpandClick() {
                if (viewMode == MODE_ROUTE) {
                    openRouteDetail(findSelectedRoute());
                    MountainEventTracker.trackModuleClick(scenicName, "routeMode");
                } else {
                    openSpotDetail();
                    MountainEventTracker.trackModuleClick(scenicName, "scenicMode");
                }
            }
        });
        mapView.initMap();
    }

    /**
     * Uses the cached route detail for the current date key when one exists, otherwise passes null
     * to the helper.
     */
    private List<HikingSpotItem> buildRoutePoints(DTOHikingScenicRoute route) {
        DTOHikingRouteDetailModel detailModel = viewModel != null && route != null
                ? viewModel.getCachedRouteDetail(route.getRouteId(), dateKey)
                : null;
        return HikingDetailHelper.buildDetailItems(route, getMapDisplayHour(), spotTemps, date, detailModel);
    }

    /**
     * Falls back to the first route when no route has the selected id; returns null only for an
     * empty list or a null first entry.
     */
    private DTOHikingScenicRoute findSelectedRoute() {
        if (!CollectionUtil.isNotEmpty(routes)) {
            return null;
        }
        for (DTOHikingScenicRoute route : routes) {
            if (route != null && route.getRouteId() == selectedRouteId) {
                return route;
            }
        }
        return routes.get(0);
    }

    /**
     * Expects scenicInfo to be non-null, as showScenicMap checks before calling; an invalid
     * selection is replaced by the first spot's key.
     */
    private void ensureSelectedSpot() {
        if (findSpotInfo(selectedSpotId) != null) {
            return;
        }
        if (CollectionUtil.isNotEmpty(scenicInfo.getSpotList())) {
            selectedSpotId = HikingDetailHelper.toSpotKey(scenicInfo.getSpotList().get(0).getSpotId());
        }
    }

    /**
     * Returns null for a missing area, an empty id or an empty spot list; otherwise compares
     * against each spot's toSpotKey form.
     */
    private DTOHikingSpotInfo findSpotInfo(String spotId) {
        if (scenicInfo == null || !StringUtils.isNotEmpty(spotId)
                || !CollectionUtil.isNotEmpty(scenicInfo.getSpotList())) {
            return null;
        }
        for (DTOHikingSpotInfo spotInfo : scenicInfo.getSpotList()) {
            if (spotInfo != null && spotId.equals(HikingDetailHelper.toSpotKey(spotInfo.getSpotId()))) {
                return spotInfo;
            }
        }
        return null;
    }

    /**
     * Passes a null detail item when there is no view model; the panel receives the matching spot
     * info as well.
     */
    private void updateSpotCard() {
        DTOHikingSpotDetailItem spotDetailItem = viewModel != null
                ? viewModel.getSpotDetailItem(selectedSpotId, date) : null;
        binding.spotWeatherPanel.setData(scenicName, selectedHour, spotDetailItem,
                findSpotInfo(selectedSpotId), serverTime);
    }

    /**
     * When the map reports canReturnToScenic, markers are left as they are and only the card, spot
     * detail and visible temperatures are refreshed.
     */
    private void onDelayedRefresh() {
        removeCallbacks(refreshRunnable);
        if (mapView == null || scenicInfo == null || !CollectionUtil.isNotEmpty(scenicInfo.getSpotList())) {
            return;
        }
        if (mapView.canReturnToScenic()) {
            updateSpotCard();
            requestSpotDetail();
            loadVisibleSpotWeather();
            return;
        }
        refreshMarkers();
        updateSpotCard();
        requestSpotDetail();
        loadVisibleSpotWeather();
    }

    /**
     * Scenic mode draws through showRoute when the map reports canReturnToScenic, and plain spot
     * markers otherwise; route mode draws the selected route's points.
     */
    private void refreshMarkers() {
        if (mapView == null || scenicInfo == null || !mapLoaded) {
            return;
        }
        loadSpotTemps();
        removeCallbacks(refreshRunnable);
        boolean canReturn = mapView.canReturnToScenic();
        if (viewMode == MODE_SCENIC) {
            List<HikingSpotItem> pointList = HikingDetailHelper.buildSpotItems(
                    scenicInfo.getSpotList(), spotTemps, date, getMapDisplayHour(), selectedSpotId);
            if (canReturn) {
                mapView.showRoute(pointList, selectedSpotId);
            } else {
                mapView.showSpotMarkers(pointList, selectedSpotId);
            }
        } else {
            DTOHikingScenicRoute route = findSelectedRoute();
            if (route != null) {
                mapView.showRoute(buildRoutePoints(route), selectedSpotId);
            }
        }
        updateMapData();
    }

    /**
     * Route mode always shows the start hour derived from server time and date, so hour selections
     * in the panel only affect scenic mode.
     */
    private int getMapDisplayHour() {
        return viewMode == MODE_ROUTE
                ? HikingDetailHelper.getStartHour(serverTime, date)
                : selectedHour;
    }

    private void updateMapData() {
        if (mapView == null) {
            return;
        }
        mapView.setHourHint(date, serverTime, getMapDisplayHour());
    }

    /**
     * The expand control appears only when the current mode has something to open: routes in route
     * mode, spots in scenic mode.
     */
    private void updateExpandVisible() {
        if (mapView == null) {
            return;
        }
        boolean show = viewMode == MODE_ROUTE
                ? hasRoutes
                : HikingDetailHelper.hasSpots(scenicInfo);
        mapView.setExpandVisible(show);
    }

    /**
     * Draws only in scenic mode and only after the map has loaded.
     */
    private void drawSpotMarkers() {
        if (mapView == null || scenicInfo == null || !mapLoaded) {
            return;
        }
        if (viewMode != MODE_SCENIC) {
            return;
        }
        List<HikingSpotItem> pointList = HikingDetailHelper.buildSpotItems(
                scenicInfo.getSpotList(), spotTemps, date, getMapDisplayHour(), selectedSpotId);
        mapView.showRoute(pointList, selectedSpotId);
    }

    /**
     * A resource id of 0 removes the background from the button that is not selected.
     */
    private void updateModeButtons() {
        boolean scenicMode = viewMode == MODE_SCENIC;
        binding.spotModeButton.setBackgroundResource(scenicMode
                ? R.drawable.bg_hiking_mode_switch_selected : 0);
        binding.routeModeButton.setBackgroundResource(scenicMode
                ? 0 : R.drawable.bg_hiking_mode_switch_selected);
        binding.spotModeButton.setTextColor(Color.parseColor(scenicMode ? "#ffffff" : "#222222"));
        binding.routeModeButton.setTextColor(Color.parseColor(scenicMode ? "#222222" : "#ffffff"));
    }

    private void updateModeViews() {
        boolean scenicMode = viewMode == MODE_SCENIC;
        binding.spotWeatherPanel.setVisibility(scenicMode ? VISIBLE : GONE);
        binding.routeListView.setVisibility(scenicMode ? GONE : VISIBLE);
    }

    private void onScenicTabClicked(View v) {
        MountainEventTracker.trackScenicModeClick(scenicName);
        switchMode(MODE_SCENIC);
    }

    private void onRouteTabClicked(View v) {
        MountainEventTracker.trackRouteModeClick(scenicName);
        switchMode(MODE_ROUTE);
    }

    /**
     * Does nothing when the area has no spots.
     */
    private void openSpotDetail() {
        if (scenicInfo == null || !CollectionUtil.isNotEmpty(scenicInfo.getSpotList())) {
            return;
        }
        HikingSpotDetailActivity.start(getContext(), scenicId, scenicName, date, selectedSpotId, selectedHour, serverTime,
                scenicInfo.getSpotList(), isMapReady());
    }

    /**
     * Repeated selection of the same hour is ignored, so it starts no marker redraw or temperature
     * request.
     */
    private void onHourSelected(int hour) {
        if (selectedHour == hour) {
            return;
        }
        selectedHour = hour;
        refreshMarkers();
        loadVisibleSpotWeather();
    }

    /**
     * Routes with a non-positive duration are not opened.
     */
    private void openRouteDetail(DTOHikingScenicRoute route) {
        if (route == null || scenicInfo == null || route.getDuration() <= 0) {
            return;
        }
        HikingRouteDetailActivity.start(getContext(), scenicId, scenicName, route.getRouteId(), date,
                scenicInfo.getStartTime(), routes, scenicInfo.getRouteMinTime(),
                scenicInfo.getRouteMaxTime(), isMapReady());
    }

    /**
     * The context is cast to FragmentActivity as lifecycle owner, so the observer follows that
     * activity's lifecycle.
     */
    private void observeSpotsTemp() {
        if (spotsTempObserved || !AppContextProvider.isValidActivity(getContext()) || viewModel == null) {
            return;
        }
        spotsTempObserved = true;
        viewModel.getSpotsTempLiveData().observe(((FragmentActivity) getContext()),
                this::onSpotsTempChanged);
    }

    private void observeSpotDetail() {
        if (spotDetailObserved || !AppContextProvider.isValidActivity(getContext()) || viewModel == null) {
            return;
        }
        spotDetailObserved = true;
        viewModel.getSpotDetailLiveData().observe(((FragmentActivity) getContext()),
                this::onSpotDetailChanged);
    }

    private void observeRouteDetail() {
        if (routeDetailObserved || !AppContextProvider.isValidActivity(getContext()) || viewModel == null) {
            return;
        }
        routeDetailObserved = true;
        viewModel.getRouteDetailLiveData().observe(((FragmentActivity) getContext()),
                this::onRouteDetailChanged);
    }

    /**
     * The delivered model is not read; temperatures are copied again from the view model's map
     * before the markers are redrawn.
     */
    private void onSpotsTempChanged(DTOHikingSpotsTempModel model) {
        if (!pageActive) {
            return;
        }
        loadSpotTemps();
        refreshMarkers();
    }

    private void onSpotDetailChanged(DTOHikingSpotDetailModel model) {
        updateSpotCard();
    }

    /**
     * Redraws only if the delivered model is the very object cached for the first route under the
     * current date key; responses for any other key are dropped.
     */
    private void onRouteDetailChanged(DTOHikingRouteDetailModel model) {
        if (!pageActive || viewMode != MODE_ROUTE
                || !DTOBaseModel.isValidate(model) || !CollectionUtil.isNotEmpty(routes)) {
            return;
        }
        DTOHikingScenicRoute route = routes.get(0);
        if (route == null) {
            return;
        }
        if (viewModel.getCachedRouteDetail(route.getRouteId(), dateKey) != model) {
            return;
        }
        drawRoute(route);
    }

    /**
     * Reloads the route points, now built with the cached route detail.
     */
    private void drawRoute(DTOHikingScenicRoute route) {
        if (mapView == null || route == null) {
            return;
        }
        mapView.loadSpots(buildRoutePoints(route));
    }

    private void onCameraChanged() {
        loadVisibleSpotWeather();
    }

    private void onRouteClicked(DTOHikingScenicRoute route) {
        MountainEventTracker.trackRouteClick(scenicName, route == null ? null : route.getName());
        openRouteDetail(route);
    }

    /**
     * The one-element array is a flag shared by the snapshot and timeout paths so that only the
     * first one delivers; a usable bitmap is laid over the map, otherwise the map card is hidden.
     */
    private void finishSnapshot(boolean[] callbackDelivered, Runnable timeoutTask,
            Bitmap snapshot, BaseHikingDetailMapView.MapSnapshotCallback callback) {
        if (callbackDelivered[0]) {
            return;
        }
        callbackDelivered[0] = true;
        removeCallbacks(timeoutTask);
        if (snapshot != null && !snapshot.isRecycled()) {
            if (mapView != null) {
                mapView.setOverlayBitmap(snapshot);
            }
        } else {
            setMapVisible(false);
        }
        callback.onSnapshot(snapshot);
    }

    /**
     * When the timeout wins, the map card is hidden and the callback gets null.
     */
    private void finishSnapshotTimeout(boolean[] callbackDelivered,
            BaseHikingDetailMapView.MapSnapshotCallback callback) {
        if (callbackDelivered[0]) {
            return;
        }
        callbackDelivered[0] = true;
        setMapVisible(false);
        callback.onSnapshot(null);
    }

    /**
     * Coordinates of exactly (0, 0) are treated as unknown, and the camera is left where it is.
     */
    private void focusScenicLocation() {
        if (mapView == null || scenicInfo == null) {
            return;
        }
        if (scenicInfo.getLat() == 0 && scenicInfo.getLon() == 0) {
            return;
        }
        mapView.moveCamera(scenicInfo.getLat(), scenicInfo.getLon(), 16.0F);
    }

    /**
     * Invalid input hides the module and clears dataReady but leaves earlier fields as they were.
     */
    public void bind(String scenicId,
            String scenicName,
            DTOHikingScenicInfo scenicInfo,
            DTOHikingSuitability suitability,
            long serverTime,
            HikingDetailViewModel viewModel) {
        if (!StringUtils.isNotEmpty(scenicId) || !DTOBaseModel.isValidate(scenicInfo)
                || !DTOBaseModel.isValidate(suitability)) {
            setVisibility(GONE);
            dataReady = false;
            return;
        }
        setVisibility(VISIBLE);
        dataReady = true;
        // Routes are filtered before any mode is resolved, because normalizeMode and defaultMode
        // depend on hasRoutes.
        routes = HikingDetailHelper.filterValidRoutes(scenicInfo.getRouteList());
        hasRoutes = !routes.isEmpty();

        this.scenicId = scenicId;
        this.scenicName = scenicName;
        this.scenicInfo = scenicInfo;
        this.serverTime = serverTime;
        this.viewModel = viewModel;
        this.date = suitability.getDate();
        // Fields are assigned before resetState, which reads scenicInfo, routes, date and
        // serverTime.
        this.dateKey = HikingScheduleUtil.buildStartDateTime(date, scenicInfo.getStartTime());

        // The mode switch is shown only when both modes have content.
        binding.switchLayout.setVisibility(hasRoutes && HikingDetailHelper.hasSpots(scenicInfo)
                ? VISIBLE : GONE);
        binding.routeListView.setRouteParams(scenicId, scenicName, date,
                scenicInfo.getStartTime(), scenicInfo.getRouteMinTime(), scenicInfo.getRouteMaxTime());
        resetState();
        observeSpotDetail();
        observeSpotsTemp();
        observeRouteDetail();
        // When inactive, map creation and drawing wait for setPageActive(true).
        if (pageActive) {
            requestSpotDetail();
            ensureMapView();
            applyMode();
        }
    }

    /**
     * Needs an active page, a view model, an area id and a selected spot.
     */
    private void requestSpotDetail() {
        if (!pageActive || viewModel == null || !StringUtils.isNotEmpty(scenicId)
                || !StringUtils.isNotEmpty(selectedSpotId)) {
            return;
        }
        viewModel.loadSpotDetail(scenicId, selectedSpotId, date, serverTime);
    }

    /**
     * Clearing first means spots no longer in the view model's map lose their stale values.
     */
    private void loadSpotTemps() {
        spotTemps.clear();
        if (viewModel == null) {
            return;
        }
        spotTemps.putAll(viewModel.getSpotTempMap());
    }

    /**
     * Fetches detail for the first route only, and skips the request when the cache already holds
     * it for the current date key.
     */
    private void requestRouteDetail() {
        if (!pageActive || viewModel == null || !StringUtils.isNotEmpty(scenicId)
                || !StringUtils.isNotEmpty(dateKey) || !hasRoutes || !CollectionUtil.isNotEmpty(routes)) {
            return;
        }
        DTOHikingScenicRoute route = routes.get(0);
        if (route == null) {
            return;
        }
        if (viewModel.getCachedRouteDetail(route.getRouteId(), dateKey) != null) {
            return;
        }
        viewModel.loadRouteDetail(scenicId, route.getRouteId(), dateKey);
    }

    /**
     * Requests temperatures for the spots the map reports as visible, at the hour the map is
     * showing.
     */
    private void loadVisibleSpotWeather() {
        if (!pageActive || viewModel == null || !StringUtils.isNotEmpty(scenicId)) {
            return;
        }
        List<String> visibleSpotIds = collectVisibleSpotIds();
        if (!CollectionUtil.isNotEmpty(visibleSpotIds)) {
            return;
        }
        viewModel.loadSpotsTemp(scenicId, visibleSpotIds, date, serverTime, getMapDisplayHour());
    }

    /**
     * selectedRouteId keeps its earlier value when the new route list is empty.
     */
    private void resetState() {
        viewMode = resolveMode();
        selectedHour = HikingDetailHelper.getStartHour(serverTime, date);
        selectedSpotId = null;
        if (scenicInfo != null && CollectionUtil.isNotEmpty(scenicInfo.getSpotList())) {
            selectedSpotId = HikingDetailHelper.toSpotKey(scenicInfo.getSpotList().get(0).getSpotId());
        }
        if (CollectionUtil.isNotEmpty(routes)) {
            selectedRouteId = routes.get(0).getRouteId();
        }
        cameraSaved = false;
        cameraZoom = 16.0F;
        updateModeButtons();
        updateModeViews();
        updateSpotCard();
        // The route list is filled now, since in route mode it is visible before the map loads.
        if (viewMode == MODE_ROUTE && hasRoutes) {
            binding.routeListView.setRoutes(routes, selectedRouteId);
        }
    }

    /**
     * Hands the scroll view to the map's touch container.
     */
    public void setScroller(NestedScrollView scrollView) {
        binding.mapTouchContainer.setScrollView(scrollView);
    }

    /**
     * Both snapshot-finishing paths call this to hide the map card when they fail; showMap makes
     * it visible again.
     */
    public void setMapVisible(boolean visible) {
        if (binding.mapCard == null) {
            return;
        }
        binding.mapCard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Repeated calls with the same value are ignored; going inactive destroys the map view, and
     * going active with data recreates it.
     */
    public void setPageActive(boolean active) {
        if (pageActive == active) {
            return;
        }
        pageActive = active;
        if (active) {
            if (dataReady) {
                syncModeFromViewModel();
                requestSpotDetail();
                ensureMapView();
                if (mapView != null) {
                    mapView.refreshMarkers();
                }
                if (mapLoaded) {
                    applyMode();
                }
            }
        } else {
            releaseMapView();
        }
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_detail_along_weather;
    }

    @Override
    protected ViewHikingDetailAlongWeatherBinding inflateBinding() {
        return ViewHikingDetailAlongWeatherBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        binding.spotModeButton.setOnClickListener(this::onScenicTabClicked);
        binding.routeModeButton.setOnClickListener(this::onRouteTabClicked);
        binding.spotWeatherPanel.setOnHourSelectedListener(this::onHourSelected);
        binding.routeListView.setOnRouteClickListener(this::onRouteClicked);
    }

    /**
     * 释放地图控件。
     */
    public void onDetachMap() {
        // The same release as when the page goes inactive: routes and selection cleared, view
        // removed, load state reset.
        releaseMapView();
    }

    /**
     * 暂停地图层。
     */
    public void pauseMap() {
        // Only removes routes; the map view stays attached.
        if (mapView != null) {
            mapView.removeRoutes();
        }
    }

    /**
     * 恢复地图层数据。
     */
    public void resumeMap() {
        // Only acts while the page is active and a map exists.
        if (!pageActive || mapView == null) {
            return;
        }
        mapView.refreshMarkers();
    }

    /**
     * 获取沿途天气地图截图。
     */
    public void takeMapSnapshot(BaseHikingDetailMapView.MapSnapshotCallback callback) {
        // The map card stays shown until showMap is called, and the callback gets null when no map
        // is shown.
        if (callback == null) {
            return;
        }
        if (mapView == null || getVisibility() != VISIBLE) {
            callback.onSnapshot(null);
            return;
        }
        final boolean[] callbackDelivered = new boolean[]{false};
        Runnable timeoutTask = () -> finishSnapshotTimeout(callbackDelivered, callback);
        // If the map has not answered within 1800 ms, the timeout delivers null instead.
        postDelayed(timeoutTask, 1800L);
        // The result is posted to the view's thread, where the shared flag lets only the first of
        // result and timeout through.
        mapView.takeSnapshot(snapshot ->
                post(() -> finishSnapshot(callbackDelivered, timeoutTask, snapshot, callback)));
    }

    /**
     * 显示地图（截屏完成后调用）。
     */
    public void showMap() {
        // Removes any snapshot overlay before the card is shown again.
        if (mapView != null) {
            mapView.clearOverlayBitmap();
        }
        setMapVisible(true);
    }
}
