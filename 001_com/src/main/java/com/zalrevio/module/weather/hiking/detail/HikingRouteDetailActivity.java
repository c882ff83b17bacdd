/*
 * Shows one hiking route of a scenic area as a map plus a scrolling detail panel, where the user
 * can switch route, change the departure time and pick a spot. start packs the arguments into
 * intent extras, with the route list as JSON. onViewInitialized reads them back, builds the map,
 * wires the panel callbacks and observes the route-detail LiveData. If the intent carried routes,
 * the detail for the current route loads at once; otherwise the scenic data is fetched first, and
 * the routes, time range and start time are filled in from it. routeId, departureTime and the
 * selected spot and visit index are shared by the panel and the map, and map drawing is held back
 * until the map reports it has loaded.
 */
package com.zalrevio.module.weather.hiking.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.GsonUtil;
import com.melvinex.core.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityHikingRouteDetailBinding;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingRouteDetailModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicModel;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicRoute;
import com.zalrevio.module.weather.hiking.detail.map.BaseHikingDetailMapView;
import com.zalrevio.module.weather.hiking.detail.map.HikingDetailMapFactory;
import com.zalrevio.module.weather.hiking.detail.map.HikingSpotItem;
import com.zalrevio.module.weather.hiking.detail.map.OnHikingDetailMapListener;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingDetailHelper;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingScheduleUtil;
import com.zalrevio.module.weather.hiking.detail.viewmodel.HikingDetailViewModel;
import com.zalrevio.utils.WeatherRouter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HikingRouteDetailActivity extends BaseActivity<ActivityHikingRouteDetailBinding> {
    public static final String SCENIC_ID = "scenicId";
    public static final String SCENIC_NAME = "scenicName";
    public static final String ROUTE_ID = "routeId";
    public static final String DATE = "date";
    public static final String ROUTE_LIST_JSON = "routeListJson";
    public static final String START_TIME = "startTime";
    public static final String ROUTE_MIN_TIME = "routeMinTime";
    public static final String ROUTE_MAX_TIME = "routeMaxTime";
    public static final String SATELLITE_MAP = "satelliteMap";

    private HikingDetailViewModel viewModel;
    private BaseHikingDetailMapView mapView;
    private String scenicId;
    private String scenicName;
    private int routeId;
    private String date;
    private String startTime;
    private String departureTime;
    private String selectedSpotId;
    /**
     * -1 together with a null selectedSpotId means no spot is selected; it is reset to this
     * whenever the route changes or the detail has no items.
     */
    private int selectedVisitIndex = -1;
    /**
     * Set only by the map's onMapLoaded callback; until then refreshMap and refreshMapSelection do
     * nothing, and onMapLoaded draws whatever state has built up meanwhile.
     */
    private boolean mapLoaded;
    /**
     * Guards observeScenicData so the scenic LiveData gets a single observer even if
     * performDataRequest runs more than once.
     */
    private boolean observing;
    /**
     * 0 or below counts as unknown, and onScenicLoaded then replaces it with the scenic info's
     * value; values passed through start are kept.
     */
    private long routeMinTime;
    private long routeMaxTime;

    private List<DTOHikingScenicRoute> routes = new ArrayList<>();
    /**
     * Null while the detail for the current routeId and departureTime is not loaded; the map then
     * shows the selected route's plain spots instead of the scheduled ones.
     */
    private DTOHikingRouteDetailModel routeDetail;

    public static void start(Context context, String scenicId, String scenicName, int routeId,
                             String date, String startTime, List<DTOHikingScenicRoute> routes,
                             long routeMinTime, long routeMaxTime, boolean satelliteMap) {
        // Without a context or a non-empty scenic id nothing is launched. The route list is only
        // serialized when it is non-empty, so an empty list makes the screen fetch the scenic data
        // itself.
        if (context == null || !StringUtils.isNotEmpty(scenicId)) {
            return;
        }
        Intent intent = new Intent(context, HikingRouteDetailActivity.class);
        intent.putExtra(SCENIC_ID, scenicId);
        intent.putExtra(SCENIC_NAME, scenicName);
        intent.putExtra(ROUTE_ID, routeId);
        intent.putExtra(DATE, date);
        intent.putExtra(START_TIME, startTime);
        intent.putExtra(ROUTE_MIN_TIME, routeMinTime);
        intent.putExtra(ROUTE_MAX_TIME, routeMaxTime);
        intent.putExtra(SATELLITE_MAP, satelliteMap);
        if (CollectionUtil.isNotEmpty(routes)) {
            intent.putExtra(ROUTE_LIST_JSON, GsonUtil.getGson().toJson(routes));
        }
        WeatherRouter.startIntent(context, intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_hiking_route_detail;
    }

    @Override
    protected ActivityHikingRouteDetailBinding inflateBinding() {
        return ActivityHikingRouteDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setStatusBarView(binding.viewStatusBar)
                .apply();

        scenicId = getIntent().getStringExtra(SCENIC_ID);
        scenicName = getIntent().getStringExtra(SCENIC_NAME);
        // Missing extras fall back to routeId 0 and time bounds 0, which onScenicLoaded and
        // getSelectedRoute later treat as "not chosen" and "unknown".
        routeId = getIntent().getIntExtra(ROUTE_ID, 0);
        date = getIntent().getStringExtra(DATE);
        startTime = getIntent().getStringExtra(START_TIME);
        routeMinTime = getIntent().getLongExtra(ROUTE_MIN_TIME, 0L);
        routeMaxTime = getIntent().getLongExtra(ROUTE_MAX_TIME, 0L);
        routes = parseRouteList(getIntent().getStringExtra(ROUTE_LIST_JSON));
        // departureTime is the key, together with routeId, for the view model's detail cache, so
        // it must be set before any loadRouteDetail call.
        departureTime = HikingScheduleUtil.buildStartDateTime(date, startTime);

        binding.titleView.setText(getSummaryTitle(false));
        binding.backView.setOnClickListener(this::onBackClick);
        viewModel = HikingDetailViewModel.obtain(this);
        initMapView();
        binding.routeDetailPanel.setScenicName(scenicName);
        binding.routeDetailPanel.setOnRouteSelectedListener(this::onRouteSelected);
        binding.routeDetailPanel.setOnPanelLayoutListener(this::onPanelLayoutChanged);
        binding.routeDetailPanel.setOnContentTopListener(this::updateMapInset);
        binding.routeDetailContentHost.addOnLayoutChangeListener(this::onLayoutChange);
        binding.routeDetailPanel.setRouteTimeRange(routeMinTime, routeMaxTime);
        binding.routeDetailPanel.setOnTimeEditListener(this::onTimeEdit);
        binding.routeDetailPanel.setOnStickySummaryListener(this::onStickySummaryChanged);
        binding.routeDetailPanel.setOnSpotSelectedListener(this::onSpotSelected);
        binding.routeDetailPanel.setScenicRoutes(routes, routeId);
        viewModel.getRouteDetailLiveData().observe(this, this::onRouteDetailLoaded);
        MountainEventTracker.trackRouteDetailShow(scenicName);
    }

    @Override
    protected void performDataRequest() {
        // Routes from the intent skip the scenic request; the routeDetail check stops a second
        // detail request if this runs again after the detail is already loaded.
        if (CollectionUtil.isNotEmpty(routes)) {
            if (routeDetail == null) {
                loadRouteDetail();
            }
            return;
        }
        observeScenicData();
        viewModel.loadScenicDetail(scenicId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseHikingDetailMapView currentMapView = mapView;
        if (currentMapView != null) {
            // The map is redrawn on resume because onPause removes its route lines.
            currentMapView.refreshMarkers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseHikingDetailMapView currentMapView = mapView;
        if (currentMapView != null) {
            currentMapView.removeRoutes();
        }
    }

    @Override
    protected void onDestroy() {
        BaseHikingDetailMapView currentMapView = mapView;
        if (currentMapView != null) {
            // The selection on the map is cleared before the base class tears the activity down.
            currentMapView.clearSelection();
        }
        super.onDestroy();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initMapView() {
        mapView = HikingDetailMapFactory.create(this);
        mapView.setScenicName(scenicName);
        binding.mapContainer.addView(mapView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The satellite flag is read straight from the intent and set before initMap is called.
        mapView.setSatelliteMap(getIntent().getBooleanExtra(SATELLITE_MAP, false));
        mapView.initMap();
        mapView.setMapListener(new OnHikingDetailMapListener() {
            @Override
            public void onMapLoaded() {
                // Marking the map as loaded before refreshMap is what lets refreshMap draw; detail
                // or routes that arrived earlier are drawn here.
                mapLoaded = true;
                refreshMap();
            }

            @Override
            public void onCameraChangeFinished() {
            }

            @Override
            public void onSpotMarkerClick(String spotId) {
                HikingRouteDetailActivity.this.onSpotMarkerClicked(spotId);
                MountainEventTracker.trackRouteDetailScenicSpotClick(scenicName);
            }

            @Override
            public void onExpandClick() {
                // When the sticky summary is shown the panel is scrolled to its top; otherwise it
                // scrolls to the spot currently selected.
                if (binding.routeDetailPanel.isSummaryStickyVisible()) {
                    binding.routeDetailPanel.scrollToTop();
                } else {
                    binding.routeDetailPanel.scrollToCurrentSpot();
                }
            }
        });
        mapView.initMap();
        mapView.attachMapHost(binding.routeDetailContentHost);
        // Posted so the inset is first computed after the host has been laid out.
        binding.routeDetailContentHost.post(this::updateMapInset);
    }

    private void onPanelLayoutChanged(int panel) {
        updateMapInset();
    }

    private void onLayoutChange(View view, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateMapInset();
    }

    // Keeps the map controls above the part of the host covered by the detail panel.
    private void updateMapInset() {
        if (mapView == null || binding.routeDetailContentHost == null) {
            return;
        }
        int hostHeight = binding.routeDetailContentHost.getHeight();
        // Before layout the host height is 0, so the call re-posts itself until a real height is
        // known instead of setting a wrong inset.
        if (hostHeight <= 0) {
            binding.routeDetailContentHost.post(this::updateMapInset);
            return;
        }
        int overlayHeight = binding.routeDetailPanel.computeReferenceOffset(binding.routeDetailContentHost);
        int bottomGap = DensityUtil.dp2px(8.0F);
        // Example: host height 1600 px, reference offset 1000 px, gap 8 dp = 24 px at density 3
        // gives an inset of 1600 - 1000 + 24 = 624 px; max clamps the result to 0 when the offset
        // exceeds the host height plus the gap.
        int bottomInset = Math.max(0, hostHeight - overlayHeight + bottomGap);
        mapView.setMapControlsBottomInset(bottomInset);
    }

    private void onStickySummaryChanged(boolean sticky) {
        // In sticky mode the title shows the route name, otherwise the scenic name, and the map's
        // expand control follows the same state.
        binding.titleView.setText(getSummaryTitle(sticky));
        BaseHikingDetailMapView currentMapView = mapView;
        if (currentMapView != null) {
            currentMapView.updateExpandState(sticky);
        }
    }

    private void onTimeEdit(String time) {
        updateDepartureTime(time);
    }

    private void onSpotSelected(String spotId, int visitIndex, boolean collapsePanel) {
        // When asked to collapse, the panel is scrolled back to its top before the selection moves
        // the camera to the spot.
        if (collapsePanel) {
            binding.routeDetailPanel.scrollToTop();
        }
        selectSpot(spotId, visitIndex, true);
    }

    private void onRouteSelected(DTOHikingScenicRoute route) {
        // A null route or the route already shown is ignored, so re-tapping the current route does
        // not reload it.
        if (route == null || route.getRouteId() == routeId) {
            return;
        }
        routeId = route.getRouteId();
        // The old spot selection is cleared so ensureSelectedSpot picks the first spot of the new
        // route once its detail renders.
        selectedSpotId = null;
        selectedVisitIndex = -1;
        if (binding.routeDetailPanel.isSummaryStickyVisible()) {
            binding.titleView.setText(getSummaryTitle(true));
        }
        loadRouteDetail();
    }

    private void loadRouteDetail() {
        // A cache hit renders at once and fits the map. On a miss routeDetail is nulled first, so
        // refreshMap shows the route's plain spots while the request runs, and the result comes
        // back through onRouteDetailLoaded.
        DTOHikingRouteDetailModel cachedDetail = viewModel.getCachedRouteDetail(routeId, departureTime);
        if (cachedDetail != null) {
            routeDetail = cachedDetail;
            renderRouteDetail(cachedDetail, true);
            return;
        }
        routeDetail = null;
        refreshMap();
        viewModel.loadRouteDetail(scenicId, routeId, departureTime);
    }

    private void onRouteDetailLoaded(DTOHikingRouteDetailModel detail) {
        boolean validDetail = DTOBaseModel.isValidate(detail);
        // The result is accepted only when the cache entry for the current routeId and
        // departureTime is that very object. For example, a late response for route 3 arriving
        // after the user has switched to route 5 does not match route 5's entry and is dropped.
        DTOHikingRouteDetailModel cachedDetail = validDetail
                ? viewModel.getCachedRouteDetail(routeId, departureTime)
                : null;
        if (!validDetail || cachedDetail != detail) {
            return;
        }
        routeDetail = detail;
        renderRouteDetail(detail, true);
    }

    private void updateDepartureTime(String time) {
        // Empty or unchanged times are ignored; a new time changes the cache key, so the detail is
        // loaded again.
        if (!StringUtils.isNotEmpty(time) || time.equals(departureTime)) {
            return;
        }
        departureTime = time;
        loadRouteDetail();
    }

    private void onSpotMarkerClicked(String spotId) {
        // Clicking the selected marker again keeps its visit index, so a spot visited more than
        // once stays on the same visit; a new spot gets the index from findVisitIndex.
        boolean sameSelection = selectedSpotId != null && selectedSpotId.equals(spotId);
        int visitIndex = sameSelection ? selectedVisitIndex : findVisitIndex(getSpotItems(), spotId);
        selectSpot(spotId, visitIndex, true);
    }

    private void renderRouteDetail(DTOHikingRouteDetailModel detail, boolean fitMap) {
        // The selection is checked against the new detail before the panel gets it, so the panel
        // and map never receive a spot the route no longer has.
        ensureSelectedSpot(detail);
        binding.routeDetailPanel.setSelectedSpot(selectedSpotId, selectedVisitIndex);
        binding.routeDetailPanel.setRouteDetail(detail, departureTime);
        // fitMap true reloads all spots and lines and refocuses the camera; false only redraws the
        // lines for the current selection.
        if (fitMap) {
            refreshMap();
        } else {
            refreshMapSelection();
        }
    }

    private void refreshMap() {
        if (!mapLoaded || mapView == null) {
            return;
        }
        // With no detail yet, the selected route's own spots are drawn instead of the scheduled
        // items.
        if (routeDetail != null) {
            drawRouteDetail(true);
        } else {
            showRouteSpots();
        }
    }

    private void refreshMapSelection() {
        // Only the route lines are redrawn for the current selection; the spots and the camera
        // stay as they are.
        if (!mapLoaded || mapView == null || routeDetail == null) {
            return;
        }
        List<HikingSpotItem> spotItems = getSpotItems();
        if (!CollectionUtil.isNotEmpty(spotItems)) {
            return;
        }
        mapView.showRouteLines(spotItems, selectedSpotId);
    }

    private void drawRouteDetail(boolean fitMap) {
        DTOHikingRouteDetailModel detail = routeDetail;
        if (detail == null || mapView == null) {
            showRouteSpots();
            return;
        }
        // Items are built from the detail and the departure time, and the method falls back to the
        // plain route spots when the detail is missing or yields no items.
        List<HikingSpotItem> spotItems = HikingScheduleUtil.buildDetailItems(detail, departureTime);
        if (!CollectionUtil.isNotEmpty(spotItems)) {
            showRouteSpots();
            return;
        }
        // As in showRouteSpots and getSpotItems, the items pass through syncFirstVisit with the
        // current selection before the map receives them.
        HikingScheduleUtil.syncFirstVisit(spotItems, selectedSpotId, selectedVisitIndex);
        mapView.loadSpots(spotItems);
        mapView.showRouteLines(spotItems, selectedSpotId);
        if (fitMap) {
            fitMapToSpots(spotItems);
        }
    }

    private void showRouteSpots() {
        DTOHikingScenicRoute route = getSelectedRoute();
        if (route == null || mapView == null) {
            return;
        }
        // The plain route spots are loaded without route lines, and the camera is fitted to them.
        List<HikingSpotItem> spotItems = HikingScheduleUtil.buildScenicItems(route);
        if (!CollectionUtil.isNotEmpty(spotItems)) {
            return;
        }
        HikingScheduleUtil.syncFirstVisit(spotItems, selectedSpotId, selectedVisitIndex);
        mapView.loadSpots(spotItems);
        fitMapToSpots(spotItems);
    }

    private void fitMapToSpots(List<HikingSpotItem> spotItems) {
        if (mapView == null) {
            return;
        }
        // The camera focuses the spots around the selected spot at zoom 14.5, the same level
        // highlightSpot uses.
        mapView.focusSpot(spotItems, selectedSpotId, 14.5F);
    }

    private void selectSpot(String spotId, int visitIndex, boolean moveCamera) {
        // An empty id is ignored. The panel and the map lines are only updated when the spot or
        // the visit index actually changed.
        if (!StringUtils.isNotEmpty(spotId)) {
            return;
        }
        boolean changed = !spotId.equals(selectedSpotId) || visitIndex != selectedVisitIndex;
        if (changed) {
            selectedSpotId = spotId;
            selectedVisitIndex = visitIndex;
            binding.routeDetailPanel.setSelectedSpot(spotId, visitIndex);
            refreshMapSelection();
        }
        // The camera moves even when nothing changed, so selecting the current spot again
        // re-centres the map on it.
        if (moveCamera && mapView != null) {
            mapView.highlightSpot(selectedSpotId, 14.5F);
        }
    }

    private List<HikingSpotItem> getSpotItems() {
        List<HikingSpotItem> spotItems;
        // Builds a fresh list on each call, from the loaded detail when there is one and otherwise
        // from the selected route.
        if (routeDetail == null) {
            DTOHikingScenicRoute route = getSelectedRoute();
            spotItems = route == null ? new ArrayList<>() : HikingScheduleUtil.buildScenicItems(route);
        } else {
            spotItems = HikingScheduleUtil.buildDetailItems(routeDetail, departureTime);
        }
        HikingScheduleUtil.syncFirstVisit(spotItems, selectedSpotId, selectedVisitIndex);
        return spotItems;
    }

    private void ensureSelectedSpot(DTOHikingRouteDetailModel detail) {
        List<HikingSpotItem> spotItems = HikingScheduleUtil.buildDetailItems(detail, departureTime);
        // No items clears the selection; a selection not found among the items falls back to the
        // first item's spot and visit index.
        if (!CollectionUtil.isNotEmpty(spotItems)) {
            selectedSpotId = null;
            selectedVisitIndex = -1;
            return;
        }
        if (HikingScheduleUtil.findSpotVisit(spotItems, selectedSpotId, selectedVisitIndex) == null) {
            selectedSpotId = spotItems.get(0).getSpotId();
            selectedVisitIndex = spotItems.get(0).getVisitIndex();
        }
    }

    private int findVisitIndex(List<HikingSpotItem> spotItems, String spotId) {
        // -1 is passed as the visit index, and -1 is returned when the spot is not among the
        // items.
        HikingSpotItem spotItem = HikingScheduleUtil.findSpotVisit(spotItems, spotId, -1);
        return spotItem == null ? -1 : spotItem.getVisitIndex();
    }

    private String getSummaryTitle(boolean sticky) {
        if (sticky) {
            DTOHikingScenicRoute route = getSelectedRoute();
            // The route name is used only in sticky mode, and the scenic name otherwise; either
            // one falls back to the fixed default title when it is missing or empty.
            return route == null || !StringUtils.isNotEmpty(route.getName()) ? "路线详情" : route.getName();
        }
        return StringUtils.isNotEmpty(scenicName) ? scenicName : "路线详情";
    }

    private DTOHikingScenicRoute getSelectedRoute() {
        if (!CollectionUtil.isNotEmpty(routes)) {
            return null;
        }
        for (DTOHikingScenicRoute item : routes) {
            // Null entries are skipped; if no route matches routeId, for example the default 0,
            // the first route in the list stands in.
            if (item != null && item.getRouteId() == routeId) {
                return item;
            }
        }
        return routes.get(0);
    }

    private void observeScenicData() {
        if (observing || viewModel == null) {
            return;
        }
        observing = true;
        viewModel.getScenicLiveData().observe(this, this::onScenicLoaded);
    }

    private void onScenicLoaded(DTOHikingScenicModel scenic) {
        // Invalid scenic data is ignored, and so is any emission after routes are already set, so
        // values given in the intent are never overwritten.
        if (!DTOBaseModel.isValidate(scenic) || !DTOBaseModel.isValidate(scenic.getInfo())) {
            return;
        }
        if (CollectionUtil.isNotEmpty(routes)) {
            return;
        }
        routes = HikingDetailHelper.filterValidRoutes(scenic.getInfo().getRouteList());
        if (routeMinTime <= 0) {
            routeMinTime = scenic.getInfo().getRouteMinTime();
        }
        if (routeMaxTime <= 0) {
            routeMaxTime = scenic.getInfo().getRouteMaxTime();
        }
        binding.routeDetailPanel.setRouteTimeRange(routeMinTime, routeMaxTime);
        // Only a missing start time is taken from the scenic info, and departureTime is rebuilt
        // from it so the cache key matches.
        if (!StringUtils.isNotEmpty(startTime)) {
            startTime = scenic.getInfo().getStartTime();
            departureTime = HikingScheduleUtil.buildStartDateTime(date, startTime);
        }
        // Without a routeId from the intent, the first valid route is selected.
        if (routeId <= 0 && CollectionUtil.isNotEmpty(routes)) {
            routeId = routes.get(0).getRouteId();
        }
        binding.routeDetailPanel.setScenicRoutes(routes, routeId);
        // The panel is given the routes before loadRouteDetail, so both work from the same
        // routeId.
        loadRouteDetail();
    }

    private List<DTOHikingScenicRoute> parseRouteList(String routeListJson) {
        // Empty or malformed JSON yields an empty list, which sends performDataRequest down the
        // scenic-fetch path.
        if (!StringUtils.isNotEmpty(routeListJson)) {
            return new ArrayList<>();
        }
        try {
            Type routeListType = new TypeToken<List<DTOHikingScenicRoute>>() {
            }.getType();
            List<DTOHikingScenicRoute> parsedRoutes = GsonUtil.getGson()
                    .fromJson(routeListJson, routeListType);
            return HikingDetailHelper.filterValidRoutes(parsedRoutes);
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }
}
