/*
 * Shows the detail panel for one hiking spot over a map of every spot in a scenic area. The launch
 * data arrives as intent extras, and the spot list is sent as a JSON string. onViewInitialized
 * reads the extras, picks a default hour and spot, wires the panel callbacks, builds the map and
 * subscribes to the view model's live data. Map drawing waits until the map reports it has loaded,
 * and each marker build uses a local copy of the view model's temperatures. Camera moves and hour
 * changes request temperatures for the visible spots, and those results redraw the markers.
 */
package com.zalrevio.module.weather.hiking.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.GsonUtil;
import com.melvinex.core.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityHikingSpotDetailBinding;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotTemp;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotsTempModel;
import com.zalrevio.module.weather.hiking.detail.map.BaseHikingDetailMapView;
import com.zalrevio.module.weather.hiking.detail.map.HikingDetailMapFactory;
import com.zalrevio.module.weather.hiking.detail.map.HikingSpotItem;
import com.zalrevio.module.weather.hiking.detail.map.OnHikingDetailMapListener;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingDetailHelper;
import com.zalrevio.module.weather.hiking.detail.viewmodel.HikingDetailViewModel;
import com.zalrevio.utils.WeatherRouter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HikingSpotDetailActivity extends BaseActivity<ActivityHikingSpotDetailBinding> {
    /**
     * Extra keys written by start and read back in onViewInitialized and setupMap, so both sides
     * must use the same constants.
     */
    public static final String EXTRA_SCENIC_ID = "scenicId";
    public static final String EXTRA_SCENIC_NAME = "scenicName";
    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_SPOT_ID = "spotId";
    public static final String EXTRA_HOUR = "hour";
    public static final String EXTRA_SERVER_TIME = "serverTime";
    public static final String EXTRA_SPOT_LIST_JSON = "spotListJson";
    public static final String EXTRA_SATELLITE_MAP = "satelliteMap";

    private String scenicId;
    private String scenicName;
    private String date;
    private String spotId;
    private int hour;
    private long serverTime;
    /**
     * Replaced in onViewInitialized by parseSpotList, which returns an empty list rather than null
     * when the JSON is missing or bad.
     */
    private List<DTOHikingSpotInfo> spotList = new ArrayList<>();
    /**
     * Keyed by spot key and rebuilt from the view model by syncSpotTempCache before most marker
     * builds; it is cleared first, so entries the view model dropped do not survive a sync.
     */
    private final Map<String, DTOHikingSpotTemp> spotTempMap = new HashMap<>();

    private HikingDetailViewModel viewModel;
    private BaseHikingDetailMapView mapView;
    /**
     * Set only in onMapLoaded; every method that draws markers returns early while it is false.
     */
    private boolean mapLoaded;

    public static void start(Context context, String scenicId, String scenicName, String date,
                             String spotId, int hour, long serverTime, List<DTOHikingSpotInfo> spotList,
                             boolean satelliteMap) {
        // Without a context, a scenic id or at least one spot, start returns and the activity is
        // not launched.
        if (context == null || !StringUtils.isNotEmpty(scenicId) || !CollectionUtil.isNotEmpty(spotList)) {
            return;
        }
        Intent intent = new Intent(context, HikingSpotDetailActivity.class);
        intent.putExtra(EXTRA_SCENIC_ID, scenicId);
        intent.putExtra(EXTRA_SCENIC_NAME, scenicName);
        intent.putExtra(EXTRA_DATE, date);
        intent.putExtra(EXTRA_SPOT_ID, spotId);
        intent.putExtra(EXTRA_HOUR, hour);
        intent.putExtra(EXTRA_SERVER_TIME, serverTime);
        // Serialized with the shared Gson instance; parseSpotList reads it back using a TypeToken
        // for the list type.
        intent.putExtra(EXTRA_SPOT_LIST_JSON, GsonUtil.getGson().toJson(spotList));
        intent.putExtra(EXTRA_SATELLITE_MAP, satelliteMap);
        WeatherRouter.startIntent(context, intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_hiking_spot_detail;
    }

    @Override
    protected ActivityHikingSpotDetailBinding inflateBinding() {
        return ActivityHikingSpotDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setStatusBarView(binding.viewStatusBar).build();
        scenicId = getIntent().getStringExtra(EXTRA_SCENIC_ID);
        scenicName = getIntent().getStringExtra(EXTRA_SCENIC_NAME);
        date = getIntent().getStringExtra(EXTRA_DATE);
        spotId = getIntent().getStringExtra(EXTRA_SPOT_ID);
        // -1 marks a missing hour and is replaced below by the helper's start hour, computed from
        // serverTime and date; a missing serverTime reads as 0.
        hour = getIntent().getIntExtra(EXTRA_HOUR, -1);
        serverTime = getIntent().getLongExtra(EXTRA_SERVER_TIME, 0);
        spotList = parseSpotList(getIntent().getStringExtra(EXTRA_SPOT_LIST_JSON));
        if (hour < 0) {
            hour = HikingDetailHelper.getStartHour(serverTime, date);
        }
        // Must run after spotList is parsed, because it checks spotId against that list and falls
        // back to the first spot.
        ensureSelectedSpot();

        binding.backView.setOnClickListener(this::onBackClick);
        binding.spotDetailPanel.setAlwaysExpanded(true);
        binding.spotDetailPanel.setOnHourSelectedListener(this::onHourSelected);
        binding.spotDetailPanel.setOnPanelLayoutListener(this::onPanelLayout);
        binding.spotDetailPanel.setOnContentTopListener(this::updateMapControlsInset);
        binding.spotDetailPanel.setOnExpandStateListener(this::setMapExpanded);
        // Any relayout of the content host, such as a resize, recomputes the map controls inset.
        binding.spotDetailContentHost.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        onContentLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));

        // Obtained before observeDetail, observeSpotsTemp and refreshPanel, which all return early
        // or pass null while viewModel is null.
        viewModel = HikingDetailViewModel.obtain(this);
        setupMap();
        observeDetail();
        observeSpotsTemp();
        updateTitle();
        refreshPanel();
        MountainEventTracker.trackSpotDetailShow(scenicName);
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            // The map selection is cleared before super.onDestroy tears the activity down.
            mapView.clearSelection();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.refreshMarkers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.removeRoutes();
        }
    }

    @Override
    protected void performDataRequest() {
        loadDetail();
    }

    private void setupMap() {
        mapView = HikingDetailMapFactory.create(this);
        mapView.setScenicName(scenicName);
        binding.mapContainer.addView(mapView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Satellite mode comes from the launch extra and defaults to false.
        mapView.setSatelliteMap(getIntent().getBooleanExtra(EXTRA_SATELLITE_MAP, false));
        mapView.showExpandControls();
        mapView.setMapListener(new OnHikingDetailMapListener() {
            @Override
            public void onMapLoaded() {
                // The flag is set before renderMap, which returns early while it is false; passing
                // true zooms the camera to the selected spot at level 16.
                mapLoaded = true;
                renderMap(true);
            }

            @Override
            public void onSpotMarkerClick(String spotId) {
                selectSpot(spotId);
                MountainEventTracker.trackSpotDetailClick(scenicName);
            }

            @Override
            public void onCameraChangeFinished() {
                reportVisibleSpots();
            }

            @Override
            public void onExpandClick() {
                // The map's expand control toggles the panel: an expanded panel is reset to the
                // top, otherwise its scroll position is restored.
                if (binding.spotDetailPanel.isExpanded()) {
                    binding.spotDetailPanel.resetToTop();
                } else {
                    binding.spotDetailPanel.restoreScroll();
                }
            }
        });
        mapView.initMap();
        mapView.attachMapHost(binding.spotDetailContentHost);
        // Posted so the inset is computed after the host is laid out; updateMapControlsInset also
        // reposts itself while the host height is still 0.
        binding.spotDetailContentHost.post(this::updateMapControlsInset);
        mapView.setHourHint(date, serverTime, hour);
    }

    private void observeDetail() {
        if (viewModel == null) {
            return;
        }
        viewModel.getSpotDetailLiveData().observe(this, this::onDetailChanged);
    }

    private void observeSpotsTemp() {
        if (viewModel == null) {
            return;
        }
        viewModel.getSpotsTempLiveData().observe(this, this::onSpotsTempChanged);
    }

    private void onDetailChanged(DTOHikingSpotDetailModel detailModel) {
        refreshPanel();
    }

    private void onSpotsTempChanged(DTOHikingSpotsTempModel model) {
        // The cache is refilled from the view model, then refreshMarkers redraws, which does
        // nothing until the map has loaded.
        syncSpotTempCache();
        refreshMarkers();
    }

    private void onHourSelected(int selectedHour) {
        // Reselecting the current hour does nothing; a new hour redraws the markers and requests
        // temperatures for that hour.
        if (hour == selectedHour) {
            return;
        }
        hour = selectedHour;
        refreshMarkers();
        reportVisibleSpots();
    }

    private void onPanelLayout(int panelHeight) {
        updateMapControlsInset();
    }

    private void onContentLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateMapControlsInset();
    }

    private void setMapExpanded(boolean expanded) {
        if (mapView != null) {
            mapView.updateExpandState(expanded);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void refreshPanel() {
        // detailItem is null when there is no view model, and spot is null when spotId is not in
        // spotList; the panel receives both unchanged.
        DTOHikingSpotDetailItem detailItem = viewModel == null ? null
                : viewModel.getSpotDetailItem(spotId, date);
        DTOHikingSpotInfo spot = findSpotInfo(spotId);
        binding.spotDetailPanel.showSpot(scenicName, hour, detailItem, spot, serverTime);
    }

    private void refreshMarkers() {
        if (!mapLoaded || mapView == null) {
            return;
        }
        syncSpotTempCache();
        List<HikingSpotItem> items = HikingDetailHelper.buildSpotItems(
                spotList, spotTempMap, date, hour, spotId);
        // When the map can return to the scenic view it draws route lines, otherwise plain
        // markers; in both cases the hour hint is updated afterwards.
        if (mapView.canReturnToScenic()) {
            mapView.showRouteLines(items, spotId);
        } else {
            mapView.showSpotMarkers(items, spotId);
        }
        mapView.setHourHint(date, serverTime, hour);
    }

    /**
     * Unlike refreshMarkers, this does not resync the temperature cache and always calls
     * showRoute; selectSpot uses it after the selected spot changes.
     */
    private void updateMarkers() {
        if (!mapLoaded || mapView == null) {
            return;
        }
        List<HikingSpotItem> items = HikingDetailHelper.buildSpotItems(
                spotList, spotTempMap, date, hour, spotId);
        mapView.showRoute(items, spotId);
    }

    private void renderMap(boolean resetCamera) {
        // Also needs a non-empty spot list, since there would be nothing to place or highlight.
        if (!mapLoaded || mapView == null || !CollectionUtil.isNotEmpty(spotList)) {
            return;
        }
        syncSpotTempCache();
        List<HikingSpotItem> items = HikingDetailHelper.buildSpotItems(
                spotList, spotTempMap, date, hour, spotId);
        mapView.showSpotMarkers(items, spotId);
        mapView.setHourHint(date, serverTime, hour);
        if (resetCamera) {
            // Zoom 16 matches the default that focusSelectedSpot uses.
            mapView.highlightSpot(spotId, 16);
        }
        reportVisibleSpots();
    }

    private void syncSpotTempCache() {
        spotTempMap.clear();
        if (viewModel != null) {
            spotTempMap.putAll(viewModel.getSpotTempMap());
        }
    }

    /**
     * Asks only for spots now in view. Results come back through the spots-temperature live data
     * to onSpotsTempChanged, which redraws the markers.
     */
    private void reportVisibleSpots() {
        if (viewModel == null || !StringUtils.isNotEmpty(scenicId) || mapView == null) {
            return;
        }
        List<String> visibleSpotIds = mapView.getVisibleSpotIds();
        if (!CollectionUtil.isNotEmpty(visibleSpotIds)) {
            return;
        }
        viewModel.loadSpotsTemp(scenicId, visibleSpotIds, date, serverTime, hour);
    }

    private void selectSpot(String targetSpotId) {
        // An empty id or the already selected spot only re-centres the camera on the current spot
        // and keeps the zoom.
        if (!StringUtils.isNotEmpty(targetSpotId) || targetSpotId.equals(spotId)) {
            focusSelectedSpot(false);
            return;
        }
        // spotId is assigned first because updateTitle, refreshPanel, loadDetail and updateMarkers
        // all read it.
        spotId = targetSpotId;
        updateTitle();
        refreshPanel();
        loadDetail();
        updateMarkers();
        focusSelectedSpot(false);
    }

    private void loadDetail() {
        if (viewModel == null || !StringUtils.isNotEmpty(scenicId) || !StringUtils.isNotEmpty(spotId)) {
            return;
        }
        viewModel.loadSpotDetail(scenicId, spotId, date, serverTime);
    }

    private void focusSelectedSpot(boolean resetCamera) {
        if (mapView == null || !StringUtils.isNotEmpty(spotId)) {
            return;
        }
        // Example: with resetCamera false and a camera zoom of 12.5, the spot is highlighted at
        // 12.5; a null state or a zoom of 0 falls back to 16.
        float zoom = 16;
        if (!resetCamera) {
            BaseHikingDetailMapView.CameraState state = mapView.getCameraState();
            if (state != null && state.zoom > 0) {
                zoom = state.zoom;
            }
        }
        mapView.highlightSpot(spotId, zoom);
    }

    private void updateTitle() {
        DTOHikingSpotInfo spot = findSpotInfo(spotId);
        // The title falls back from the spot name to the scenic name, then to the fixed text.
        String title = spot == null ? "" : spot.getName();
        if (StringUtils.isNotEmpty(title)) {
            binding.titleView.setText(title);
        } else if (StringUtils.isNotEmpty(scenicName)) {
            binding.titleView.setText(scenicName);
        } else {
            binding.titleView.setText("景点详情");
        }
    }

    private void ensureSelectedSpot() {
        if (!CollectionUtil.isNotEmpty(spotList)) {
            spotId = null;
            return;
        }
        if (findSpotInfo(spotId) != null) {
            return;
        }
        // The raw id goes through toSpotKey so that it matches the keys findSpotInfo compares
        // against.
        spotId = HikingDetailHelper.toSpotKey(spotList.get(0).getSpotId());
    }

    private DTOHikingSpotInfo findSpotInfo(String targetSpotId) {
        if (!CollectionUtil.isNotEmpty(spotList) || !StringUtils.isNotEmpty(targetSpotId)) {
            return null;
        }
        for (DTOHikingSpotInfo spot : spotList) {
            // Null entries in the list are skipped rather than failing the lookup.
            if (spot == null) {
                continue;
            }
            String spotKey = HikingDetailHelper.toSpotKey(spot.getSpotId());
            if (targetSpotId.equals(spotKey)) {
                return spot;
            }
        }
        return null;
    }

    // Keeps the map controls clear of the part of the host covered by the detail panel.
    private void updateMapControlsInset() {
        if (mapView == null || binding.spotDetailContentHost == null) {
            return;
        }
        int hostHeight = binding.spotDetailContentHost.getHeight();
        // Before the first layout the height is 0, so the method reposts itself and tries again
        // later.
        if (hostHeight <= 0) {
            binding.spotDetailContentHost.post(this::updateMapControlsInset);
            return;
        }
        // Example: with a host height of 1000, an overlap of 300 and a panel top of 400, occluded
        // is 400; if 8dp is 24px, the inset passed to the map is 1000 − 400 + 24 = 624.
        int overlapHeight = binding.spotDetailPanel.getDistanceFromReference(binding.spotDetailContentHost);
        int occludedHeight = Math.max(overlapHeight, Math.max(0, binding.spotDetailPanel.getTop()));
        int safeMargin = DensityUtil.dpToPx(8);
        int insideMapHeight = Math.max(0, hostHeight - occludedHeight + safeMargin);
        mapView.setMapControlsBottomInset(insideMapHeight);
    }

    private List<DTOHikingSpotInfo> parseSpotList(String json) {
        if (!StringUtils.isNotEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            // The TypeToken keeps the generic element type, so Gson builds DTOHikingSpotInfo
            // objects instead of generic maps.
            Type type = new TypeToken<List<DTOHikingSpotInfo>>() { }.getType();
            List<DTOHikingSpotInfo> result = GsonUtil.getGson().fromJson(json, type);
            // A null result and any parse exception both give an empty list, which makes
            // ensureSelectedSpot set spotId to null.
            return result == null ? new ArrayList<>() : result;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
