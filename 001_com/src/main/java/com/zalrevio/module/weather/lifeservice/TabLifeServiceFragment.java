/*
 * Shows a life-service tab: it resolves a domestic area from the fragment arguments, asks a view
 * model obtained from the host activity for that area's service data, and renders the result as a
 * list into which a guide-card host inserts its own item. onInitializeView wires the parts in a
 * fixed order: list and adapter, city picker, view-model observer, first area load, click
 * handlers, card binding and event subscriptions. currentArea is the shared state. Re-showing the
 * tab, picking a city and the refresh or retry taps each update or reuse it and then call
 * refreshContent, whose result arrives later in updateList. Page shows, item exposures, item
 * clicks and tab durations are reported to analytics.
 */
package com.zalrevio.module.weather.lifeservice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.handler.IHandler;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.UrlParamBuilder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.databinding.FragmentTabLifeServiceBinding;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.module.weather.lifeservice.adapter.LifeServiceRVAdapter;
import com.zalrevio.module.weather.lifeservice.dto.DTOLifeService;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.universal.card.LifeGuideCardHost;
import com.zalrevio.widget.universalconfig.UniversalWidgetConfigService;

import java.util.ArrayList;
import java.util.List;

public class TabLifeServiceFragment extends BaseTabNavigationFragment<FragmentTabLifeServiceBinding> implements IHandler {

    private LifeServiceViewModel viewModel;
    private LifeServiceRVAdapter adapter;
    /**
     * Bound to the list in onInitializeView and unbound in onDestroyView. It follows page resume
     * and pause, and every entity list passes through it so it can insert its guide item.
     */
    private final LifeGuideCardHost cardHelper = new LifeGuideCardHost();
    /**
     * isDefaultCity, areaId, aoiId and areaType come from the arguments and only feed
     * resolveCurrentArea.
     */
    private boolean isDefaultCity;
    private String areaId;
    private String aoiId;
    private int areaType;
    /**
     * The area whose data is shown. While it is null, refreshContent shows the error view instead
     * of requesting data.
     */
    private DBMenuArea currentArea;
    /**
     * Stays null if there was no activity during initialization, in which case showCityPicker does
     * nothing.
     */
    private ChangeCityActivity.ChangeCityHelper cityHelper;
    /**
     * Kept in a field so onDestroy can remove the same listener instance.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener;

    @Override
    protected int provideContentView() {
        return R.layout.fragment_tab_life_service;
    }

    @Override
    protected FragmentTabLifeServiceBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentTabLifeServiceBinding.inflate(inflater, container, false);
    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }

    public void showCityPicker() {
        // The tap is silently ignored unless the helper exists and the current area passes
        // isValiate.
        if (cityHelper != null && currentArea != null && currentArea.isValiate()) {
            cityHelper.show();
        }
    }

    @Override
    public void onDestroy() {
        // Each part is guarded because the view may never have been initialized.
        if (binding != null && binding.recyclerView != null && attachListener != null) {
            binding.recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Undoes subscribeEvents and cardHelper.bind from onInitializeView before the base class
        // tears the view down.
        EventBus.unregister(this);
        cardHelper.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        isDefaultCity = arguments.getBoolean("base_area_default_city_key");
        areaId = arguments.getString("areaId");
        aoiId = arguments.getString("aoiId");
        // When the key is absent, areaType keeps its current value, 0 on a fresh instance.
        if (arguments.containsKey("areaType")) {
            areaType = arguments.getInt("areaType");
        }
    }

    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);

        // Keep the header clear of the status bar
        StatusBarHelper.with(binding.llHeader)
            .paddingTop(true)
            .apply();

        // Order matters. The adapter must exist before the observer can reach updateList, which
        // returns early without it. The view model must exist before updateArea calls
        // refreshContent, or the error view is shown. cardHelper.bind needs both.
        initRecyclerView();
        initCityHelper();
        bindViewModel();
        updateArea();
        bindClickListeners();
        cardHelper.bind(binding.recyclerView, adapter, viewModel);
        subscribeEvents();
        LifeServiceStat.reportPageShown();
    }

    @Override
    protected void onTabHiddenChanged(boolean isHidden) {
        // On re-show the area is resolved again from the same arguments. The header and content
        // update only when it differs from the current one, and the reload is issued after the
        // base class has handled the visibility change.
        boolean areaChanged = false;
        if (!isHidden) {
            DBMenuArea newArea = resolveCurrentArea();
            areaChanged = isAreaChanged(newArea, currentArea);
            if (areaChanged) {
                currentArea = newArea;
                updateLocationHeader();
            }
        }
        super.onTabHiddenChanged(isHidden);
        if (!isHidden) {
            LifeServiceStat.reportPageShown();
            if (areaChanged) {
                refreshContent();
            }
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        cardHelper.onPageResume(isUiActive());
    }

    @Override
    public void onPagePause() {
        cardHelper.onPagePaused();
        super.onPagePause();
    }

    @Override
    public void onTabDurationReport(long duration) {
        super.onTabDurationReport(duration);
        Analytics.report(new AnalyticsEvent()
                .setSource("browser")
                .setCategory("page")
                .setPageName("lifeServicesPage")
                .setDuration(String.valueOf(duration)));
    }

    public static TabLifeServiceFragment newInstance() {
        return new TabLifeServiceFragment();
    }

    private void subscribeEvents() {
        EventBus.getInstance().subscribe(this, UniversalWidgetConfigService.ConfigUpdatedEvent.class,
                this::onCityEvent);
        EventBus.getInstance().subscribe(this, WidgetMainProcessReceiver.UniversalInstancesEvent.class,
                this::onWidgetEvent);
    }

    private void bindClickListeners() {
        binding.ivRefresh.setOnClickListener(this::onRefreshClicked);
        binding.llCity.setOnClickListener(this::onCityPickerClicked);
    }

    /**
     * Even for null data on the error path, the list passes through insertGuideItem, so the card
     * host decides whether a guide item appears.
     */
    private List<LifeServiceRVEntity> buildEntities(DTOLifeService data) {
        List<LifeServiceRVEntity> entities = LifeServiceRVEntity.fromService(data);
        cardHelper.insertGuideItem(entities, data);
        return entities;
    }

    private boolean isAreaChanged(DBMenuArea newArea, DBMenuArea oldArea) {
        // A null on either side counts as a change. For example, currentArea null with a resolved
        // new area triggers an update, and both null also returns true.
        return oldArea == null || newArea == null || !oldArea.isEqualsArea(newArea);
    }

    private void refreshContent() {
        // Without an area or a view model, the error view replaces the content and the data is
        // cleared. Otherwise the loading view is set and the view model is asked for data, which
        // comes back through LiveData into updateList.
        if (currentArea == null || viewModel == null) {
            if (adapter != null) {
                adapter.setEmptyView(createErrorView());
                adapter.setNewData(null);
            }
            return;
        }
        if (adapter != null) {
            adapter.setEmptyView(createLoadingView());
        }
        viewModel.requestData(currentArea);
    }

    private View createErrorView() {
        // Falls back to the application context when the fragment has none. Tapping the view or
        // its retry button both reload.
        View view = LayoutInflater.from(getContext() == null ? AppContextHolder.getAppContext() : getContext())
                .inflate(R.layout.layout_network_error, binding.recyclerView, false);
        view.setOnClickListener(this::onErrorViewClicked);
        view.findViewById(R.id.tv_network_error_btn).setOnClickListener(this::onErrorRetryClicked);
        return view;
    }

    private View createLoadingView() {
        return LayoutInflater.from(getContext() == null ? AppContextHolder.getAppContext() : getContext())
                .inflate(R.layout.layout_fish_daily_loading_view, binding.recyclerView, false);
    }

    private void initCityHelper() {
        if (getActivity() == null) {
            return;
        }
        // Built on the host activity. A selected area is routed to onAreaSelected.
        cityHelper = new ChangeCityActivity.ChangeCityHelper(getActivity());
        cityHelper.setOnAreaSelectListener(this::onAreaSelected);
    }

    private void updateArea() {
        // Resolves only when no area is set yet, so an area picked earlier is kept.
        if (currentArea == null) {
            currentArea = resolveCurrentArea();
        }
        if (currentArea == null) {
            return;
        }
        updateLocationHeader();
        refreshContent();
    }

    private void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new LifeServiceRVAdapter(getActivity(), null, this::onItemClicked);
        adapter.setEmptyView(createLoadingView());
        // On platforms where the tab bar overlays content or the app runs full screen, 65 dp of
        // blank space is added after the last row.
        if (TabManager.isTabBarOverlay() || TQPlatform.isOverlayTabPlatform() || TQPlatform.isFullScreenPlatform()) {
            Space footer = new Space(getContext());
            footer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(65f)
            ));
            adapter.setFooterView(footer);
        }
        binding.recyclerView.setAdapter(adapter);
        attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Exposure is reported on every attach, so a row scrolled out and back in reports
                // again. Positions with no item, where getItem returns null, are skipped.
                int position = binding.recyclerView.getChildAdapterPosition(view);
                if (adapter == null) {
                    return;
                }
                LifeServiceRVEntity data = adapter.getItem(position);
                if (data == null) {
                    return;
                }
                LifeServiceStat.reportItemExposed(data.getItemType());
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        };
        binding.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    private void bindViewModel() {
        if (getActivity() != null) {
            // Without an activity, viewModel stays null and refreshContent falls into its error
            // branch.
            viewModel = LifeServiceViewModel.getViewModel(getActivity());
            if (viewModel != null) {
                // Observed with the view lifecycle as owner, so updates stop once the view
                // is destroyed.
                viewModel.getLifeServiceLiveData().observe(getViewLifecycleOwner(), this::updateList);
            }
        }
    }

    protected boolean isFragmentActive() {
        // Counts as active only while the fragment is added, not being removed, not detached and
        // still has a view.
        return isAdded() && !isRemoving() && !isDetached() && getView() != null;
    }

    private DBMenuArea resolveCurrentArea() {
        DBMenuArea area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder()
                .setDefaultAreaFirst(isDefaultCity)
                .setAreaId(areaId)
                .setAoiId(aoiId)
                .setAreaType(areaType));
        // International areas are replaced by the first domestic area, which may itself be null
        // and then leaves the tab without an area.
        if (area != null && area.isInternational()) {
            area = AreaModel.getInstance().getFirstDomesticArea();
        }
        return area;
    }

    private void onCityEvent(UniversalWidgetConfigService.ConfigUpdatedEvent event) throws Exception {
        // On a config update, the card host receives the current UI-active state.
        cardHelper.setUiActive(isUiActive());
    }

    private void onWidgetEvent(WidgetMainProcessReceiver.UniversalInstancesEvent event) throws Exception {
        // On a widget-instances event, the card host is told whether the fragment's view is still
        // alive.
        cardHelper.onViewAlive(isFragmentActive());
    }

    private void onRefreshClicked(View view) {
        refreshContent();
    }

    private void onCityPickerClicked(View view) {
        showCityPicker();
    }

    private void onErrorViewClicked(View view) {
        refreshContent();
    }

    private void onErrorRetryClicked(View view) {
        refreshContent();
    }

    private void onAreaSelected(DBMenuArea area) {
        // Picking the same area again does nothing. Otherwise the area is swapped, the card host
        // gets the UI state, data is reloaded, the header is updated and a toast is shown.
        if (currentArea.isEqualsArea(area)) {
            return;
        }
        currentArea = area;
        cardHelper.setUiActive(isUiActive());
        refreshContent();
        updateLocationHeader();
        ToastUtil.show("切换成功");
    }

    private void onItemClicked(DTOClickConfig config, int position, boolean shouldReport) {
        // Rapid repeated taps and configs that fail validation are dropped before any rewriting or
        // reporting.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (!DTOBaseModel.isValidate(config)) {
            return;
        }
        // For deeplinks, a home-tab marker and the current area's id, type, aoi id and aoi name
        // are appended. The rewritten target is stored back into the same config object before
        // handleClick runs.
        if (config.isDeeplinkType()) {
            String target = config.getActionTarget();
            List<Pair<String, String>> params = new ArrayList<>();
            params.add(new Pair<>("from_home_tab_key", "true"));
            if (currentArea != null) {
                params.add(new Pair<>("areaId", currentArea.getAreaId()));
                params.add(new Pair<>("areaType", String.valueOf(currentArea.getAreaType())));
                params.add(new Pair<>("aoiId", currentArea.getAoiId()));
                params.add(new Pair<>("aoiName", currentArea.getAoiName()));
            }
            target = UrlParamBuilder.appendParams(target, params);
            config.setActionTarget(target);
        }
        // The adapter decides through shouldReport whether this click is counted. When it is, only
        // the position is sent.
        if (shouldReport) {
            LifeServiceStat.reportItemClicked(position);
        }
        config.handleClick();
    }

    private void updateList(DTOLifeService data) {
        if (adapter == null) {
            return;
        }
        // A missing area or invalid data shows the error view and a list built from null data.
        if (currentArea == null || !DTOBaseModel.isValidate(data)) {
            adapter.setEmptyView(createErrorView());
            adapter.setNewData(buildEntities(null));
            return;
        }
        // The area is set before the new data so that rows bound from that data see it.
        adapter.setMenuArea(currentArea);
        adapter.setNewData(buildEntities(data));
    }

    private void updateLocationHeader() {
        if (currentArea == null) {
            return;
        }
        binding.tvAreaName.setText(currentArea.getDisplayedFullAreaName());
        // Location areas get a tinted location icon, whose variant depends on the permission
        // check. Other areas clear the icon.
        if (currentArea.isLocation()) {
            Drawable drawable = PermissionManager.checkCalendarPermission()
                    ? ResourceHelper.getDrawable(R.drawable.icon_location_menu)
                    : ResourceHelper.getDrawable(R.drawable.icon_location_menu_error_white);
            if (drawable != null) {
                drawable.setTint(ColorHelper.parseColor("#222222"));
                binding.ivLocation.setImageDrawable(drawable);
            }
        } else {
            binding.ivLocation.setImageDrawable(null);
        }
    }
}
