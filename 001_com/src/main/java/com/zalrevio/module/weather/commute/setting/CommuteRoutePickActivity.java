/*
 * Shows a picker where the user chooses a travel mode tab and one planned route for the
 * home-to-work trip, or for the return trip, and hands the choice back through setResult. onCreate
 * restores a draft mode and fingerprint, onHandleArguments checks the launch extras, and
 * onViewInitialized binds the places and tabs and then calls requestRoutes. requestRoutes uses the
 * routes cached in CommuteRouteManager or plans new ones with CommuteRoutePlanner. setRoutes
 * filters the result and fills contentByFingerprint, and refreshPanels then shows either the
 * transit list or the map with route cards. selectedFingerprint is shared by the cards, map, list
 * and confirm button.
 */
package com.zalrevio.module.weather.commute.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityCommuteRoutePickBinding;
import com.zalrevio.databinding.ItemCommuteRoutePickSchemeBinding;
import com.zalrevio.databinding.ItemCommuteRoutePickTransitBinding;
import com.zalrevio.module.weather.commute.cache.CommuteRouteManager;
import com.zalrevio.module.weather.commute.detail.map.AmapCommuteDetailMapView;
import com.zalrevio.module.weather.commute.detail.map.BaseCommuteDetailMapView;
import com.zalrevio.module.weather.commute.detail.map.TencentCommuteDetailMapView;
import com.zalrevio.module.weather.commute.model.CommuteDrawStyle;
import com.zalrevio.module.weather.commute.model.DTOCommutePlace;
import com.zalrevio.module.weather.commute.model.DTOCommuteRouteOption;
import com.zalrevio.module.weather.commute.model.RouteProvider;
import com.zalrevio.module.weather.commute.model.TravelMode;
import com.zalrevio.module.weather.commute.route.CommuteRouteContent;
import com.zalrevio.module.weather.commute.route.CommuteRoutePlanner;
import com.zalrevio.module.weather.commute.route.CommuteRouteReader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommuteRoutePickActivity extends BaseActivity<ActivityCommuteRoutePickBinding> {

    /**
     * Keys read by onHandleArguments. createIntent writes all of these except extraFromMethod,
     * which a caller must add itself to get the commuteMethod analytics category in
     * confirmSelection.
     */
    public static final String extraHome = "commute_route_pick_home";
    public static final String extraWork = "commute_route_pick_work";
    public static final String extraReturning = "commute_route_pick_returning";
    public static final String extraMode = "commute_route_pick_mode";
    public static final String extraFromMethod = "commute_route_pick_from_method";

    /**
     * Launch keys for the preselected route and the trip minutes. The extraResult keys hold the
     * reply that confirmSelection builds, and extraReturning is echoed back in that reply as well.
     */
    public static final String extraFingerprint = "commute_route_pick_fingerprint";
    public static final String extraMinutes = "commute_route_pick_minutes";
    public static final String extraResultMode = "commute_route_pick_result_mode";
    public static final String extraResultFingerprint = "commute_route_pick_result_fingerprint";
    /**
     * Written in onSaveInstanceState so that a recreated picker keeps the mode and route the user
     * was choosing, instead of the launch values.
     */
    private static final String extraDraftMode = "commute_route_pick_draft_mode";
    private static final String extraDraftFingerprint = "commute_route_pick_draft_fingerprint";

    /**
     * Caps the routes kept in setRoutes for non-transit modes only; the transit list keeps every
     * valid route.
     */
    private static final int maxRoutes = 3;
    /**
     * Indexed by tab position, in the same order as tabViews in bindTabs. updateTabSelection
     * compares that position with mode.ordinal(), so these arrays, the tabs and the TravelMode
     * order must line up.
     */
    private static final int[] selectedIcons = new int[]{
            R.drawable.commute_placeholder_transit_blue,
            R.drawable.commute_placeholder_electric_blue,
            R.drawable.commute_placeholder_cycle_blue,
            R.drawable.commute_placeholder_walk_blue
    };
    private static final int[] unselectedIcons = new int[]{
            R.drawable.commute_placeholder_transit_gray,
            R.drawable.commute_placeholder_electric_gray,
            R.drawable.commute_placeholder_cycle_gray,
            R.drawable.commute_placeholder_walk_gray
    };

    private final CommuteRoutePlanner routePlanner = new CommuteRoutePlanner();
    private RouteAdapter adapter;
    /**
     * Non-null only while a planning request is in flight; changeMode ignores tab taps during that
     * time.
     */
    private Disposable disposable;
    /**
     * Created lazily by ensureMapView the first time a non-transit mode has routes, so it stays
     * null while only transit routes are shown.
     */
    private BaseCommuteDetailMapView mapView;
    private View[] tabViews;
    private ImageView[] tabIcons;

    private DTOCommutePlace home;
    private DTOCommutePlace work;
    private boolean isReturning;
    private boolean fromMethod;
    private boolean useAmap;
    private TravelMode initialMode;
    private TravelMode mode;
    /**
     * Set only from saved state. draftFingerprint stays null without saved state, which lets
     * onHandleArguments tell "no draft" apart from a saved empty selection.
     */
    private TravelMode draftMode;
    private String initialFingerprint = "";
    private String draftFingerprint;
    /**
     * -1 when the extra is absent; passed unchanged to planOneWay.
     */
    private int minutes = -1;
    /**
     * Empty means no selection. It is always assigned from non-null values, so isEmpty calls on it
     * are safe to make.
     */
    private String selectedFingerprint = "";
    private List<DTOCommuteRouteOption> routes = Collections.emptyList();
    /**
     * Rebuilt on every setRoutes call and read by the cards, the transit rows and the map. A
     * duplicate fingerprint keeps the content of the later route.
     */
    private final Map<String, CommuteRouteContent> contentByFingerprint = new HashMap<>();

    @Override
    protected int provideContentView() {
        return R.layout.activity_commute_route_pick;
    }

    @Override
    protected ActivityCommuteRoutePickBinding inflateBinding() {
        return ActivityCommuteRoutePickBinding.inflate(getLayoutInflater());
    }

    /**
     * Left empty because loading starts from onViewInitialized through requestRoutes.
     */
    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The provider is decided once, before super.onCreate, and it fixes both the map view
        // class and the planning provider for this activity's life.
        useAmap = CommuteRouteManager.getInstance().isAmapProvider();
        // The draft is restored before super.onCreate so it is already in place when
        // onHandleArguments chooses between the draft and the launch values.
        if (savedInstanceState != null) {
            draftMode = TravelMode.fromIndex(savedInstanceState.getInt(extraDraftMode, -1));
            draftFingerprint = savedInstanceState.getString(extraDraftFingerprint, "");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        isReturning = bundle.getBoolean(extraReturning);
        fromMethod = bundle.getBoolean(extraFromMethod);
        initialMode = TravelMode.fromIndex(bundle.getInt(extraMode, -1));
        initialFingerprint = bundle.getString(extraFingerprint, "");
        minutes = bundle.getInt(extraMinutes, -1);
        Object argHome = bundle.getSerializable(extraHome);
        Object argWork = bundle.getSerializable(extraWork);
        // Finishing here leaves home and work null; onViewInitialized checks for that and then
        // skips all setup.
        if (!(argHome instanceof DTOCommutePlace) || !(argWork instanceof DTOCommutePlace)) {
            finish();
            return;
        }
        DTOCommutePlace homePlace = (DTOCommutePlace) argHome;
        DTOCommutePlace workPlace = (DTOCommutePlace) argWork;
        if (!homePlace.hasCoordinate() || !workPlace.hasCoordinate() || initialMode == null) {
            finish();
            return;
        }
        home = homePlace;
        work = workPlace;
        // A saved draft wins over the launch values, so after a rotation the user's unconfirmed
        // tab and route stay selected.
        mode = draftMode != null ? draftMode : initialMode;
        selectedFingerprint = draftFingerprint != null ? draftFingerprint : initialFingerprint;
    }

    @Override
    protected void onViewInitialized() {
        // Covers the early finish in onHandleArguments.
        if (home == null || work == null || mode == null) {
            return;
        }

        CommuteRouteManager routeManager = CommuteRouteManager.getInstance();
        RouteProvider provider = useAmap ? RouteProvider.AMAP : RouteProvider.TENCENT;
        // Binds the place pair and provider before the first cache lookup in requestRoutes, so
        // that lookup refers to this trip.
        routeManager.bindPlaces(home, work, provider);
        binding.subtitleText.setText(isReturning ? "切换下班路线" : "切换上班路线");
        // The dim area and the cancel text both close without setting a result; only
        // confirmSelection returns data.
        binding.dimView.setOnClickListener(this::onBackClicked);
        binding.cancelText.setOnClickListener(this::onCloseClicked);
        binding.confirmText.setOnClickListener(this::onConfirmClicked);
        adapter = new RouteAdapter();
        binding.transitList.setLayoutManager(new LinearLayoutManager(this));
        binding.transitList.setAdapter(adapter);
        bindTabs();
        // Tabs are highlighted before routes arrive, so the current mode shows while loading.
        updateTabSelection();
        requestRoutes(true);
    }

    @Override
    protected void onPause() {
        // Map overlays are dropped while paused, and onResume clears the route layer. Segments are
        // drawn again only on the next refreshMap call.
        if (mapView != null) mapView.clearOverlays();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) mapView.clearRouteLayer();
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending plan here keeps its callbacks from touching views after the
        // activity is gone.
        cancelPlanning();
        if (mapView != null) {
            mapView.onMapReady();
            mapView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current, unconfirmed mode and selection as the draft that onCreate reads back.
        outState.putInt(extraDraftMode, TravelMode.toIndex(mode));
        outState.putString(extraDraftFingerprint, selectedFingerprint);
    }

    /**
     * Applies the same checks onHandleArguments repeats, so a bad launch throws
     * IllegalArgumentException at the caller instead of silently finishing the picker. A null
     * fingerprint is stored as empty.
     */
    public static Intent createIntent(Context context, boolean returning, TravelMode selectedMode,
            String selectedFingerprint, int totalMinutes, DTOCommutePlace home, DTOCommutePlace work) {
        if (selectedMode == null || home == null || !home.hasCoordinate() || work == null || !work.hasCoordinate()) {
            throw new IllegalArgumentException("Invalid commute route pick args");
        }
        return new Intent(context, CommuteRoutePickActivity.class)
                .putExtra(extraReturning, returning)
                .putExtra(extraMode, TravelMode.toIndex(selectedMode))
                .putExtra(extraFingerprint, selectedFingerprint == null ? "" : selectedFingerprint)
                .putExtra(extraMinutes, totalMinutes)
                .putExtra(extraHome, home)
                .putExtra(extraWork, work);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onConfirmClicked(View view) {
        confirmSelection();
    }

    private void bindTabs() {
        tabViews = new View[]{
                binding.modesBinding.transitTab,
                binding.modesBinding.electricTab,
                binding.modesBinding.cycleTab,
                binding.modesBinding.walkTab
        };
        tabIcons = new ImageView[]{
                binding.modesBinding.transitIcon,
                binding.modesBinding.electricIcon,
                binding.modesBinding.cycleIcon,
                binding.modesBinding.walkIcon
        };
        // Each listener captures its own array index, which onTabClick turns into a mode through
        // TravelMode.fromIndex.
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(view -> onTabClick(index, view));
        }
    }

    private void onTabClick(int index, View view) {
        changeMode(TravelMode.fromIndex(index));
    }

    /**
     * Any earlier request is cancelled first so a stale result cannot replace the new mode's
     * routes. A cache hit, or allowRequest being false, goes straight to setRoutes; an empty list
     * then shows the empty text. Both callers pass true.
     */
    private void requestRoutes(boolean allowRequest) {
        cancelPlanning();
        List<DTOCommuteRouteOption> cachedRoutes = CommuteRouteManager.getInstance().getRoutes(isReturning, mode);
        if (cachedRoutes.isEmpty() && allowRequest) {
            showLoading(true);
            startPlanning();
            return;
        }
        setRoutes(cachedRoutes);
    }

    private void startPlanning() {
        RouteProvider provider = useAmap ? RouteProvider.AMAP : RouteProvider.TENCENT;
        CommuteRouteManager.getInstance().bindPlaces(home, work, provider);
        // On the return trip, work is the origin and home is the destination; otherwise the
        // reverse.
        boolean requestReverse = isReturning;
        DTOCommutePlace origin = requestReverse ? work : home;
        DTOCommutePlace destination = requestReverse ? home : work;
        // The mode is captured here so each callback can tell whether the user is still on the
        // mode it was planned for.
        TravelMode selectedMode = mode;
        // Callbacks are moved onto the main thread because they update views.
        disposable = routePlanner.planOneWay(provider, requestReverse, selectedMode, minutes, origin, destination)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPlanSuccess(selectedMode, result),
                        throwable -> onPlanError(selectedMode, throwable));
    }

    private void onPlanSuccess(TravelMode requestMode, CommuteRoutePlanner.OneWayResult result) throws Exception {
        // Cleared first so the tabs unlock even when this result is thrown away below.
        disposable = null;
        // Only changeMode changes the mode after setup, and it refuses while a request is pending,
        // so this mainly guards results that arrive after a re-request.
        if (requestMode != mode) {
            return;
        }
        if (result.failureMessage != null) {
            showPlanFailure(result.failureMessage);
            return;
        }
        try {
            // The result is stored in the shared cache and read back, so the screen shows what the
            // manager holds for this direction and mode. A RuntimeException from either step
            // becomes the generic failure toast.
            CommuteRouteManager.getInstance().setRoutes(isReturning, requestMode, result.routes);
            List<DTOCommuteRouteOption> cachedRoutes = CommuteRouteManager.getInstance().getRoutes(isReturning, requestMode);
            setRoutes(cachedRoutes);
        } catch (RuntimeException e) {
            showPlanFailure(null);
        }
    }

    private void onPlanError(TravelMode requestMode, Throwable throwable) throws Exception {
        disposable = null;
        if (requestMode == mode) {
            // The throwable's message may be null, in which case showPlanFailure uses its default
            // text.
            showPlanFailure(throwable.getMessage());
        }
    }

    /**
     * Keeps routes that pass DTOBaseModel.isValidate and have source data, parsing each one with
     * the provider chosen in onCreate. The selection falls back to the first valid route when it
     * is empty or missing. For example, with valid routes A, B and C and a selected fingerprint
     * "X", A is selected; with no valid routes, the selection becomes empty.
     */
    private void setRoutes(List<DTOCommuteRouteOption> routeList) {
        showLoading(false);
        List<DTOCommuteRouteOption> valid = new ArrayList<>();
        contentByFingerprint.clear();
        if (routeList != null) {
            for (DTOCommuteRouteOption route : routeList) {
                if (!DTOBaseModel.isValidate(route) || route.getSourceData().isEmpty()) continue;
                valid.add(route);
                contentByFingerprint.put(route.getFingerprint(),
                        CommuteRouteReader.readContent(route, useAmap ? RouteProvider.AMAP : RouteProvider.TENCENT));
                // The check runs after adding, so five valid walking routes give exactly three;
                // transit routes are never cut.
                if (mode != TravelMode.TRANSIT && valid.size() >= maxRoutes) break;
            }
        }
        routes = valid;
        if (selectedFingerprint.isEmpty() || indexOfRoute(selectedFingerprint) < 0) {
            selectedFingerprint = routes.isEmpty() ? "" : routes.get(0).getFingerprint();
        }
        refreshPanels();
    }

    /**
     * With routes present, exactly one of the transit list, the map panel or the empty text is
     * visible. Transit uses the list; other modes use the map plus the cards, and the list is
     * emptied.
     */
    private void refreshPanels() {
        boolean transit = mode == TravelMode.TRANSIT;
        boolean empty = routes.isEmpty();
        binding.transitList.setVisibility(transit && !empty ? View.VISIBLE : View.GONE);
        binding.mapPanel.setVisibility(!transit && !empty ? View.VISIBLE : View.GONE);
        binding.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            adapter.setItems(Collections.emptyList());
            binding.schemesLayout.removeAllViews();
        } else if (transit) {
            adapter.setItems(routes);
        } else {
            adapter.setItems(Collections.emptyList());
            ensureMapView();
            renderRouteCards();
            refreshMap();
        }
    }

    /**
     * Builds the map once and reuses it for later mode changes. Route taps on the map go to
     * selectRoute, which ignores fingerprints that are not in routes.
     */
    private void ensureMapView() {
        if (mapView != null) return;
        mapView = useAmap ? new AmapCommuteDetailMapView(this) : new TencentCommuteDetailMapView(this);
        mapView.setPickRouteStyle(true);
        mapView.setOnRouteClickListener(this::selectRoute);
        binding.mapLayout.addView(mapView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.clearRouteLayer();
    }

    private void updateTabSelection() {
        // Returns early when called before bindTabs has filled the arrays.
        if (tabViews == null || tabIcons == null) return;
        for (int i = 0; i < tabViews.length; i++) {
            boolean selected = mode != null && mode.ordinal() == i;
            tabViews[i].setSelected(selected);
            tabIcons[i].setImageResource(selected ? selectedIcons[i] : unselectedIcons[i]);
        }
    }

    // One card per route in a row; a single route takes the full width.
    private void renderRouteCards() {
        LinearLayout rowRoot = binding.schemesLayout;
        rowRoot.removeAllViews();
        for (int i = 0; i < routes.size(); i++) {
            DTOCommuteRouteOption route = routes.get(i);
            ItemCommuteRoutePickSchemeBinding itemBinding = ItemCommuteRoutePickSchemeBinding
                    .inflate(getLayoutInflater(), rowRoot, false);
            CommuteRouteContent content = contentByFingerprint.get(route.getFingerprint());
            // A missing content entry passes -1 to formatDuration and formatDistance; the distance
            // line is hidden when the formatted text is empty.
            itemBinding.tvDuration.setText(CommuteTextFormat.formatDuration(content == null ? -1 : content.durationSeconds));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(itemBinding.tvDuration,
                    10, 16, 1, TypedValue.COMPLEX_UNIT_DIP);
            String distanceText = CommuteTextFormat.formatDistance(content == null ? -1 : content.distanceMeters);
            itemBinding.tvDistance.setText(distanceText);
            itemBinding.tvDistance.setVisibility(distanceText.isEmpty() ? View.GONE : View.VISIBLE);
            boolean selected = route.getFingerprint().equals(selectedFingerprint);
            itemBinding.getRoot().setSelected(selected);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Every card except the last gets an 8dp right gap; with three routes, cards 0 and 1
            // get it.
            if (i < routes.size() - 1) {
                lp.rightMargin = DensityUtil.dpToPx(8);
            }
            // A lone route takes the full width instead of a weighted share.
            if (routes.size() == 1) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.weight = 0;
            }
            String fingerprint = route.getFingerprint();
            itemBinding.getRoot().setOnClickListener(view -> onRouteItemClick(fingerprint, view));
            rowRoot.addView(itemBinding.getRoot(), lp);
        }
    }

    private void onRouteItemClick(String fingerprint, View view) {
        selectRoute(fingerprint);
    }

    /**
     * Ignores empty, repeated or unknown fingerprints. It redraws the cards and the map but not
     * the transit list, since it serves the map mode.
     */
    private void selectRoute(String fingerprint) {
        if (fingerprint == null || fingerprint.isEmpty() || fingerprint.equals(selectedFingerprint)) {
            return;
        }
        if (indexOfRoute(fingerprint) < 0) {
            return;
        }
        selectedFingerprint = fingerprint;
        renderRouteCards();
        refreshMap();
    }

    /**
     * Unselected routes are added first and the selected one last. The camera then fits every
     * drawn point with 8dp of padding, and it is skipped when no route has at least two points.
     */
    private void refreshMap() {
        if (mapView == null) return;
        List<BaseCommuteDetailMapView.RouteSegment> segments = new ArrayList<>();
        for (DTOCommuteRouteOption route : routes) {
            if (route.getFingerprint().equals(selectedFingerprint)) continue;
            addMapSegment(segments, route, false);
        }
        DTOCommuteRouteOption selected = findRoute(selectedFingerprint);
        if (selected != null) {
            addMapSegment(segments, selected, true);
        }
        mapView.setRouteSegments(segments);
        List<BaseCommuteDetailMapView.GeoPoint> allPoints = BaseCommuteDetailMapView.flattenSegmentPoints(segments);
        if (!allPoints.isEmpty()) {
            mapView.showRouteStatic(allPoints, DensityUtil.dpToPx(8));
        }
    }

    private void addMapSegment(List<BaseCommuteDetailMapView.RouteSegment> segments,
                               DTOCommuteRouteOption route, boolean selected) {
        CommuteRouteContent content = contentByFingerprint.get(route.getFingerprint());
        // Routes without content or with fewer than two points add no segment, since a line needs
        // at least two points.
        if (content == null || content.points.size() < 2) return;
        List<BaseCommuteDetailMapView.GeoPoint> points = new ArrayList<>(content.points.size());
        for (CommuteRouteContent.RoutePoint point : content.points) {
            points.add(new BaseCommuteDetailMapView.GeoPoint(point.latitude, point.longitude));
        }
        segments.add(new BaseCommuteDetailMapView.RouteSegment(
                CommuteDrawStyle.of(route.getMode()), points, selected, route.getFingerprint()));
    }

    /**
     * Looks in the current routes first, then in the manager's cache. Empty or null fingerprints
     * give null.
     */
    private DTOCommuteRouteOption findRoute(String fingerprint) {
        if (fingerprint != null && !fingerprint.isEmpty()) {
            for (DTOCommuteRouteOption route : routes) {
                if (fingerprint.equals(route.getFingerprint())) return route;
            }
            // Fall back to the cached routes.
            return CommuteRouteManager.getInstance().findRouteByFingerprint(fingerprint);
        }
        return null;
    }

    private int indexOfRoute(String fingerprint) {
        for (int i = 0; i < routes.size(); i++) {
            if (routes.get(i).getFingerprint().equals(fingerprint)) return i;
        }
        return -1;
    }

    /**
     * Used by the transit rows. It does not check the fingerprint against routes, and it rebinds
     * every row so the highlight moves.
     */
    private void selectRouteFromMap(String fingerprint) {
        if (fingerprint == null || fingerprint.equals(selectedFingerprint)) return;
        selectedFingerprint = fingerprint;
        adapter.notifyDataSetChanged();
    }

    /**
     * Tab taps are ignored while a plan is pending. Analytics is tracked before the same-mode
     * check, so tapping the current tab is still recorded.
     */
    private void changeMode(TravelMode newMode) {
        if (newMode == null || disposable != null) return;
        Analytics.track(CommuteSettingHelper.buildEvent("click", "commuteMethod")
                .category("routeChoose")
                .journey(CommuteSettingHelper.journeyName(isReturning))
                .travelMode(CommuteSettingHelper.travelModeName(newMode)));
        if (newMode == mode) return;
        mode = newMode;
        // Going back to the launch mode restores the launch route; any other mode starts empty, so
        // setRoutes selects that mode's first route.
        selectedFingerprint = newMode == initialMode ? initialFingerprint : "";
        updateTabSelection();
        requestRoutes(true);
    }

    /**
     * Only loading hides the panels; when loading ends, refreshPanels decides which panel is
     * visible.
     */
    private void showLoading(boolean loading) {
        binding.loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            binding.transitList.setVisibility(View.GONE);
            binding.mapPanel.setVisibility(View.GONE);
            binding.emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the routes so the empty text appears, then shows the message, or a default text when
     * the message is null or empty.
     */
    private void showPlanFailure(String message) {
        setRoutes(Collections.emptyList());
        showToast(message == null || message.isEmpty() ? "路线规划失败，请重试" : message);
    }

    private void cancelPlanning() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Confirming needs a selection that findRoute can resolve, either in the current routes or in
     * the cache. The analytics category depends on fromMethod, and the reply carries the mode
     * index, the fingerprint and the direction.
     */
    private void confirmSelection() {
        DTOCommuteRouteOption route = findRoute(selectedFingerprint);
        if (mode == null || selectedFingerprint.isEmpty() || route == null) {
            showToast("请选择其他出行方式及路线");
            return;
        }
        if (fromMethod) {
            Analytics.track(CommuteSettingHelper.buildEvent("click", "confirm")
                    .category("commuteMethod")
                    .journey(CommuteSettingHelper.journeyName(isReturning))
                    .travelMode(CommuteSettingHelper.travelModeName(mode)));
        } else {
            Analytics.track(CommuteSettingHelper.buildEvent("click", "confirm")
                    .category("routeChoose")
                    .journey(CommuteSettingHelper.journeyName(isReturning)));
        }
        Intent data = new Intent();
        data.putExtra(extraResultMode, TravelMode.toIndex(mode));
        data.putExtra(extraResultFingerprint, selectedFingerprint);
        data.putExtra(extraReturning, isReturning);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * WALK and OTHER share the walk background with dark text, RIDE gets its own background, and
     * every other kind uses the transit style; the last two use white text.
     */
    private static void styleSegmentPill(TextView pill, CommuteRouteContent.SegmentKind kind) {
        if (kind == CommuteRouteContent.SegmentKind.WALK
                || kind == CommuteRouteContent.SegmentKind.OTHER) {
            pill.setBackgroundResource(R.drawable.shape_commute_pick_pill_walk);
            pill.setTextColor(0xFF25282B);
        } else if (kind == CommuteRouteContent.SegmentKind.RIDE) {
            pill.setBackgroundResource(R.drawable.shape_commute_pick_pill_ride);
            pill.setTextColor(0xFFFFFFFF);
        } else {
            pill.setBackgroundResource(R.drawable.shape_commute_pick_pill_transit);
            pill.setTextColor(0xFFFFFFFF);
        }
    }

    private static final class RouteViewHolder extends RecyclerView.ViewHolder {
        final ItemCommuteRoutePickTransitBinding binding;

        RouteViewHolder(ItemCommuteRoutePickTransitBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Reads the activity's contentByFingerprint and selectedFingerprint directly. setItems keeps
     * the list it is given by reference rather than copying it.
     */
    private final class RouteAdapter extends RecyclerView.Adapter<RouteViewHolder> {
        private List<DTOCommuteRouteOption> items = Collections.emptyList();

        void setItems(List<DTOCommuteRouteOption> routes) {
            items = routes == null ? Collections.emptyList() : routes;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RouteViewHolder(ItemCommuteRoutePickTransitBinding.inflate(
                    getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {
            DTOCommuteRouteOption item = items.get(position);
            CommuteRouteContent content = contentByFingerprint.get(item.getFingerprint());
            // With no duration, the row shows the route summary, or else a default label with a
            // 1-based number; position 0 gives number 1.
            String duration = content == null ? "" : CommuteTextFormat.formatDuration(content.durationSeconds);
            holder.binding.tvDuration.setText(duration.isEmpty()
                    ? (item.getSummary().isEmpty() ? "方案" + (position + 1) : item.getSummary())
                    : duration);
            String walk = content == null ? "" : CommuteTextFormat.formatWalkDistance(content.walkMeters);
            if (walk.isEmpty()) {
                holder.binding.tvWalk.setVisibility(View.GONE);
            } else {
                holder.binding.tvWalk.setVisibility(View.VISIBLE);
                // The walk distance is prefixed with a dot separator and hidden when the formatted
                // text is empty.
                holder.binding.tvWalk.setText("·" + walk);
            }
            renderSegments(holder.binding.flSegments,
                    content == null ? Collections.<CommuteRouteContent.TransitSegment>emptyList()
                            : content.transitSegments);
            holder.binding.getRoot().setSelected(item.getFingerprint().equals(selectedFingerprint));
            String fingerprint = item.getFingerprint();
            holder.binding.getRoot().setOnClickListener(view -> onItemClick(fingerprint, view));
        }

        private void onItemClick(String fingerprint, View view) {
            selectRouteFromMap(fingerprint);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    // Segment pills separated by arrows in a flexbox.
    private void renderSegments(FlexboxLayout flexbox, List<CommuteRouteContent.TransitSegment> segments) {
        flexbox.removeAllViews();
        if (segments == null || segments.isEmpty()) return;
        int margin = DensityUtil.dpToPx(4);
        for (int i = 0; i < segments.size(); i++) {
            // An arrow goes before every segment except the first, so n segments give n - 1
            // arrows.
            if (i > 0) {
                ImageView arrow = new ImageView(this);
                arrow.setImageResource(R.drawable.ic_commute_route_pick_arrow);
                arrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                FlexboxLayout.LayoutParams arrowLp = new FlexboxLayout.LayoutParams(DensityUtil.dpToPx(6),
                        DensityUtil.dpToPx(8));
                arrowLp.setMargins(margin, 0, margin, margin);
                // Arrows and pills use a flex shrink of 0 so the flexbox wraps them to a new line
                // instead of squeezing them.
                arrowLp.setFlexShrink(0);
                flexbox.addView(arrow, arrowLp);
            }
            CommuteRouteContent.TransitSegment segment = segments.get(i);
            TextView pill = new TextView(this);
            pill.setText(CommuteTextFormat.describeSegment(segment));
            pill.setTextSize(12f);
            pill.setPadding(DensityUtil.dpToPx(8), DensityUtil.dpToPx(3), DensityUtil.dpToPx(8),
                    DensityUtil.dpToPx(3));
            styleSegmentPill(pill, segment.kind);
            FlexboxLayout.LayoutParams pillLp = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pillLp.setFlexShrink(0);
            // bottom spacing when wrapping to a new line
            pillLp.bottomMargin = margin;
            flexbox.addView(pill, pillLp);
        }
    }
}
