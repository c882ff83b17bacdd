/*
 * Runs the full-screen weather map screen. It resolves the area to show and picks the starting map
 * type from route extras. It then builds an AMap or a Tencent map view and wires a tools panel,
 * time-area tabs, a frame seekbar and a horizontal nearby-POI list around it. Most shared state
 * lives in the WeatherMapManager singleton: selected type, current and default location, time
 * areas, loaded data and simple mode. This activity writes to it and reads it back at nearly every
 * step. Data arrives through WeatherMapViewModel LiveData observers. Each handler first checks
 * that the data matches the selected type, then stores it in the manager and toggles map layers.
 * Map view, tools view and location are built 600 ms after onCreate, and map data is fetched only
 * after the map reports it has loaded.
 */
package com.zalrevio.module.weather.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.MapsInitializer;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.LogReporter;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ViewUtil;
import com.melvinex.core.widget.LoadingDialogToast;
import com.melvinex.repository.db.model.DBMenuArea;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTODisasterTopicList;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.databinding.ActivityWeatherMapBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOWeatherMapTypeConfig;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.UserStateListener;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.module.user.member.view.MemberFuncGuideView;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.flowers.detail.FlowersDetailActivity;
import com.zalrevio.module.weather.flowers.list.FlowersListActivity;
import com.zalrevio.module.weather.hiking.bean.DTOHikingAllAreas;
import com.zalrevio.module.weather.hiking.bean.DTOHikingArea;
import com.zalrevio.module.weather.hiking.bean.DTOHikingGeoAreas;
import com.zalrevio.module.weather.hiking.detail.HikingDetailActivity;
import com.zalrevio.module.weather.hiking.list.HikingAreaListActivity;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapResponse;
import com.zalrevio.module.weather.map.bean.AbstractWeatherMapTimeArea;
import com.zalrevio.module.weather.map.bean.DTOAreaInfo;
import com.zalrevio.module.weather.map.bean.DTOAreaInfoResponse;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOTyphoonMarkerData;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapRBPic;
import com.zalrevio.module.weather.map.bean.RainWeatherMapResponse;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.redblackpic.manager.RedBlackPicFrameData;
import com.zalrevio.module.weather.map.redblackpic.manager.RedBlackPicFrameManager;
import com.zalrevio.module.weather.map.util.LogoLayoutHelper;
import com.zalrevio.module.weather.map.util.MapModeIcons;
import com.zalrevio.module.weather.map.view.AmapWeatherMapView;
import com.zalrevio.module.weather.map.view.BaseWeatherMapView;
import com.zalrevio.module.weather.map.view.IWeatherMapListener;
import com.zalrevio.module.weather.map.view.TencentWeatherMapView;
import com.zalrevio.module.weather.map.view.adapter.NearbyPoisAdapter;
import com.zalrevio.module.weather.map.view.seekview.WeatherMapSeekbar;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaLayout;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaTabBean;
import com.zalrevio.module.weather.map.view.toolsview.WeatherMapToolsView;
import com.zalrevio.module.weather.map.viewmodel.WeatherMapViewModel;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;
import com.zalrevio.module.weather.redleaf.list.RedLeafListActivity;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;
import com.zalrevio.module.weather.skiing.list.SkiingListActivity;
import com.zalrevio.utils.WarningRouter;
import com.zalrevio.utils.WeatherRouter;
import com.talrelin.locate.sdk.LocateConfig2;
import com.talrelin.locate.model.LocateConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/ar/activity/weatherMap")
public class WeatherMapActivity extends BaseActivity<ActivityWeatherMapBinding> {

    /**
     * Log tag used by every Trace call here, including the frame manager callback, which copies it
     * into a local of the same name.
     */
    public static final String TAG = WeatherMapActivity.class.getSimpleName();
    /**
     * Fallback latitude used by updateLocationInfo when no area was resolved; the longitude below
     * is its partner.
     */
    public static final Double DEFAULT_LAT = 39.924211D;
    public static final Double DEFAULT_LON = 116.397863D;
    /**
     * Fallback area id and type, paired with the default coordinates when area is null in
     * updateLocationInfo.
     */
    private static final int DEFAULT_AREA_ID = 54511;
    private static final int DEFAULT_AREA_TYPE = 2;
    /**
     * Bound on automatic replays in onPlayCompleted. Outside live mode, completions with playRound
     * 0 through 3 restart playback and raise it to 4, so a loop ends after five passes. In live
     * mode playback restarts every time and the counter keeps rising, so the equality check on 4
     * matches just once.
     */
    private static final int PLAY_ROUND_LIMIT = 4;
    /**
     * Area id from the route, used with areaType, aoiId and aoiName by resolveArea only when no
     * area object was passed.
     */
    @Autowired(name = "areaId")
    public String areaId;
    @Autowired(name = "areaType")
    public int areaType;
    /**
     * Area passed directly by startWithArea. When present, resolveArea skips the lookup and
     * updateLocationInfo takes coordinates and codes from it.
     */
    @Autowired(name = "area")
    public DBMenuArea area;
    @Autowired(name = "aoiId")
    public String aoiId;
    @Autowired(name = "aoiName")
    public String aoiName;
    /**
     * Time keys reported by the frame manager. The list is cleared and refilled on each
     * onLoadSuccess, so it holds only the latest load.
     */
    private final List<String> timeKeys = new ArrayList<>();
    /**
     * Created lazily by showLoadingDialog and reused, so repeated calls show the same dialog
     * instance.
     */
    private LoadingDialogToast loadingDialog;
    /**
     * Earthquake to focus, from the route. Integer.MIN_VALUE means none. showDisasterTopics hands
     * it to the manager once and then clears it, showEarthquakeMarkers uses it to pick the marker,
     * and typhoon interactions reset it.
     */
    @Autowired
    public int selectedEarthquakeId = Integer.MIN_VALUE;
    /**
     * Kept so onDestroy can remove the same listener instance that onViewInitialized registered
     * with UserManager.
     */
    private UserStateListener userStateListener;
    private FrameLayout mapContainer;
    /**
     * Set by initMapProvider from the locate config. It decides the map view class, whether the
     * Tencent SDK is initialised, the container top margin and whether the entrance animation
     * re-applies the status bar.
     */
    private boolean useAmapProvider;
    private NearbyPoisAdapter nearbyPoisAdapter;
    private WeatherMapTimeAreaLayout timeAreaLayout;
    /**
     * Held so onDestroy removes exactly the listener that applyLiveMode added to the singleton
     * manager, which outlives this activity.
     */
    private WeatherMapManager.ContentModeListener contentModeListener;
    /**
     * Root view of the screen; initMapView fades its alpha from 0 to 1 and opens the loading
     * dialog when the fade ends.
     */
    private View splashView;
    /**
     * Loads and caches red-black picture frames keyed by type and timestamp. onDestroy releases it
     * and sets it to null, and the callbacks that use it check for null.
     */
    private RedBlackPicFrameManager redBlackPicFrameManager;
    /**
     * Member prompt bar. It is shown when the member interceptor disables the function, hidden
     * when it is enabled, and tapping it re-runs the member check as a manual refresh.
     */
    private View bottomBar;
    private FrameLayout toolsContainer;
    private WeatherMapSeekbar seekbar;
    private ImageView playButton;
    /**
     * Actions container. It is shown when a type's data is valid and hidden when a load comes back
     * empty or invalid.
     */
    private View bubbleView;
    private MemberFuncGuideView memberGuideView;
    private MemberFuncInterceptor memberInterceptor;
    /**
     * Mirrors the map view's onPlay and onStop callbacks, so the play button knows whether a tap
     * should stop or start playback.
     */
    private boolean isPlaying = false;
    /**
     * Null until onMapSaveBundle runs about 600 ms after onCreate, which is why nearly every
     * method checks it before use.
     */
    private BaseWeatherMapView mapView = null;
    /**
     * Built in initToolsView on the same delayed path as mapView, so it can also be null during
     * early callbacks.
     */
    private WeatherMapToolsView toolsView = null;
    /**
     * True while the member interceptor reports the function as disabled. It is passed to every
     * setFrameIndex call so the map view can limit playback.
     */
    private boolean memberFuncDisabled = false;
    /**
     * Channel extra handed to the manager with every map response in showRedBlackPicResponse.
     */
    @Autowired
    public String redBlackPicChannel;
    /**
     * 播放轮次
     */
    private int playRound = 0;
    /**
     * Set once the map view reports it has loaded. Until then requestTimeArea does nothing, and
     * showLoadingDialog stays hidden afterwards.
     */
    private boolean mapLoaded = false;
    /**
     * 是否在地震列表刷新后滚动到选中的地震
     */
    private boolean pendingEarthquakeScroll = false;
    /**
     * Read from app config in applyLiveMode. It controls the logo header, the Tencent map top
     * offset, endless replay and whether live-mode rain ignores typhoon selection.
     */
    private boolean liveMode = false;
    /**
     * Compact-layout flag from the AB test. It is assigned before super.onCreate so it is set
     * ahead of the rest of setup, and it chooses sizes, play icons and bottom margins.
     */
    private boolean useCompactLayout = false;

    /**
     * Type string from the route. initDefaultType falls back to the rain type when it is empty.
     */
    @Autowired
    public String weatherMapType;

    /**
     * Called by the typhoon operation view. It clears any dismissed state, shows the track again,
     * then centres the camera on the chosen path point.
     */
    private void onTyphoonOperate(DTOTyphoonPathPoint currentPathPoint) {
        if (mapView != null) {
            mapView.resetTyphoonDismissed();
            mapView.setTyphoonTrackVisible(true);
        }
        moveToTyphoonPoint(currentPathPoint);
    }


    /**
     * Lets the typhoon operation view claim a marker click first; the boolean it returns is handed
     * straight back to the map view.
     */
    private boolean interceptTyphoonMarkerClick(DTOTyphoonMarkerData data) {
        return binding.viewTyphoonOperation.interceptMarkerClick(data);
    }

    /**
     * Handles a time tab pick. The manager must load the new time area before the later steps,
     * because the level icon, red-black frames, preload offset, seekbar data and member check all
     * read the selected time area. The member check also builds its key from that area's code.
     */
    private void onTimeAreaSelected(boolean isManualRefresh, int index, WeatherMapTimeAreaTabBean area) {
        Trace.d(TAG, "isManual => " + isManualRefresh + "  , position => " + index);
        if (mapView != null) {
            mapView.refresh(true);
        }
        timeAreaLayout.setSelectedPosition(index);
        WeatherMapManager.getInstance().loadTimeArea(index);
        if (WeatherMapManager.getInstance().isRainType()) {
            if (toolsView != null) {
                toolsView.refreshLevelIcon();
            }
        }
        updateRbPicFrames();
        if (mapView != null) {
            mapView.preloadFrame(WeatherMapManager.getInstance().getCurrentFrameOffset());
        }
        seekbar.refreshData();
        refreshMemberAndTrack(isManualRefresh);
        refreshMapLayers();
        trackMapEvent("show", "weatherMap", null);

    }

    /**
     * Back button; defers to onBackPressed so any base-class handling still applies.
     */
    private void onBackButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Toggles playback using isPlaying. The map view then reports onPlay or onStop, which update
     * the flag and the icon, so this method changes neither itself.
     */
    private void onPlayButtonClick(View view) {
        if (mapView == null) {
            return;
        }
        if (isPlaying) {
            mapView.stopPlayback();
        } else {
            mapView.startAutoPlay();
        }
    }

    /**
     * Tapping the member bar re-runs the member check as a manual refresh, which can refetch
     * expired data in handleTimeAreaOrRefresh.
     */
    private void onMemberButtonClick(View view) {
        refreshMemberAndTrack(true);
    }

    /**
     * Returns the manager's current location and patches it from administrative area info. If
     * either coordinate is 0 and the info validates, both are replaced; for example lat 0, lon
     * 116.4 becomes the info's lat and lon. A null location yields null, which callers take as a
     * reason to stop.
     */
    private DTOLocationInfo resolveAdminAreaLocation(DTOAreaInfoResponse.DTOAdministrativeAreaInfo areaInfo) {
        DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        if (locationInfo == null) {
            return locationInfo;
        }
        if ((locationInfo.getLat() == 0 || locationInfo.getLon() == 0) && DTOBaseModel.isValidate(areaInfo)) {
            locationInfo.setLat(areaInfo.getLat());
            locationInfo.setLon(areaInfo.getLon());
        }
        return locationInfo;
    }

    /**
     * Same patching as resolveAdminAreaLocation, for the plain area info that comes with bubble
     * and nearby responses. showNearbyPois and showBubbleInfo stop when it returns null.
     */
    private DTOLocationInfo resolveAreaLocation(DTOAreaInfo areaInfo) {
        DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        if (locationInfo == null) {
            return locationInfo;
        }
        if ((locationInfo.getLat() == 0 || locationInfo.getLon() == 0) && DTOBaseModel.isValidate(areaInfo)) {
            locationInfo.setLat(areaInfo.getLat());
            locationInfo.setLon(areaInfo.getLon());
        }
        return locationInfo;
    }

    /**
     * Switches the type in the manager first, because every is*Type check afterwards reads it.
     * Earthquake always, and Typhoon when no typhoons are listed, reset the current location to
     * the default and clear the map selection. It then clears the earthquake list and hides
     * typhoon, nearby and time panels before the per-type branch re-shows what it needs.
     */
    private void selectMapType(WeatherMapTypeEnum typeEnum) {
        // The scroll is armed only for live-mode earthquakes; any other switch disarms it.
        pendingEarthquakeScroll = liveMode && typeEnum == WeatherMapTypeEnum.Earthquake;
        WeatherMapManager.getInstance().setMapType(typeEnum);
        // Records whether the location was reset, so the map view's selection is cleared only in
        // that case.
        boolean oldArea = false;
        if (shouldRefreshForType(typeEnum) && WeatherMapManager.getInstance().getDefaultLocation() != null) {
            WeatherMapManager.getInstance().setCurrentLocation(WeatherMapManager.getInstance().getDefaultLocation());
            oldArea = true;
        }
        if (mapView != null) {
            mapView.setWeatherMapType(typeEnum);
            mapView.hideBubbleInfo();
            if (oldArea) {
                mapView.clearSelection();
            }
        }
        // Panels from the previous type are cleared here; the show* handlers make them visible
        // again when fresh data arrives.
        binding.viewEarthquakeList.setEarthquakes(null);
        binding.viewTyphoonOperation.setVisibility(View.GONE);
        updateBottomMargin();
        refreshMapLayers();
        binding.llNearbyPoi.setVisibility(View.GONE);
        binding.llTimeArea.setVisibility(View.GONE);
        if (WeatherMapManager.getInstance().isEarthquakeType()) {
            updateEarthquakeLayer();
        } else if (WeatherMapManager.getInstance().isTyphoonType()) {
            moveToSelectedTyphoon();
        } else if (WeatherMapManager.getInstance().isAnyPoiType()) {
            // For POI types, drops the selected POI from the current location and writes it back
            // so the map recentres on the area rather than an old spot.
            DTOLocationInfo location = WeatherMapManager.getInstance().getCurrentLocation();
            if (DTOBaseModel.isValidate(location)) {
                location.clearSelectPoi();
                WeatherMapManager.getInstance().setCurrentLocation(location);
            }
            if (mapView != null) {
                mapView.onMapUpdate();
            }
        }


    }

    /**
     * Null point or missing map view makes this a no-op. Otherwise playback resumes and the camera
     * animates to the point's lat and lng.
     */
    private void moveToTyphoonPoint(DTOTyphoonPathPoint currentPathPoint) {
        if (currentPathPoint == null) {
            return;
        }
        if (mapView == null) {
            return;
        }
        mapView.resumePlayback();
        mapView.moveCameraTo(currentPathPoint.getLat(), currentPathPoint.getLng(), true);
    }

    /**
     * Only acts in typhoon type; centres on whatever path point the manager currently holds.
     */
    private void moveToSelectedTyphoon() {
        if (WeatherMapManager.getInstance().isTyphoonType()) {
            moveToTyphoonPoint(WeatherMapManager.getInstance().getCurrentPathPoint());
        }
    }

    /**
     * Reports how long the current non-jump type was shown, then restarts the timer. For example,
     * resumeTimestamp 10 000 and now 25 000 reports 15 000 ms. Nothing is sent when the timestamp
     * is 0, and a zero or negative duration is skipped while the timer still restarts.
     */
    private void trackPageShowTime() {
        WeatherMapTypeEnum currentEnum = WeatherMapManager.getInstance().getSelectedMapType();
        if (resumeTimestamp != 0 && currentEnum != null && !currentEnum.isJumpTypeEnum()) {
            long duration = System.currentTimeMillis() - resumeTimestamp;
            if (duration > 0) {
                onPageShowTime(duration);
            }
            resumeTimestamp = System.currentTimeMillis();
        }

    }

    /**
     * Starts this screen from any context using the application context; the extras match the
     * autowired field names "weatherMapType" and "area".
     */
    public static void startWithArea(DBMenuArea area, String weatherType) {
        Intent intent = new Intent(AppContextProvider.getContext(), WeatherMapActivity.class);
        intent.putExtra("weatherMapType",
                weatherType);
        intent.putExtra("area", area);
        WeatherRouter.startIntent(AppContextProvider.getContext(), intent);
    }

    /**
     * A typhoon path point was tapped. The earthquake focus is dropped, the track is shown, the
     * tools list scrolls to the typhoon, the operation panel animates its refresh, and the tools
     * margin is recomputed since the panel height may change.
     */
    private void onTyphoonMarkerClick(DTOTyphoonMarkerData data) {
        if (data == null || mapView == null) {
            return;
        }
        resetSelectedEarthquake();
        mapView.setTyphoonTrackVisible(true);
        if (null != toolsView) {
            toolsView.scrollToSelectedTyphoon();
        }
        binding.viewTyphoonOperation.refreshSmooth();
        updateBottomMargin();
    }

    /**
     * Opens the list screen for the current POI type. Types without a list, such as Warning, open
     * nothing but are still tracked. A missing current location stops everything, including
     * tracking.
     */
    private void onNearbyLookMoreClick() {
        Trace.d(TAG,"onNearbyLookMoreClick() ... ");
        DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        if (locationInfo == null) {
            return;
        }
        if (WeatherMapManager.getInstance().isRedLeafType()) {
            RedLeafListActivity.start(this);
        } else if (WeatherMapManager.getInstance().isSkiingType()) {
            SkiingListActivity.start(this);
        } else if (WeatherMapManager.getInstance().isHikingType()) {
            HikingAreaListActivity.launch(this);
        } else if (WeatherMapManager.getInstance().isSakuraType()) {
            FlowersListActivity.start(this, WeatherMapTypeEnum.Sakura.getType());
        } else if (WeatherMapManager.getInstance().isOilseedRapeType()) {
            FlowersListActivity.start(this, WeatherMapTypeEnum.OilseedRapeFlower.getType());
        }
        if (WeatherMapManager.getInstance().getSelectedMapType() != null) {
            trackEvent("click", "scenicSpotMore", WeatherMapManager.getInstance().getSelectedMapType().getName());
        }
    }


    /**
     * The start point of a typhoon was tapped. The code is stored first so the typhoon view and
     * camera use it. If the type is not yet Typhoon, the tools view is asked to switch. When it
     * reports a change this returns, so the refresh below runs only when the type was already
     * Typhoon or the switch did not happen.
     */
    private void onTyphoonStartPointClick(DTOTyphoon dtoTyphoon) {
        if (!DTOBaseModel.isValidate(dtoTyphoon)) {
            return;
        }
        resetSelectedEarthquake();
        WeatherMapManager.getInstance().setTyphoonCode(dtoTyphoon.getCode());
        if (!WeatherMapManager.getInstance().isTyphoonType() && null != toolsView) {
            boolean changed = toolsView.selectMapType(WeatherMapTypeEnum.Typhoon, true);
            if (changed) {
                return;
            }
        }
        if (mapView != null) {
            mapView.resetTyphoonDismissed();
            mapView.setTyphoonTrackVisible(true);
        }
        binding.viewTyphoonOperation.refresh();
        updateBottomMargin();
        moveToSelectedTyphoon();
    }

    /**
     * Applies a time-based response (materials, red-black pictures or rain). Earthquake type
     * ignores it. In rain response mode, anything other than a RainWeatherMapResponse is dropped
     * so a late materials reply cannot overwrite rain data.
     */
    private void showRedBlackPicResponse(@Nullable AbstractWeatherMapResponse response, boolean isRedBlackPicChannel) {
        if (WeatherMapManager.getInstance().isEarthquakeType()) {
            return;
        }
        if (WeatherMapManager.getInstance().isRainType()
                && WeatherMapManager.getInstance().isRainResponseMode()
                && !(response instanceof RainWeatherMapResponse)) {
            return;
        }

        // A valid response enables time tabs and the bubble. An invalid one is still passed to the
        // manager to clear its state, detaches the tab listener and fetches bubble info
        // non-manually.
        if (DTOBaseModel.isValidate(response)) {
            bubbleView.setVisibility(View.VISIBLE);
            WeatherMapManager.getInstance().applyMapResponse(response, redBlackPicChannel);
            binding.llTimeArea.setVisibility(View.VISIBLE);
            timeAreaLayout.setOnTimeAreaSelectListener((isManual, index, area) -> {
                this.onTimeAreaSelected(isManual, index, area);
            });
            // Frames are loaded only for red-black picture responses; materials responses keep the
            // tabs without touching the frame manager.
            if (isRedBlackPicChannel) {
                updateRbPicFrames();
            }
        } else {
            WeatherMapManager.getInstance().applyMapResponse(response, redBlackPicChannel);
            timeAreaLayout.setOnTimeAreaSelectListener(null);
            bubbleView.setVisibility(View.GONE);
            WeatherMapManager.getInstance().fetchBubbleInfo(this, false);
        }
    }


    /**
     * Builds the starting location at zoom 5.2. Precedence is the area's located coordinates, then
     * its stored coordinates when both are non-zero, else 0/0, which resolveAreaLocation later
     * fills from server area info. Without an area, the default coordinates, id and type are used
     * with an empty name.
     */
    private void updateLocationInfo() {
        double latitude = DEFAULT_LAT, longitude = DEFAULT_LON;
        String displayedName;
        int cityCode, districtCode;
        if (area != null) {
            if (area.isLocation() && area.getLocationInfo() != null) {
                latitude = area.getLocationInfo().getLatitude();
                longitude = area.getLocationInfo().getLongitude();
            } else if (area.getLatitude() != 0 && area.getLongitude() != 0) {
                latitude = area.getLatitude();
                longitude = area.getLongitude();
            } else {
                // Zero coordinates mark the location as unknown; resolveAreaLocation and
                // resolveAdminAreaLocation replace them from area info.
                longitude = latitude = 0;
            }
            cityCode = area.getRealNetAreaId();
            districtCode = area.getRealNetAreaType();
            displayedName = area.getDisplayedName();
        } else {
            cityCode = DEFAULT_AREA_ID;
            districtCode = DEFAULT_AREA_TYPE;
            displayedName = "";
        }
        DTOLocationInfo locationInfo = new DTOLocationInfo(latitude, longitude, cityCode, districtCode,
                displayedName, 5.2f, area != null && area.isLocation(), area);
        WeatherMapManager.getInstance().setLocation(locationInfo);
    }

    /**
     * Creates the map view for the chosen provider. Map privacy consent is set before the view is
     * constructed. For Tencent in live mode, the container is pulled up by 50 dp. The start time
     * is captured so onMapLoaded can report load cost.
     */
    private void initMapView(Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        MapsInitializer.updatePrivacyAgree(this, true);
        MapsInitializer.updatePrivacyShow(this, true, true);
        if (useAmapProvider) {
            mapView = new AmapWeatherMapView(this);
        } else {
            mapView = new TencentWeatherMapView(this);
            if (binding.weatherMapContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.weatherMapContainer.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(liveMode ? -50 : 0);
                binding.weatherMapContainer.setLayoutParams(layoutParams);
            }
        }
        // Typhoon listeners need mapView assigned, so this call must stay after the view is
        // created.
        bindTyphoonListeners();
        mapView.setWeatherMapType(WeatherMapManager.getInstance().getSelectedMapType());
        // Restores the map's own state from the bundle passed through the 600 ms delayed call; it
        // is null on a fresh start.
        mapView.onRestoreInstanceState(savedInstanceState);
        mapContainer.addView(mapView, new FrameLayout.LayoutParams(-1, -1));

        mapView.setWeatherMapListener(new IWeatherMapListener() {
            @Override
            public void onMapClick() {
                trackMapEvent("click", "mapPoint", "point");

            }

            @Override
            public void onPoiClick() {
                trackMapEvent("click", "mapPoint", "point");
            }

            @Override
            public void onMapMove() {

            }

            @Override
            public void onMultiPointClick() {
                trackMapEvent("click", "mapPoint", "marker");

            }

            @Override
            public void onMapLoaded() {
                // The first data fetch happens here, because requestTimeArea is ignored until
                // mapLoaded is true.
                mapLoaded = true;
                requestTimeArea(null);
                dismissLoadingDialog();
                // Reports load time in milliseconds, measured from the start of initMapView.
                LogReporter.report("map_load_cost_time", String.valueOf(System.currentTimeMillis()
                        - start));

            }

            @Override
            public void onPlay(int frameIndex) {
                isPlaying = true;
                // Shows the stop icon while playing; the compact layout uses its own drawable set.
                playButton.setImageResource(useCompactLayout ? R.drawable.ic_weather_map_stop_action_aitqyb_aitq_a : R.drawable.ic_weather_map_stop_action);
                seekbar.setProgress(frameIndex);
                mapView.updateWindParticleProgress(frameIndex, true);
                //此时开始播放
            }

            @Override
            public void onStop(int frameIndex, boolean isPlayCompleted) {
                isPlaying = false;
                playButton.setImageResource(useCompactLayout ? R.drawable.ic_weather_map_play_action_aitqyb_aitq_a : R.drawable.ic_weather_map_play_action);
                seekbar.setProgress(frameIndex);
                // On a natural end, wind particles are left alone here; onPlayCompleted decides
                // whether to restart or reset them.
                if (!isPlayCompleted) {
                    mapView.updateWindParticleProgress(frameIndex, false);
                }
            }

            @Override
            public void onPlayCompleted() {
                // A round restarts from the current frame offset while under the limit, and always
                // in live mode.
                if (playRound < PLAY_ROUND_LIMIT || liveMode) {
                    playRound++;
                    mapView.setFrameIndex(WeatherMapManager.getInstance().getCurrentFrameOffset(), memberFuncDisabled);
                }
                // When the limit is reached, wind particles are reset to frame 0.
                if (playRound == PLAY_ROUND_LIMIT) {
                    mapView.updateWindParticleProgress(0, false);

                }
            }
        });

        mapView.setRedBlackPicFrameDisplay(new BaseWeatherMapView.RedBlackPicFrameDisplay() {
            @Override
            public RedBlackPicFrameData displayFrame(DTOWeatherMapRBPic.DTOMapImageRBPic imagePic, boolean isPlay) {
                RedBlackPicFrameData pic = null;
                if (redBlackPicFrameManager == null || !DTOBaseModel.isValidate(imagePic)) {
                    return pic;
                }
                WeatherMapTypeEnum type = WeatherMapManager.getInstance().getSelectedMapType();
                if (type == null) {
                    return pic;
                }
                pic = redBlackPicFrameManager.getFrame(type.getType(), String.valueOf(imagePic.getTimestamp()));
                if (DTOBaseModel.isValidate(pic)) {
                    mapView.drawRedBlackPic(pic.getRenderBitmap(), pic.getConfig(), isPlay);
                }

                return pic;
            }

            @Override
            public void refreshFrame() {
                // Clears overlays only while the frame manager exists, so nothing happens after
                // onDestroy released it.
                if (redBlackPicFrameManager == null) {
                    return;
                }
                mapView.clearMapOverlays();
            }
        });

        // The loading dialog is opened only after the one-second fade. If the map loaded during
        // the fade, showLoadingDialog returns without showing it.
        ObjectAnimator splash = ObjectAnimator.ofFloat(splashView, View.ALPHA, 0, 1.0f);
        splash.setDuration(1000);
        splash.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showLoadingDialog();
            }
        });
        splash.start();


    }

    /**
     * Called on login or VIP change. For red leaf, skiing, sakura and oilseed types, POI markers
     * are redrawn, and all but red leaf also restore their nearby list items.
     */
    private void onMemberChanged() {
        WeatherMapTypeEnum currentValue = WeatherMapManager.getInstance().getSelectedMapType();
        if (currentValue == WeatherMapTypeEnum.RedLeaf || currentValue == WeatherMapTypeEnum.Skiing
                || currentValue == WeatherMapTypeEnum.Sakura
                || currentValue == WeatherMapTypeEnum.OilseedRapeFlower) {
            if (currentValue != WeatherMapTypeEnum.RedLeaf) {
                nearbyPoisAdapter.restoreItems();
            }

            if (mapView != null) {
                mapView.refreshPoiMarkers();
            }

        }


    }

    private void dismissLoadingDialog() {
        DialogUtil.dismiss(loadingDialog);
    }


    /**
     * Points the member interceptor at this type and time key. The listener is replaced on each
     * call and captures the manual flag and type, so both outcomes refresh with the latest
     * request. The tools type row is excluded from the guide's click area so type switching stays
     * reachable.
     */
    private void setupMemberFunc(boolean isRefreshManual, String memberFuncFlag, String type,
                                 @Nullable AbstractWeatherMapTimeArea timeArea) {
        if (memberInterceptor == null) {
            memberInterceptor = new MemberFuncInterceptor(this);
            memberInterceptor.setGuideView(memberGuideView);
        }
        // The flag is the point key built in refreshMemberAndTrack, such as the type alone or type
        // plus an underscore and the time code.
        memberInterceptor.setFuncFlag(memberFuncFlag);
        memberInterceptor.setMemberFuncListener(new MemberFuncInterceptor.MemberFuncListener() {
            @Override
            public void onFuncDisable() {
                memberFuncDisabled = true;
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.VISIBLE);
                }

                handleTimeAreaOrRefresh(isRefreshManual,type);
            }

            @Override
            public void onFuncEnable() {
                memberFuncDisabled = false;
                if (bottomBar != null) {
                    bottomBar.setVisibility(View.GONE);
                }

                handleTimeAreaOrRefresh(isRefreshManual,type);
            }
        });

        if (memberGuideView != null && toolsView != null) {
            memberGuideView.setExcludedClickArea(toolsView.getTypeVisibleRect());
        }
        memberInterceptor.intercept();
        // The time area name is set only when the area validates, and only after intercept has
        // run.
        if (DTOBaseModel.isValidate(timeArea)) {
            memberInterceptor.setTimeAreaName(timeArea.getName());
        }
    }

    /**
     * Overlays a one-shot Lottie entrance animation over the whole content. When it ends, it
     * removes itself and, for the Tencent map, re-applies the status bar style.
     */
    private void showEntranceAnimation() {
        //动画引导页
        LottieAnimationView animationView = new LottieAnimationView(this);
        animationView.setAnimation("weather_map_entrance.zip");
        animationView.setRepeatCount(0);
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewUtil.removeFromParent(animationView);
                if(!useAmapProvider){
                    ScreenUtil.applyStatusBar(WeatherMapActivity.this);
                }
            }
        });
        addContentView(animationView, new FrameLayout.LayoutParams(-1, -1));
        animationView.playAnimation();
    }

    /**
     * In the compact layout, enlarges the play bar, member bar, play button and nearby panel, and
     * uses the 17 sp title style; otherwise the XML sizes stay.
     */
    private void applyCompactLayout() {
        if (useCompactLayout) {
            binding.llWeatherMapBottomPlayBar.setMinimumHeight(DensityUtil.dp2px(92));
            ViewGroup.LayoutParams blpLp = bottomBar.getLayoutParams();
            blpLp.height = DensityUtil.dp2px(80);
            bottomBar.setLayoutParams(blpLp);
            ViewGroup.LayoutParams ivWeatherMapPlayActionLp = playButton.getLayoutParams();
            ivWeatherMapPlayActionLp.height = ivWeatherMapPlayActionLp.width = DensityUtil.dp2px(40);
            playButton.setLayoutParams(ivWeatherMapPlayActionLp);
            binding.llNearbyPoi.setMinimumHeight(DensityUtil.dp2px(145));
            MapModeIcons.MapTextStyles.setTextSize17Only(binding.tvNearbyPoiTitle);
        }
    }

    /**
     * Caches binding views in fields, then applies live mode and compact sizing, which need those
     * fields, in that order.
     */
    @SuppressLint("WrongConstant")
    private void bindViews() {
        splashView = binding.weatherMapRoot;
        mapContainer = binding.weatherMapContainer;
        timeAreaLayout = binding.weatherMapTypeTabLayout;
        seekbar = binding.weatherMapSeekbar;
        toolsContainer = binding.weatherMapToolsContainer;
        playButton = binding.ivWeatherMapPlayAction;
        bubbleView = binding.weatherMapActionsContainer;
        memberGuideView = binding.weatherMapMember;
        bottomBar = binding.blockBottomActionView;
        binding.viewTyphoonOperation.setOnTyphoonOperateListener(this::onTyphoonOperate);
        applyLiveMode();
        applyCompactLayout();

    }

    /**
     * Uses the passed area or resolves one from id, type and AOI extras; finishes the screen when
     * neither gives an area.
     */
    private void resolveArea() {
        if (this.area == null) {
            this.area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder().setAreaId
                    (areaId).setAreaType(areaType).setAoiId(aoiId).setAoiName(aoiName));
        }

        if (this.area == null) {
            finish();
        }
    }

    /**
     * Reads live mode from config and switches between the floating-logo header and the normal
     * header. It also subscribes to content mode changes. initToolsView sets the flag on the tools
     * view too, so either build order leaves it in sync.
     */
    private void applyLiveMode() {
        liveMode = AppConfigManager.getInstance().isWeatherMapEnabled();
        if (liveMode) {
            showLiveModeLogo();
        } else {
            showNormalModeHeader();
        }
        if (null != toolsView) {
            toolsView.setLiveMode(liveMode);

        }
        contentModeListener = this::onLiveModeChanged;
        WeatherMapManager.getInstance().addContentModeListener(contentModeListener);
    }

    /**
     * Chooses the map provider from the locate config. Only the Tencent path initialises its
     * locate and map SDKs here; the AMap path relies on the privacy calls made in initMapView.
     */
    private void initMapProvider() {
        LocateConfig locateConfig =
                AppConfigManager.getInstance().getAppConfig().getLocateConfig();
        useAmapProvider = LocateConfig.isGdMapProvider(locateConfig);

        if (!useAmapProvider) {
            LocateConfig2.init(this);
            TencentMapInitializer.start(this);

        }
    }

    /**
     * Creates the frame manager and its callback. Frame readiness starts playback at the manager's
     * current frame offset with playRound reset.
     */
    private void initWeatherFrameManager() {
        String TAG = WeatherMapActivity.TAG;
        Trace.d(TAG, "[WeatherLayer] initWeatherFrameManager: 开始初始化帧管理器");

        redBlackPicFrameManager = new RedBlackPicFrameManager();
        redBlackPicFrameManager.setCallback(new RedBlackPicFrameManager.Callback() {
            private void showLoadError(String message) {
                Toast.makeText(WeatherMapActivity.this, "配置加载失败: " + message,
                        Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onLoadSuccess(@NonNull List<String> timeKeys) {
                WeatherMapActivity.this.timeKeys.clear();
                WeatherMapActivity.this.timeKeys.addAll(timeKeys);
                Trace.d(TAG, "[WeatherLayer] onLoadSuccess: 加载成功, timeKeys数量 = " + timeKeys.size());

            }

            @Override
            public void onHighPriorityFramesReady(int loadedCount, int totalCount) {
                // In rain type outside red-black picture mode, another source drives playback, so
                // ready frames are ignored.
                if (WeatherMapManager.getInstance().isRainType() && !WeatherMapManager.getInstance().isRedBlackPicMode()) {
                    return;
                }
                Trace.d(TAG, "[WeatherLayer] onHighPriorityFramesReady: loadedCount = " + loadedCount + ", totalCount = " + totalCount);
                // A loadedCount of 0 means every high-priority frame failed, so playback is not
                // started.
                if (loadedCount > 0) {
                    Trace.d(TAG, "[WeatherLayer] onHighPriorityFramesReady: 高优先级帧就绪，开始播放");
                    playRound = 0;
                    if (mapView == null) {

                        Trace.e(TAG, "[WeatherLayer] onHighPriorityFramesReady: mWeatherMapView is null");
                        return;
                    }
                    mapView.setFrameIndex(WeatherMapManager.getInstance().getCurrentFrameOffset(), memberFuncDisabled);

                } else {
                    Trace.e(TAG, "[WeatherLayer] onHighPriorityFramesReady: 高优先级帧全部加载失败");
                }
            }

            @Override
            public void onError(@NonNull String error) {
                Trace.d(TAG, "[WeatherLayer] onError: 加载失败, error = " + error);
                // Posted to the UI thread so the Toast is shown there whichever thread reports the
                // error.
                runOnUiThread(() -> showLoadError(error));
            }

        });
        Trace.d(TAG, "[WeatherLayer] initWeatherFrameManager: 帧管理器初始化完成");
    }

    /**
     * An empty or null route type becomes the rain type before lookup. This runs in onCreate
     * before the map and tools views exist, so selectMapType only updates the manager and binding
     * views here.
     */
    private void initDefaultType() {
        WeatherMapTypeEnum weatherMapTypeEnum;
        weatherMapType = StringUtils.defaultIfEmpty(weatherMapType,
                WeatherMapTypeEnum.Rain.getType());
        weatherMapTypeEnum = WeatherMapTypeEnum.getEnumByType(weatherMapType);
        selectMapType(weatherMapTypeEnum);

    }

    /**
     * The play action view and the tools view's locate button both stay active after this.
     */
    private void bindClickListeners() {
        binding.sslBackButton.setOnClickListener(this::onBackButtonClick);
        binding.ivWeatherMapPlayAction.setOnClickListener(this::onPlayButtonClick);
        binding.blockBottomActionView.setOnClickListener(this::onMemberButtonClick);
        binding.tvNearbyPoiMore.setOnClickListener(this::onNearbyMoreViewClick);
    }

    /**
     * True when the type is Typhoon and the manager has no typhoons listed. In that case typhoon
     * mode falls back to showing the area location instead of a track.
     */
    private boolean isTyphoonArea() {
        return WeatherMapManager.getInstance().isTyphoonType() && !CollectionUtil.isNotEmpty(WeatherMapManager.getInstance().getTyphoonList());

    }

    /**
     * Live content on hides the nearby list for POI types or the time seekbar otherwise, along
     * with the bubble. Live off shows them again, with the nearby list only when the adapter has
     * items. Unless the logo layout is fixed, the float logo is centred when on (screen 1080, logo
     * 600 gives left margin 240) and put 13 dp from the left when off.
     */
    private void onLiveModeChanged(boolean liveModeChanged) {
        if (liveModeChanged) {
            if (WeatherMapManager.getInstance().isAnyPoiType()) {
                binding.llNearbyPoi.setVisibility(View.GONE);
            } else {
                binding.flTimeSeekbar.setVisibility(View.GONE);
            }
            mapView.hideBubbleInfo();
        } else {
            if (WeatherMapManager.getInstance().isAnyPoiType()) {
                if (nearbyPoisAdapter != null && nearbyPoisAdapter.getItemCount() > 0) {
                    binding.llNearbyPoi.setVisibility(View.VISIBLE);
                }
            } else {
                binding.flTimeSeekbar.setVisibility(View.VISIBLE);
            }
            mapView.showBubbleInfo();
        }
        updateBottomMargin();
        if (!LogoLayoutHelper.isLayoutFixed() &&
                binding.ivFloatLogo.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.ivFloatLogo.getLayoutParams();
            if (liveModeChanged) {
                ViewGroup.LayoutParams imageParams = binding.ivFloatLogo.getLayoutParams();
                imageParams.width = Math.min(binding.ivFloatLogo.getWidth(),
                        ScreenUtil.getScreenWidth(this));
                layoutParams.leftMargin = (ScreenUtil.getScreenWidth(this) - imageParams.width) / 2;
            } else {
                layoutParams.leftMargin = DensityUtil.dp2px(13);
            }
            binding.ivFloatLogo.setLayoutParams(layoutParams);
        }

    }

    /**
     * Only for a typhoon type with no typhoons: resets the location marker when the location has
     * non-zero coordinates, then clears the typhoon bubble.
     */
    private void updateTyphoonBubble(DTOLocationInfo locationInfo) {
        if (mapView == null) {
            return;
        }
        if (isTyphoonArea()) {
            if (locationInfo != null && locationInfo.getLat() != 0 && locationInfo.getLon() != 0) {
                resetLocationMarker();
            }
            mapView.setTyphoonBubbleInfo(null);
        }

    }

    /**
     * Runs from a post so the list has laid out its new items before scrolling. It is skipped if
     * the type changed or the list was hidden in between.
     */
    private void scrollToPendingEarthquake() {
        if (!WeatherMapManager.getInstance().isEarthquakeType() || binding.viewEarthquakeList.getVisibility() != View.VISIBLE) {
            return;
        }
        binding.viewEarthquakeList.scrollToTop();

    }

    /**
     * Consumes the pending flag only when the list is visible, so a hidden list keeps it for the
     * next earthquake update.
     */
    private void scheduleScrollToEarthquake() {
        if (!pendingEarthquakeScroll || !WeatherMapManager.getInstance().isEarthquakeType()) {
            return;
        }
        if (binding.viewEarthquakeList.getVisibility() != View.VISIBLE) {
            return;
        }
        pendingEarthquakeScroll = false;
        binding.viewEarthquakeList.post(this::scrollToPendingEarthquake);
    }

    /**
     * Fetches map data for the tab, or for the default when null; it is ignored until the map has
     * loaded.
     */
    private void requestTimeArea(WeatherMapTimeAreaTabBean timeAreaTabBean) {
        if (!mapLoaded) {
            return;
        }
        WeatherMapManager.getInstance().fetchMapData(this, timeAreaTabBean);
    }

    /**
     * Routes typhoon marker interception, point clicks and start point clicks from the map view to
     * this activity.
     */
    private void bindTyphoonListeners() {
        if (mapView == null) {
            return;
        }
        mapView.setOnTyphoonMarkerClickInterceptListener(this::interceptTyphoonMarkerClick);
        mapView.setOnTyphoonPointClickListener(this::onTyphoonMarkerClick);
        mapView.setOnTyphoonStartPointClickListener(this::onTyphoonStartPointClick);
    }

    /**
     * Starts playback from the first round at the manager's current offset; showBubbleInfo posts
     * it 500 ms after an auto-play bubble.
     */
    private void restartFramePlayback() {
        playRound = 0;
        mapView.setFrameIndex(WeatherMapManager.getInstance().getCurrentFrameOffset(), memberFuncDisabled);

    }

    @Override
    protected void performDataRequest() {

    }


    /**
     * Sets up the horizontal nearby list. Each item click opens the detail screen for its type
     * when the item validates and then records a click. The hiking branch records the scenic name
     * only for valid items.
     */
    private void initNearbyList() {
        binding.rvNearbyPoi.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        binding.rvNearbyPoi.setFocusable(false);
        binding.rvNearbyPoi.setFocusableInTouchMode(false);
        nearbyPoisAdapter =
                new NearbyPoisAdapter(
                        new NearbyPoisAdapter.OnItemClickListener() {
                            @Override
                            public void onWarningItemClick(int position, DTOMapWarning item) {
                                if (DTOBaseModel.isValidate(item)) {
                                    WarningRouter.openWarningDetail(item);
                                }
                                trackNearbyPoiClick();
                            }

                            @Override
                            public void onSakuraItemClick(int position, DTOSakuraNearbyPois
                                    .SakuraInfo item) {
                                if (DTOBaseModel.isValidate(item)) {
                                    FlowersDetailActivity.start(WeatherMapActivity.this,
                                            String.valueOf(item.getId()),
                                            item.getName(), WeatherMapTypeEnum.Sakura.getType());

                                }
                                trackNearbyPoiClick();
                            }

                            @Override
                            public void onRedLeafItemClick(int position, DTORedLeafNearbyPois
                                    .NearbyPois item) {
                                // Red leaf items need both the item and its POI to validate, since
                                // id, coordinates and name come from the POI.
                                if (DTOBaseModel.isValidate(item) && DTOBaseModel.isValidate
                                        (item.getPoi())) {
                                    DTORedLeafNearbyPois.PoiInfo pos = item.getPoi();
                                    RedLeafDetailActivity.start(WeatherMapActivity.this,
                                            pos.getId(),
                                            pos.getLat(), pos.getLng(), pos.getName());
                                }
                                trackNearbyPoiClick();
                            }

                            @Override
                            public void onSkiingItemClick(int position, DTOSkiingNearbyPois
                                    .SkiingInfo item) {
                                if (DTOBaseModel.isValidate(item)) {
                                    SkiingDetailActivity.start(WeatherMapActivity.this,
                                            item.getId(), item.getName());
                                }
                                trackNearbyPoiClick();
                            }

                            @Override
                            public void onHikingItemClick(int position, DTOHikingArea item) {
                                if (DTOBaseModel.isValidate(item)) {
                                    HikingDetailActivity.start(WeatherMapActivity.this, item.getScenicId(), item.getName());
                                    trackScenicNearby(item.getName());
                                }
                            }

                            @Override
                            public void onOilseedFlowerItemClick(int position,
                                                                 DTOOilseedFlowerNearbyPois
                                                                         .OilseedFlowerInfo item) {
                                if (DTOBaseModel.isValidate(item)) {
                                    FlowersDetailActivity.start(WeatherMapActivity.this,
                                            String.valueOf(item.getId()), item.getName(),
                                            WeatherMapTypeEnum.OilseedRapeFlower.getType());

                                }
                                trackNearbyPoiClick();

                            }
                        }
                        , this::onNearbyLookMoreClick);


        binding.rvNearbyPoi.setAdapter(nearbyPoisAdapter);
        binding.rvNearbyPoi.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Per-listener flag, so the hiking slide is tracked at most once for this list's
            // lifetime, at the first idle after a scroll.
            boolean hasTrack = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!hasTrack && newState == RecyclerView.SCROLL_STATE_IDLE && WeatherMapManager.getInstance().isHikingType()) {
                    hasTrack = true;
                    MountainEventTracker.trackNearMountainSlide();
                }
            }
        });

    }


    @Override
    protected ActivityWeatherMapBinding inflateBinding() {
        return ActivityWeatherMapBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_weather_map;
    }

    /**
     * Builds the tools view from the configured tab list, skipping entries with no matching enum,
     * then hooks type, typhoon, locate, search and legend events. It finally selects the tab for
     * the current type, falling back to the first tab when the current type is not listed.
     */
    private void initToolsView() {
        toolsView = new WeatherMapToolsView(this);
        toolsView.setLiveMode(liveMode);
        toolsContainer.addView(toolsView);
        List<WeatherMapTypeEnum> dataList = new ArrayList<>();
        List<DTOWeatherMapTypeConfig> originList =
                AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList();
        for (DTOWeatherMapTypeConfig typeConfig : originList) {
            WeatherMapTypeEnum typeEnum = WeatherMapTypeEnum.getEnum(typeConfig);
            if (typeEnum != null) {
                dataList.add(typeEnum);
            }

        }
        toolsView.setTypeList(dataList);
        WeatherMapToolsView.OnToolsClickListener listener = new WeatherMapToolsView.OnToolsClickListener() {
            @Override
            public void onTypeSelected(WeatherMapTypeEnum newType,
                                       boolean isFirstCall) {
                // The first callback comes from the initial selection, so only later switches
                // close out the previous type's show time.
                if (!isFirstCall) {
                    trackPageShowTime();
                }
                selectMapType(newType);

                // Jump types open a deep link or a titled web page rather than changing the map;
                // onResume later restores the previous tab.
                if (newType.isJumpTypeEnum()) {
                    if (newType.isDeeplinkTypeEnum()) {
                        WeatherRouter.openDeepLink(newType.getDeeplink());
                    } else {
                        WeatherRouter.openWebPageWithTitle(WeatherMapActivity.this,
                                newType.getWebUrl(), newType.getWebTitle());
                    }
                } else {
                    if (mapView != null) {
                        mapView.refresh(true);
                    }
                    updateEarthquakeLayer();
                    requestTimeArea(null);
                }
                // Clears the nearby-POI flag on every switch; showNearbyPois sets it again from
                // the next nearby response.
                WeatherMapManager.getInstance().setHavePois(false);
            }

            @Override
            public void onSelectTyphoon(DTOTyphoonPathPoint currentPathPoint) {
                resetSelectedEarthquake();
                // In live mode rain type, typhoon picks from the tools list are ignored entirely.
                if (liveMode && WeatherMapManager.getInstance().isRainType()) {
                    return;
                }
                if (!WeatherMapManager.getInstance().isTyphoonType() && null != toolsView) {
                    boolean changed = toolsView.selectMapType(WeatherMapTypeEnum.Typhoon, true);
                    if (changed) {
                        return;
                    }
                }
                if (mapView != null) {
                    mapView.resetTyphoonDismissed();
                    mapView.setTyphoonTrackVisible(true);
                }
                binding.viewTyphoonOperation.refresh();
                updateBottomMargin();
                moveToTyphoonPoint(WeatherMapManager.getInstance().getCurrentPathPoint());
            }

            @Override
            public void onSatelliteModeChanged(boolean isSatelliteMode) {
                WeatherMapTypeEnum type = WeatherMapManager.getInstance().getSelectedMapType();
                if (mapView != null && type != null) {
                    mapView.setWeatherMapType(type);
                }
            }

            @Override
            public void onLocateButtonClicked() {
                // Returns to the default location, clears map selection and typhoon choice, then
                // forces a manual bubble fetch for the reset spot.
                WeatherMapManager.getInstance().setCurrentLocation(WeatherMapManager.getInstance().getDefaultLocation());
                if (mapView != null) {
                    mapView.resumePlayback();
                    mapView.clearSelection();
                    mapView.clearSelectedTyphoon();
                    mapView.onMapZoomChanged();
                }
                WeatherMapManager.getInstance().fetchBubbleInfo(WeatherMapActivity.this, true);
            }

            @Override
            public void onAreaSearched(DBMenuArea dbMenuArea) {
                if (dbMenuArea != null) {
                    // Searched areas are shown at zoom 9 and are not treated as the user's located
                    // position.
                    DTOLocationInfo locationInfo = new DTOLocationInfo(dbMenuArea.getLatitude(),
                            dbMenuArea.getLongitude(),
                            dbMenuArea.getRealNetAreaId(), dbMenuArea.getRealNetAreaType(),
                            dbMenuArea.getDisplayedName(), 9f, false, dbMenuArea);
                    WeatherMapManager.getInstance().setCurrentLocation(locationInfo);
                    WeatherMapManager.getInstance().fetchBubbleInfo(WeatherMapActivity.this, true);
                }
            }

            @Override
            public void onLegendGuideClick() {
                // Uses the first nearby item as the guide target. Only sakura and oilseed items
                // build a location; other item types leave it null and nothing happens.
                if (nearbyPoisAdapter == null || !CollectionUtil.isNotEmpty(nearbyPoisAdapter.getItems()) || nearbyPoisAdapter.getItems().get(0) == null) {
                    return;
                }
                Object item = nearbyPoisAdapter.getItems().get(0);
                DTOLocationInfo dtoLocationInfo = null;
                if (item instanceof DTOSakuraNearbyPois.SakuraInfo) {
                    DTOSakuraNearbyPois.SakuraInfo sakuraInfo = (DTOSakuraNearbyPois.SakuraInfo) item;
                    dtoLocationInfo = new DTOLocationInfo(sakuraInfo.getLat(), sakuraInfo.getLng(), sakuraInfo.getName(), 9, String.valueOf(sakuraInfo.getId()));
                } else if (item instanceof DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) {
                    DTOOilseedFlowerNearbyPois.OilseedFlowerInfo oilseedFlowerInfo = (DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) item;
                    dtoLocationInfo = new DTOLocationInfo(oilseedFlowerInfo.getLat(), oilseedFlowerInfo.getLng(), oilseedFlowerInfo.getName(), 9, String.valueOf(oilseedFlowerInfo.getId()));
                }
                if (dtoLocationInfo != null) {
                    WeatherMapManager.getInstance().setCurrentLocation(dtoLocationInfo);
                    WeatherMapManager.getInstance().fetchBubbleInfo(WeatherMapActivity.this, true);
                    if (WeatherMapManager.getInstance().getSelectedMapType() != null) {
                        trackEvent("click", "clickDetailGuide", WeatherMapManager.getInstance().getSelectedMapType().getName());
                    }
                }
            }

            @Override
            public void onTypeListScrolled() {
                if (WeatherMapManager.getInstance().isTyphoonType()) {
                    binding.viewTyphoonOperation.scrollToTop();
                } else if (WeatherMapManager.getInstance().isEarthquakeType()) {
                    binding.viewEarthquakeList.scrollToTop();
                }
            }
        };
        toolsView.setOnTypeSelectListener(listener);
        WeatherMapTypeEnum type = WeatherMapManager.getInstance().getSelectedMapType();
        if (type != null) {
            // Finds the tab whose type string equals the current type; -1 after the loop means it
            // is not configured.
            int selectedPosition = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(dataList.get(i).getType(), type.getType())) {
                    selectedPosition = i;
                    break;
                }
            }
            if (selectedPosition == -1) {
                selectedPosition = 0;
                selectMapType(dataList.get(0));
            }
            if (toolsView != null) {
                toolsView.selectType(selectedPosition, false);
            }
        }

    }

    /**
     * Logs a weatherMapPage event with no second column.
     */
    protected void trackEvent(String key, String type, String column1) {
        trackEventWithScenic(key, type, column1, null);


    }

    protected void trackEventWithScenic(String key, String type, String column1, String column2) {
        Analytics.onEvent(new AnalyticsEvent().setAction(key).setType(type).setPageName("weatherMapPage").setColumn1(column1).setColumn2(column2));


    }

    /**
     * Never shown once the map has loaded, so a late fade end after loading opens no dialog.
     */
    private void showLoadingDialog() {
        if (mapLoaded) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogToast.newInstance();
            loadingDialog.setMessage("正在加载周边地图...");
        }
        DialogUtil.show(this, loadingDialog);

    }

    /**
     * Sends nothing until a type is selected. The column values are the type's name and the
     * selected time area name.
     */
    protected void trackMapEvent(String key, String type, String column3) {
        if (WeatherMapManager.getInstance() == null || WeatherMapManager.getInstance().getSelectedMapType() == null) {
            return;
        }
        Analytics.onEvent(new AnalyticsEvent().setAction(key).setType(type).setPageName("weatherMapPage")
                .setColumn1(WeatherMapManager.getInstance().getSelectedMapType().getName())
                .setColumn2(WeatherMapManager.getInstance().getSelectedTimeAreaName()).setColumn3(column3));

    }

    /**
     * Order matters. Injection fills the route fields that the provider and area setup read,
     * content mode is reset before the default type is chosen, and map construction waits 600 ms
     * while the entrance animation plays.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useCompactLayout = AbTestManager.isAnyAitqGroupA();
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        ARouter.getInstance().inject(this);
        initMapProvider();
        resolveArea();
        // Starts the singleton out of live content mode, since it may still hold a value from an
        // earlier screen.
        WeatherMapManager.getInstance().setContentMode(false);
        initDefaultType();
        showEntranceAnimation();
        memberInterceptor = new MemberFuncInterceptor(this);
        memberInterceptor.setGuideView(memberGuideView);
        // Builds location, tools and map 600 ms later, passing the restored bundle on to the map
        // view.
        handlerPostDelayed(() -> {
            onMapSaveBundle(savedInstanceState);
        }, 600);

    }

    /**
     * Releases frames and the map, and unhooks the user and content mode listeners. Manager
     * typhoon and content state is reset only on a real exit, so a rotation keeps them for the
     * recreated screen.
     */
    @Override
    protected void onDestroy() {
        if (redBlackPicFrameManager != null) {
            redBlackPicFrameManager.release();
            redBlackPicFrameManager = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        UserManager.getInstance().removeUserStateListener(userStateListener);
        WeatherMapManager.getInstance().removeContentModeListener(contentModeListener);

        if (!isChangingConfigurations()) {
            WeatherMapManager.getInstance().setContentMode(false);
            WeatherMapManager.getInstance().resetTyphoon();
        }

        super.onDestroy();
    }

    /**
     * Reports page browse time with the duration in the first column and the type name in the
     * second; jump types are not reported.
     */
    @Override
    protected void onPageShowTime(long duration) {
        WeatherMapTypeEnum currentEnum = WeatherMapManager.getInstance().getSelectedMapType();
        if (currentEnum != null && !currentEnum.isJumpTypeEnum()) {
            Analytics.onEvent(new AnalyticsEvent().setAction("browser")
                    .setType("page").setPageName("weatherMapPage")
                    .setColumn1(String.valueOf(duration)).setColumn2(currentEnum.getName()));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }

    }

    /**
     * Forwards resume to the map. If a jump type is still selected, it means an external page was
     * opened, so the tools view returns to the previous tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (WeatherMapManager.getInstance().getSelectedMapType().isJumpTypeEnum()) {
            if (toolsView != null) {
                toolsView.restoreLastType();

            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }

    }

    /**
     * Wires views, frame manager, clicks, nearby list and seekbar, then registers the user
     * listener and the ViewModel observers. Without a ViewModel, it returns after the user
     * listener is registered and no data observers are added.
     */
    @Override
    protected void onViewInitialized() {
        bindViews();
        initWeatherFrameManager();
        bindClickListeners();
        initNearbyList();

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Trace.d(TAG, "onProgressChanged() ... : progress = " + progress + " ," +
                        "fromUser = " + fromUser);
                // Only user drags seek the map; programmatic setProgress calls from onPlay and
                // onStop would otherwise loop back into the map.
                if (fromUser && mapView != null) {
                    mapView.seekToFrame(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        userStateListener = new UserStateListener() {
            @Override
            public void onLoginStateChange(LoginState loginState) {
                onMemberChanged();

            }

            @Override
            public void onMemberStateChange(VipState vipState) {
                onMemberChanged();
            }
        };
        UserManager.getInstance().addUserStateListener(userStateListener);
        WeatherMapViewModel viewModel = WeatherMapViewModel.fromActivity(this);
        if (viewModel == null) {
            return;
        }
        if (viewModel.getMaterialsLiveData() != null) {
            viewModel.getMaterialsLiveData().observe(this, this::showMaterials);
        }
        if (viewModel.getRbPicLiveData() != null) {
            viewModel.getRbPicLiveData().observe(this, this::showRbPic);
        }
        viewModel.getRainResponseLiveData().observe(this, this::showRainResponse);
        if (viewModel.getBubbleInfoLiveData() != null) {
            viewModel.getBubbleInfoLiveData().observe(this, this::showBubbleInfo);
        }


        if (viewModel.getAreaInfoLiveData() != null) {
            viewModel.getAreaInfoLiveData().observe(this, this::onAreaInfoChanged);
        }
        if (viewModel.getRedLeafLiveData() != null) {
            viewModel.getRedLeafLiveData().observe(this, this::showRedLeafPois);
        }
        if (viewModel.getRedLeafNearbyLiveData() != null) {
            viewModel.getRedLeafNearbyLiveData().observe(this, this::showRedLeafNearby);
        }
        if (viewModel.getSkiingLiveData() != null) {
            viewModel.getSkiingLiveData().observe(this, this::showSkiingPois);
        }
        if (viewModel.getSkiingNearbyLiveData() != null) {
            viewModel.getSkiingNearbyLiveData().observe(this, this::showSkiingNearby);
        }
        if (viewModel.getHikingAllLiveData() != null) {
            viewModel.getHikingAllLiveData().observe(this, this::showHikingAreas);
        }
        if (viewModel.getHikingGeoLiveData() != null) {
            viewModel.getHikingGeoLiveData().observe(this, this::showHikingGeoAreas);
        }
        if (viewModel.getSakuraLiveData() != null) {
            viewModel.getSakuraLiveData().observe(this, this::showSakuraPois);
        }
        if (viewModel.getSakuraNearbyLiveData() != null) {
            viewModel.getSakuraNearbyLiveData().observe(this, this::showSakuraNearby);
        }
        if (viewModel.getOilseedLiveData() != null) {
            viewModel.getOilseedLiveData().observe(this, this::showOilseedAllPois);
        }
        if (viewModel.getOilseedNearbyLiveData() != null) {
            viewModel.getOilseedNearbyLiveData().observe(this, this::showOilseedPois);
        }
        if (viewModel.getWarningLiveData() != null) {
            viewModel.getWarningLiveData().observe(this, this::showWarningModel);
        }
        if (viewModel.getNearbyWarningLiveData() != null) {
            viewModel.getNearbyWarningLiveData().observe(this, this::showNearbyWarning);
        }
        if (viewModel.getDisasterLiveData() != null) {
            viewModel.getDisasterLiveData().observe(this, this::showDisasterTopics);
        }
        if (viewModel.getEarthquakeLiveData() != null) {
            viewModel.getEarthquakeLiveData().observe(this, this::showEarthquake);
        }

    }

    /**
     * Location comes first so tools and map start from it. Tools come before the map, so a
     * fallback selectMapType in initToolsView runs while mapView is still null, and the map then
     * takes the settled type.
     */
    private void onMapSaveBundle(Bundle savedInstanceState) {
        updateLocationInfo();
        initToolsView();
        initMapView(savedInstanceState);

    }

    /**
     * Materials responses update tabs and the bubble but never load red-black frames.
     */
    private void showMaterials(DTOWeatherMapMaterials materials) {
        showRedBlackPicResponse(materials, false);
    }

    private void showRbPic(DTOWeatherMapRBPic weatherMapRBPic) {
        showRedBlackPicResponse(weatherMapRBPic, true);
    }

    /**
     * Rain responses are used only in rain type in rain response mode, and are then treated like
     * red-black pictures so frames load.
     */
    private void showRainResponse(AbstractWeatherMapResponse response) {
        if (!(WeatherMapManager.getInstance().isRainType()
                && WeatherMapManager.getInstance().isRainResponseMode())) {
            return;
        }
        showRedBlackPicResponse(response, true);
    }

    /**
     * Publishes the typhoon list to the manager, tools and operation view. A non-empty list shows
     * the track and centres on the typhoon. An empty list shows the typhoon layer and the area
     * bubble instead. Bubble info is then fetched, as a manual refresh unless red-black picture
     * mode is on.
     */
    private void showDisasterTopics(DTODisasterTopicList data) {
        List<DTOTyphoon> list = null;
        if (data != null) {
            list = data.getTyphoonList();
        }
        boolean isTyphoonType = WeatherMapManager.getInstance().isTyphoonType();
        if (isTyphoonType) {
            resetMapData();
            // Typhoon is free: a member guide left by the previous type is hidden.
            memberInterceptor.reset();
        }
        // The earthquake id from the route is consumed here once and then cleared, so later
        // disaster updates do not refocus it.
        int toSelectedEarthquakeId = selectedEarthquakeId;
        WeatherMapManager.getInstance().setDisasterTopicList(data, toSelectedEarthquakeId);
        if (toSelectedEarthquakeId != Integer.MIN_VALUE) {
            selectedEarthquakeId = Integer.MIN_VALUE;
        }
        if (toolsView != null) {
            toolsView.setTyphoonListData(list);
        }

        binding.viewTyphoonOperation.setTyphoons(list);
        updateBottomMargin();
        if (CollectionUtil.isNotEmpty(list)) {
            bubbleView.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.setTyphoonTrackVisible(true);
            }
            moveToSelectedTyphoon();

        } else {
            if (isTyphoonType) {
                bubbleView.setVisibility(View.GONE);
            }
            if (mapView != null) {
                mapView.setTyphoonLayerVisible(true);
                updateTyphoonBubble(WeatherMapManager.getInstance().getCurrentLocation());
            }

        }
        WeatherMapManager.getInstance().fetchBubbleInfo(this, !WeatherMapManager.getInstance().isRedBlackPicMode());

    }

    /**
     * Warning data follows the pattern also used for skiing, sakura, oilseed, hiking, red leaf and
     * earthquake. It ignores other types, clears manager data, then stores valid data and shows
     * the layer, or clears the model and hides the bubble. It ends with a non-manual member check.
     */
    private void showWarningModel(DTOMapWarningModel data) {
        if (!WeatherMapManager.getInstance().isWarningType()) {
            return;
        }
        resetMapData();
        if (DTOBaseModel.isValidate(data)) {
            bubbleView.setVisibility(View.VISIBLE);
            WeatherMapManager.getInstance().setWarningModel(data);
            if (mapView != null) {
                mapView.setWarningLayerVisible(true);
            }
            trackMapShow();
        } else {
            bubbleView.setVisibility(View.GONE);
            WeatherMapManager.getInstance().setWarningModel(null);
        }
        refreshMemberAndTrack(false);

    }

    private void resetSelectedEarthquake() {
        selectedEarthquakeId = Integer.MIN_VALUE;
    }

    private void showSkiingPois(DTOSkiingAllPois data) {
        if (!WeatherMapManager.getInstance().isSkiingType()) {
            return;
        }
        resetMapData();
        if (DTOBaseModel.isValidate(data)) {
            WeatherMapManager.getInstance().setSkiingPois(data);
            bubbleView.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.setSkiingLayerVisible(true);
            }
            trackMapShow();
        } else {
            WeatherMapManager.getInstance().setSkiingPois(null);
            bubbleView.setVisibility(View.GONE);
        }
        refreshMemberAndTrack(false);
    }

    /**
     * The bubble is set only when showNearbyPois accepted the reply. Null data counts as default
     * data, so the title reads as the hot list.
     */
    private void showSkiingNearby(DTOSkiingNearbyPois data) {
        if (showNearbyPois(WeatherMapTypeEnum.Skiing, data == null ? null : data.getList(),
                data == null || data.isDefaultData(),
                data == null ? null : data.getAreaInfo(), "滑雪场")) {
            if (mapView != null) {
                mapView.setSkiingBubbleInfo(data);
            }
        }
    }

    /**
     * Re-applies the stored earthquake model after a type switch. A valid model refills the list,
     * maybe scrolls and places a marker; otherwise the list clears and the location marker
     * returns.
     */
    private void updateEarthquakeLayer() {
        if (!WeatherMapManager.getInstance().isEarthquakeType() || mapView == null) {
            return;
        }
        DTOEarthquakeModel earthquakeModel = WeatherMapManager.getInstance().getEarthquakeModel();
        mapView.setEarthquakeLayerVisible(true);
        if (DTOBaseModel.isValidate(earthquakeModel)) {
            binding.viewEarthquakeList.setEarthquakes(earthquakeModel.getList());
            scheduleScrollToEarthquake();
            showEarthquakeMarkers(earthquakeModel);
        } else {
            binding.viewEarthquakeList.setEarthquakes(null);
            resetLocationMarker();
        }
    }

    private void onNearbyMoreViewClick(View view) {
        onNearbyLookMoreClick();
    }

    private void showSakuraPois(DTOCommonAllPois data) {
        if (!WeatherMapManager.getInstance().isSakuraType()) {
            return;
        }
        resetMapData();
        if (DTOBaseModel.isValidate(data)) {
            WeatherMapManager.getInstance().setSakuraPois(data);
            bubbleView.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.setSakuraLayerVisible(true);
            }
            trackMapShow();
        } else {
            WeatherMapManager.getInstance().setSakuraPois(null);
            bubbleView.setVisibility(View.GONE);
        }
        refreshMemberAndTrack(false);
    }

    private void showSakuraNearby(DTOSakuraNearbyPois data) {
        if (showNearbyPois(WeatherMapTypeEnum.Sakura, data == null ? null : data.getList(),
                data == null || data.isDefaultData(),
                data == null ? null : data.getAreaInfo(), "景区")) {
            if (mapView != null) {
                mapView.setSakuraBubbleInfo(data);
            }
        }
    }

    private void showOilseedAllPois(DTOCommonAllPois data) {
        if (!WeatherMapManager.getInstance().isOilseedRapeType()) {
            return;
        }
        resetMapData();
        if (DTOBaseModel.isValidate(data)) {
            WeatherMapManager.getInstance().setOilseedRapePois(data);
            bubbleView.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.setOilseedFlowerLayerVisible(true);
            }
            trackMapShow();
        } else {
            WeatherMapManager.getInstance().setOilseedRapePois(null);
            bubbleView.setVisibility(View.GONE);
        }
        refreshMemberAndTrack(false);
    }

    private void showOilseedPois(DTOOilseedFlowerNearbyPois data) {
        if (showNearbyPois(WeatherMapTypeEnum.OilseedRapeFlower, data == null ?
                        null : data.getList(),
                data == null || data.isDefaultData(), data == null ? null : data.getAreaInfo(), "景区")) {
            if (mapView != null) {
                mapView.setOilseedFlowerBubbleInfo(data);
            }

        }

    }

    private void showNearbyWarning(DTONearByWarningModel data) {
        if (showNearbyPois(WeatherMapTypeEnum.Warning, data == null ? null : data.getList(),
                null, data == null ? null : data.getAreaInfo(), "")) {
            if (mapView != null) {
                mapView.setWarningBubbleInfo(data);
            }
        }
    }

    /**
     * Fills the nearby panel for a type. It returns false when the type no longer matches or no
     * location resolves, and true otherwise, even for an empty list, so callers still update the
     * bubble. A null defaultData marks the warning path, which uses a fixed title and has no
     * "more" link.
     */
    private boolean showNearbyPois(WeatherMapTypeEnum currentValue, List<?> data,
                                   Boolean defaultData,
                                   DTOAreaInfo areaInfo, String suffix) {
        if (!WeatherMapManager.getInstance().isMapType(currentValue)) {
            return false;
        }
        DTOLocationInfo locationInfo = resolveAreaLocation(areaInfo);
        if (locationInfo == null) {
            return false;
        }
        if (mapView != null) {
            mapView.clearSelection();
        }
        if (CollectionUtil.isNotEmpty(data)) {
            binding.tvNearbyPoiMore.setVisibility(currentValue != WeatherMapTypeEnum.Warning ? View.VISIBLE :
                    View.GONE);
            if (defaultData != null) {
                if (defaultData) {
                    // Default data is a hot-spots fallback rather than real nearby results, so
                    // havePois stays false.
                    binding.tvNearbyPoiTitle.setText("热门" + suffix);
                    WeatherMapManager.getInstance().setHavePois(false);
                } else {
                    binding.tvNearbyPoiTitle.setText("附近" + suffix);
                    WeatherMapManager.getInstance().setHavePois(true);
                }
            } else if (currentValue == WeatherMapTypeEnum.Warning) {
                binding.tvNearbyPoiTitle.setText("附近最新预警信息");
            }
            nearbyPoisAdapter.setData(data);
            // The panel stays hidden in simple mode, though the adapter still gets the data.
            if (!WeatherMapManager.getInstance().isSimpleMode()) {
                binding.llNearbyPoi.setVisibility(View.VISIBLE);
            }
            bubbleView.setVisibility(View.VISIBLE);
        } else {
            binding.llNearbyPoi.setVisibility(View.GONE);
            nearbyPoisAdapter.setData(null);
            WeatherMapManager.getInstance().setHavePois(false);
        }
        return true;
    }

    private void showHikingAreas(DTOHikingAllAreas data) {
        if (!WeatherMapManager.getInstance().isHikingType()) {
            return;
        }
        resetMapData();
        if (DTOBaseModel.isValidate(data)) {
            WeatherMapManager.getInstance().setHikingAreas(data);
            bubbleView.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.setHikingLayerVisible(true);
            }
            trackMapShow();
        } else {
            WeatherMapManager.getInstance().setHikingAreas(null);
            bubbleView.setVisibility(View.GONE);
        }
        refreshMemberAndTrack(false);

    }

    private void showHikingGeoAreas(DTOHikingGeoAreas data) {
        if (showNearbyPois(WeatherMapTypeEnum.Hiking, data == null ? null : data.getScenicList(),
                data == null || data.isDefaultData(),
                data == null ? null : data.getAreaInfo(), "登山景区")) {
            if (mapView != null) {
                mapView.setHikingBubbleInfo(data);
            }
        }
    }

    private void showEarthquake(DTOEarthquakeModel data) {
        if (!WeatherMapManager.getInstance().isEarthquakeType()) {
            return;
        }
        resetMapData();
        if (DTOBaseModel.isValidate(data)) {
            WeatherMapManager.getInstance().setEarthquakeModel(data);
            binding.viewEarthquakeList.setEarthquakes(data.getList());
            scheduleScrollToEarthquake();
            bubbleView.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.setEarthquakeLayerVisible(true);
                showEarthquakeMarkers(data);
            }
            trackMapShow();
        } else {
            WeatherMapManager.getInstance().setEarthquakeModel(null);
            binding.viewEarthquakeList.setEarthquakes(null);
            bubbleView.setVisibility(View.GONE);
            if (mapView != null) {
                resetLocationMarker();
                mapView.setEarthquakeLayerVisible(true);
            }
        }

        refreshMemberAndTrack(false);

    }

    /**
     * Builds the point key from the type plus the time code, for example "mapRain" with code X
     * gives "mapRain_X", or just the type when there is no code. Warning, typhoon, earthquake,
     * hiking and rain "future120m" skip the member gate. They reset the interceptor, hide the bar
     * and refresh directly. Other types go through setupMemberFunc.
     */
    private void refreshMemberAndTrack(boolean isManual) {

        WeatherMapTypeEnum currentTypeEnum = WeatherMapManager.getInstance().getSelectedMapType();
        if (currentTypeEnum == null) {
            return;
        }
        String weatherType = currentTypeEnum.getType();
        String pointKey = "", timeKey = "";
        AbstractWeatherMapTimeArea area = WeatherMapManager.getInstance().getSelectedTimeArea();
        if (DTOBaseModel.isValidate(area)) {
            timeKey = area.getCode();
        }
        if (StringUtils.isNotEmpty(timeKey)) {
            pointKey = weatherType + "_" + timeKey;
        } else {
            pointKey = weatherType;
        }
        boolean disableMember = Arrays.asList("mapWarning", "mapTyphoon", "mapEarthquake", "mapHiking")
                .contains(weatherType) || (TextUtils.equals(weatherType, "mapRain")
                && TextUtils.equals(timeKey, "future120m"));
        if (disableMember) {

            memberInterceptor.reset();
            memberFuncDisabled = false;
            if (bottomBar != null) {
                bottomBar.setVisibility(View.GONE);
            }

            handleTimeAreaOrRefresh(isManual, weatherType);
        } else {
            setupMemberFunc(isManual, pointKey, weatherType, area);
        }

    }

    /**
     * Only typhoon and earthquake use the admin area reply. It patches zero coordinates, then
     * shows the typhoon-area bubble or refreshes the map and the location marker.
     */
    private void onAreaInfoChanged(DTOAreaInfoResponse response) {
        if (!WeatherMapManager.getInstance().isTyphoonType() && !WeatherMapManager.getInstance().isEarthquakeType()) {
            return;
        }
        DTOLocationInfo locationInfo = resolveAdminAreaLocation(DTOBaseModel.isValidate(response) ? response.getAreaInfo() : null);
        if (locationInfo == null) {
            return;
        }
        if (mapView != null) {
            if (isTyphoonArea()) {
                updateTyphoonBubble(locationInfo);
            } else {
                mapView.onMapUpdate();
                mapView.updateRBLocationMarker();
            }
        }

    }

    private void showRedLeafPois(DTOCommonAllPois pois) {
        if (!WeatherMapManager.getInstance().isRedLeafType()) {
            return;
        }
        resetMapData();
        if (DTOBaseModel.isValidate(pois)) {
            WeatherMapManager.getInstance().setRedLeafPois(pois);
            bubbleView.setVisibility(View.VISIBLE);
            if (mapView != null) {
                mapView.setRedLeafLayerVisible(true);
            }
            trackMapShow();
        } else {
            WeatherMapManager.getInstance().setRedLeafPois(null);
            bubbleView.setVisibility(View.GONE);
        }
        refreshMemberAndTrack(false);
    }

    private void showRedLeafNearby(DTORedLeafNearbyPois data) {
        if (showNearbyPois(WeatherMapTypeEnum.RedLeaf, data == null ? null : data.getList(), data == null || data.isDefaultData(),
                data == null ? null : data.getAreaInfo(), "景区")) {
            if (mapView != null) {
                mapView.setRedLeafBubbleInfo(data);
            }
        }
    }

    /**
     * Typhoon and earthquake have their own bubbles and ignore this. For other types, the bubble
     * is stored and drawn, selection is cleared, the marker is updated, and an auto-play bubble
     * restarts playback after 500 ms.
     */
    private void showBubbleInfo(DTOBubbleInfo dtoBubbleInfo) {
        if (WeatherMapManager.getInstance().isTyphoonType() || WeatherMapManager.getInstance().isEarthquakeType()) {
            return;
        }
        DTOLocationInfo locationInfo =
                resolveAreaLocation(dtoBubbleInfo != null ? dtoBubbleInfo.getAreaInfo() : null);
        if (locationInfo == null) {
            return;
        }
        if (mapView != null) {
            mapView.storeBubbleInfo(dtoBubbleInfo);
            mapView.clearSelection();
            mapView.setBubbleInfo(dtoBubbleInfo);
            mapView.updateRBLocationMarker();
            if (dtoBubbleInfo != null && dtoBubbleInfo.isAutoPlay()) {
                handlerPostDelayed(this::restartFramePlayback, 500);
            }
        }
        WeatherMapManager.getInstance().setBubbleInfo(dtoBubbleInfo);
    }

    private void trackMapShow() {
        if (WeatherMapManager.getInstance().getSelectedMapType() != null) {
            trackEvent("show", "weatherMap",
                    WeatherMapManager.getInstance().getSelectedMapType().getName());
        }


    }

    private void trackNearbyPoiClick() {
        trackScenicNearby(null);


    }

    /**
     * Marks the earthquake whose id matches selectedEarthquakeId, otherwise the first in the list.
     * Later matches override earlier ones, and an empty list adds no marker.
     */
    private void showEarthquakeMarkers(DTOEarthquakeModel data) {
        if (mapView == null) {
            return;
        }
        if (!DTOBaseModel.isValidate(data) || !CollectionUtil.isNotEmpty(data.getList())) {
            return;
        }
        // 优先定位到选中的地震，没有则使用第一条
        DTOEarthquakeModel.DTOEarthquake originPos = data.getList().get(0);
        for (DTOEarthquakeModel.DTOEarthquake mDto : data.getList()) {
            if (DTOBaseModel.isValidate(mDto) && mDto.getId() == selectedEarthquakeId) {
                originPos = mDto;
            }
        }
        mapView.addMapMarker(originPos.getLat(), originPos.getLon(), R.drawable.ic_earthquake_past,
                originPos);

    }

    /**
     * Maps a scene id to its type string and opens the map for the area.
     */
    public static void startWithScene(String scene, DBMenuArea area) {
        startWithArea(area, WeatherMapTypeEnum.getEnumBySceneId(scene).getType());

    }

    private void trackScenicNearby(String column2) {
        if (WeatherMapManager.getInstance().getSelectedMapType() != null) {
            trackEventWithScenic("click", "scenicSpotNearly",
                    WeatherMapManager.getInstance().getSelectedMapType().getName(), column2);
        }
    }

    /**
     * Live-mode header: hides the back button and top logo and shows the floating logo. When a
     * logo URL is configured, it loads the bitmap on the io scheduler and delivers it on the main
     * thread.
     */
    private void showLiveModeLogo() {
        if (binding == null) {
            return;
        }
        binding.sslBackButton.setVisibility(View.GONE);
        binding.ivTopLogo.setVisibility(View.GONE);
        binding.ivFloatLogo.setVisibility(View.VISIBLE);
        String logoUrl = AppConfigManager.getInstance().getAppConfig().getWeatherMapLogo();
        boolean hasLogo = !TextUtils.isEmpty(logoUrl);
        if (hasLogo) {
            ImageService.loadBitmapAsync(AppContextProvider.getContext(), logoUrl)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setLogoBitmap, Throwable::printStackTrace);
        }
    }

    /**
     * Hides the float logo for a missing or empty bitmap. Otherwise it clamps the size to the
     * screen (a 2000-wide bitmap on a 1080 screen gets width 1080), draws it centred inside and
     * applies the logo layout.
     */
    private void setLogoBitmap(Bitmap bitmap) throws Exception {
        if (binding == null) {
            return;

        }
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            binding.ivFloatLogo.setImageDrawable(null);
            binding.ivFloatLogo.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = binding.ivFloatLogo.getLayoutParams();
            layoutParams.width = Math.min(bitmap.getWidth(), ScreenUtil.getScreenWidth(this));
            layoutParams.height = Math.min(bitmap.getHeight(), ScreenUtil.getScreenHeight(this));
            binding.ivFloatLogo.setLayoutParams(layoutParams);
            binding.ivFloatLogo.setImageBitmap(bitmap);
            binding.ivFloatLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LogoLayoutHelper.applyLayout(binding.ivFloatLogo);
        }
    }

    private void showNormalModeHeader() {
        if (binding == null) {
            return;
        }
        binding.sslBackButton.setVisibility(View.VISIBLE);
        binding.ivTopLogo.setVisibility(View.VISIBLE);
        binding.ivFloatLogo.setVisibility(View.GONE);
    }

    /**
     * Resumes playback, clears the selection and redraws the location marker.
     */
    private void resetLocationMarker() {
        if (mapView != null) {
            mapView.resumePlayback();
            mapView.clearSelection();
            mapView.updateRBLocationMarker();
        }
    }

    /**
     * Sets the tools container's bottom margin in dp. Simple mode with a visible typhoon panel
     * gives 158 or 141. Otherwise the base is 148 or 131, dropping to 10 for POI types or 60 for
     * other types in simple mode. The larger value of each pair applies to the large or compact
     * layout.
     */
    private void updateBottomMargin() {
        if (!(binding.weatherMapToolsContainer.getLayoutParams() instanceof ViewGroup
                .MarginLayoutParams)) {
            return;
        }
        boolean isSimpleMode = WeatherMapManager.getInstance().isSimpleMode();
        int bottomMargin;
        if (isSimpleMode && WeatherMapManager.getInstance().isTyphoonType() && binding.viewTyphoonOperation.getVisibility() == View.VISIBLE) {
            bottomMargin = (TQPlatform.useLargeLayout() || useCompactLayout) ? 158 : 141;
        } else {
            bottomMargin = (TQPlatform.useLargeLayout() || useCompactLayout) ? 148 : 131;
            if (WeatherMapManager.getInstance().isAnyPoiType()) {
                if (isSimpleMode) {
                    bottomMargin = 10;
                }
            } else {
                if (isSimpleMode) {
                    bottomMargin = 60;
                }
            }
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.weatherMapToolsContainer.getLayoutParams();
        marginLayoutParams.bottomMargin = DensityUtil.dp2px(bottomMargin);
        binding.weatherMapToolsContainer.setLayoutParams(marginLayoutParams);
    }

    /**
     * Earthquake always resets to the default location; Typhoon does so only when no typhoons are
     * listed.
     */
    private boolean shouldRefreshForType(WeatherMapTypeEnum mapTypeEnum) {
        if (mapTypeEnum == WeatherMapTypeEnum.Earthquake) {
            return true;
        }
        return mapTypeEnum == WeatherMapTypeEnum.Typhoon && !isTyphoonArea();
    }

    /**
     * A manual refresh of expired data refetches the selected time area, except for POI and
     * warning types where time does not apply. Every other case fetches bubble info, manual unless
     * red-black picture mode is on.
     */
    private void handleTimeAreaOrRefresh(boolean isManual, String weatherType) {
        List<String> dateTimelessTypes =
                Arrays.asList("mapRedLeaf",
                        "mapSkiing",
                        "mapHiking",
                        "mapSakura",
                        "mapOilseedRapeFlower", "mapWarning");
        boolean timeAreaIrrelevant = dateTimelessTypes.contains(weatherType);
        if (isManual && WeatherMapManager.getInstance().isDataExpired() && !timeAreaIrrelevant) {
            AbstractWeatherMapTimeArea timeArea = WeatherMapManager.getInstance().getSelectedTimeArea();
            requestTimeArea(
                    DTOBaseModel.isValidate(timeArea) ? new WeatherMapTimeAreaTabBean(timeArea.getName(), timeArea.getCode(), timeArea.isSelected()) : null);

        } else {
            WeatherMapManager.getInstance().fetchBubbleInfo(this, !WeatherMapManager.getInstance().isRedBlackPicMode());
        }
    }

    /**
     * Outside typhoon and rain, clears the disaster topics. When typhoon should show, the track
     * appears only with rain; otherwise the whole typhoon layer is shown. The tools list is then
     * synced with the manager's typhoons.
     */
    private void refreshMapLayers() {
        boolean isTyphoon = WeatherMapManager.getInstance().shouldShowTyphoon();
        boolean isRainType = WeatherMapManager.getInstance().isRainType();
        if (!isTyphoon && !isRainType) {
            WeatherMapManager.getInstance().setDisasterTopicList(null, Integer.MIN_VALUE);
        }
        if (mapView != null) {
            if (isTyphoon) {
                if (isRainType) {
                    mapView.setTyphoonTrackVisible(true);
                }
            } else {
                mapView.setTyphoonLayerVisible(true);
            }
        }
        if (toolsView != null) {
            toolsView.setTyphoonListData(WeatherMapManager.getInstance().getTyphoonList());
        }
    }

    /**
     * Loads frames only in red-black picture mode when the selected time area is an RB picture
     * list with images. The Wind type is flagged to the frame manager.
     */
    private void updateRbPicFrames() {
        if (!WeatherMapManager.getInstance().isRedBlackPicMode()
                || redBlackPicFrameManager == null) {
            return;
        }
        AbstractWeatherMapTimeArea timeArea = WeatherMapManager.getInstance().getSelectedTimeArea();
        if (!(timeArea instanceof DTOWeatherMapRBPic.DTOMapTimeAreaListRBPic)) {
            return;
        }
        List<DTOWeatherMapRBPic.DTOMapImageRBPic> list =
                ((DTOWeatherMapRBPic.DTOMapTimeAreaListRBPic) timeArea).getImageList();
        if (!CollectionUtil.isNotEmpty(list)) {
            return;
        }
        WeatherMapTypeEnum type = WeatherMapManager.getInstance().getSelectedMapType();
        if (type == null) {
            return;
        }
        redBlackPicFrameManager.loadFrames(type.getType(), list, type == WeatherMapTypeEnum.Wind);
    }

    /**
     * Clears the manager's loaded data and detaches the time tab listener, so stale tabs stop
     * driving selections until new data reattaches it.
     */
    private void resetMapData() {
        WeatherMapManager.getInstance().clearData();
        timeAreaLayout.setOnTimeAreaSelectListener(null);
    }
}
