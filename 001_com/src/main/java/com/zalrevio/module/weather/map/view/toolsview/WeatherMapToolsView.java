/*
 * Builds the weather map's tool panel: a vertical list of map types, a horizontal list of
 * typhoons, and buttons for satellite mode, locating, searching, expanding the list, simple mode,
 * the tutorial and the level legend. onInitializeCompleted gets the WeatherMapManager singleton,
 * wires the click handlers, observes the tutorial URL LiveData, builds both lists and registers a
 * content-mode listener. selectType, applyContentMode and most other methods dereference
 * mapManager without a null check, so they rely on that setup having run. Type changes from
 * clicks, selectMapType, resetPosition and restoreLastType all go through selectType, which moves
 * the highlight, scrolls, notifies the host listener, logs the click and refreshes the dependent
 * panels through refreshTypeItem. onDetachedFromWindow releases the exposure helper and removes
 * the content listener and the LiveData observer.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlParamBuilder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.aiassist.view.WeatherMapTutorialDialog;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.databinding.ViewWeatherMapToolsBinding;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.statistics.TyphoonStatistics;
import com.zalrevio.module.weather.map.util.MapModeIcons;
import com.zalrevio.module.weather.map.util.TyphoonUtils;
import com.zalrevio.utils.RecyclerViewExposeUtil;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.CenterLayoutManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The binding is created by inflateBinding and attached directly to this layout, so the generated
 * view fields are children of this view.
 */
public class WeatherMapToolsView extends BaseFrameLayout<ViewWeatherMapToolsBinding> {

    private static final String TAG = "WeatherMapToolsView";
    /**
     * Set to true in showTutorial whenever the web tutorial is opened. It is not read anywhere in
     * this class.
     */
    private static final String TUTORIAL_BUBBLE_KEY = "tutorial_bubble_show_sp_key";
    /**
     * Computed once when the class loads: 212dp on tablets or in the A test group, 207dp
     * otherwise. A later change to either condition does not alter the value while the process
     * lives.
     */
    private static final int EXPANDED_HEIGHT = DensityUtil.dpToPx(TQPlatform.isTablet() || AbTestManager.isAnyAitqGroupA() ? 212.0F : 207.0F);
    /**
     * Height of the type list when it is collapsed: 96dp or 92dp under the same conditions. It is
     * also used whenever the list holds two types or fewer.
     */
    private static final int COLLAPSED_HEIGHT = DensityUtil.dpToPx(TQPlatform.isTablet() || AbTestManager.isAnyAitqGroupA() ? 96.0F : 92.0F);

    private WeatherMapTypeListAdapter typeAdapter;
    private BaseQuickAdapter<DTOTyphoon, BaseViewHolder> typhoonAdapter;
    private OnToolsClickListener toolsListener;
    private ChangeCityActivity.ChangeCityHelper cityHelper;
    private WeatherMapManager mapManager;
    private WeatherMapManager.ContentModeListener contentListener;
    private RecyclerViewExposeUtil exposeUtil;
    /**
     * This is the same list passed to the adapter. selectMapType searches it by identity to turn
     * an enum into a position.
     */
    private List<WeatherMapTypeEnum> typeList;
    /**
     * Limits exposure analytics to one event per type. It is cleared on detach, so a reattached
     * view logs each type again.
     */
    private final Set<WeatherMapTypeEnum> shownTypes = new HashSet<>();
    /**
     * Overwritten from WeatherMapManager.isToolsExpanded in setTypeList and saved back by
     * toggleExpanded.
     */
    private boolean expanded = true;
    /**
     * Starts at 0. The selectType(0, false) call in initTypeList therefore takes the
     * equal-position branch, which only clears initialSelection and sends no notification.
     */
    private int currentPosition = 0;
    /**
     * -1 means no earlier type is recorded. restoreLastType ignores negative values.
     */
    private int lastPosition = -1;
    private boolean initialSelection = true;
    private boolean liveMode;
    /**
     * -1 means nothing is saved. applyContentMode stores the tutorial icon's visibility here when
     * entering simple mode and puts it back once when leaving.
     */
    private int savedTutorialVisibility = -1;
    /**
     * The observer is kept in a field because removeObserver in onDetachedFromWindow needs the
     * same instance that was registered.
     */
    private Observer<String> mapTypeObserver;

    /**
     * These are callbacks to the hosting screen. Every call site checks toolsListener for null, so
     * with no listener the events are dropped, although analytics still fire.
     */
    public interface OnToolsClickListener {
        /**
         * initial carries the value of initialSelection at the moment of the call. selectType
         * clears it right after the first notification.
         */
        void onTypeSelected(WeatherMapTypeEnum type, boolean initial);

        void onTypeListScrolled();
        
        void onSelectTyphoon(DTOTyphoonPathPoint currentPathPoint);

        void onAreaSearched(DBMenuArea area);

        void onLocateButtonClicked();
        
        void onLegendGuideClick();

        void onSatelliteModeChanged(boolean satellite);
    }

    public WeatherMapToolsView(Context context) {
        super(context);
    }

    public WeatherMapToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called last in onInitializeCompleted. The content listener is stored in a field so the same
     * instance can be removed on detach and also invoked directly from onSatelliteToggleClick.
     */
    @SuppressLint("WrongConstant")
    private void bindListeners() {
        binding.sslSimpleMode.setOnClickListener(this::onSimpleModeClick);
        contentListener = this::applyContentMode;
        mapManager.addContentModeListener(contentListener);
    }

    @Override
    protected ViewWeatherMapToolsBinding inflateBinding() {
        return ViewWeatherMapToolsBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Restyles the five tool buttons only for the A test group. Otherwise the layout's own styling
     * stays in effect.
     */
    private void applyTextStyles() {
        if (AbTestManager.isAnyAitqGroupA()) {
            MapModeIcons.MapTextStyles.padVertical(binding.llSatelliteMode);
            MapModeIcons.MapTextStyles.styleLabel13BoldReset(binding.tvSatelliteMode);

            MapModeIcons.MapTextStyles.padVertical(binding.llLocation);
            MapModeIcons.MapTextStyles.styleLabel13BoldReset(binding.tvLocation);

            MapModeIcons.MapTextStyles.padVertical(binding.llSearch);
            MapModeIcons.MapTextStyles.styleLabel13BoldReset(binding.tvSearch);

            MapModeIcons.MapTextStyles.padVertical(binding.llMore);
            MapModeIcons.MapTextStyles.styleLabel13BoldReset(binding.tvMore);

            MapModeIcons.MapTextStyles.padVertical(binding.llSimpleMode);
            MapModeIcons.MapTextStyles.styleLabel13BoldReset(binding.tvSimpleMode);
        }
    }

    /**
     * There are two routes to true. The first is a non-empty tutorial URL on a type with a web
     * tutorial. The second is a label pair with both parts non-empty on a meteorology or
     * cloud-like type, which are the same types showTutorial opens the dialog for. For example, an
     * empty URL with a meteorology type and both labels set gives true.
     */
    private boolean isTutorialAvailable() {
        if (StringUtils.isNotEmpty(mapManager.getTutorialUrlLiveData().getValue()) && mapManager.hasWebTutorial()) {
            return true;
        }
        Pair<String, String> types = mapManager.getMapTypeLabel();
        return types != null && StringUtils.isNotEmpty(types.first, types.second) && (mapManager.isMeteorologyType() || mapManager.isCloudLikeType());
    }

    /**
     * The helper exists only when the host is a FragmentActivity. The search click is registered
     * either way, and dispatchSearch then only logs the click.
     */
    private void initCityHelper() {
        if (getContext() instanceof FragmentActivity) {
            cityHelper = new ChangeCityActivity.ChangeCityHelper((FragmentActivity) getContext());
            cityHelper.setOnAreaSelectedListener(this::notifyAreaSearched);
        }
        binding.llSearch.setOnClickListener(this::onSearchClick);
    }

    /**
     * With map v3 enabled, the last mode is restored from app config. Otherwise it is forced to
     * false, and the button is hidden. updateSatelliteUi also writes the shared static flag. Its
     * refreshTypeItem call does nothing here because typeAdapter is still null until initTypeList
     * runs.
     */
    private void initSatelliteMode() {
        if (WeatherMapManager.isWeatherMapV3Enabled()) {
            binding.sslSatelliteMode.setVisibility(View.VISIBLE);
            updateSatelliteUi(AppConfigManager.getInstance().getAppConfig().isWeatherMapSatelliteMode());
        } else {
            binding.sslSatelliteMode.setVisibility(View.GONE);
            updateSatelliteUi(false);
        }
    }

    /**
     * The exposure helper reports visible positions to trackItemShown. The scroll listener tells
     * the host only when the user starts dragging, not when the list settles or flings.
     */
    private void initTypeList() {
        exposeUtil = new RecyclerViewExposeUtil();
        exposeUtil.attach(binding.rcvTypeList, this::onItemExposed, true);
        typeAdapter = new WeatherMapTypeListAdapter(R.layout.weather_map_type_adapter_item_v5);
        typeAdapter.setOnItemClickListener(this::onTypeItemClick);
        Context context = getContext();
        binding.rcvTypeList.setLayoutManager(new CenterLayoutManager(context, RecyclerView.VERTICAL, false, 0.5f));
        binding.rcvTypeList.setAdapter(typeAdapter);
        binding.rcvTypeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && toolsListener != null) {
                    toolsListener.onTypeListScrolled();
                }
            }
        });
        selectType(currentPosition, false);
    }

    private void initTyphoonList() {
        // Binds one chip per typhoon, coloured by the strength of its current path point, and
        // handles taps on the chip.
        typhoonAdapter = new BaseQuickAdapter<DTOTyphoon, BaseViewHolder>(R.layout.item_typhoon_entrance) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, DTOTyphoon item) {
                if (AbTestManager.isAnyAitqGroupA()) {
                    MapModeIcons.MapTextStyles.setBoldSize15((TextView) helper.getView(R.id.tv_typhoon_name));
                }
                // The spacer is hidden on the first chip so the list starts without a leading gap.
                helper.setGone(R.id.v_space, helper.getAdapterPosition() == 0);
                helper.setText(R.id.tv_typhoon_name, item.getName());
                // The path point is null when path info is missing. The strength colour is then
                // looked up with null.
                DTOTyphoonPathPoint currentPathPoint = item.getPathInfo() == null ? null : item.getPathInfo().getCurrentPathPoint();
                View itemView = helper.getView(R.id.vg_typhoon_item);
                // mutate() gives this background its own drawable state. Without it, setColor
                // could recolour every chip inflated from the same resource.
                if (itemView.getBackground() instanceof GradientDrawable) {
                    ((GradientDrawable) itemView.getBackground().mutate()).setColor(TyphoonUtils.getStrengthColor(currentPathPoint == null ? null : currentPathPoint.getStrong()));
                }
                // The listener is rebound on every bind so it captures this item's data and
                // current path point.
                helper.getView(R.id.vg_typhoon_item).setOnClickListener(view -> onTyphoonClicked(item, helper, currentPathPoint, view));
            }

            private void onTyphoonClicked(DTOTyphoon item, BaseViewHolder helper, DTOTyphoonPathPoint currentPathPoint, View view) {
                if (!DTOBaseModel.isValidate(item)) {
                    return;
                }
                // The position is re-read at click time because the holder may have been rebound
                // or detached. NO_POSITION (-1) fails the bounds check.
                int adapterPosition = helper.getAdapterPosition();
                if (!isValidTyphoonPosition(adapterPosition)) {
                    return;
                }
                binding.rvTyphoonList.smoothScrollToPosition(adapterPosition);
                // The statistics label depends on whether the map currently shows the typhoon
                // type.
                TyphoonStatistics.onTyphoonListClick(mapManager.isTyphoonType() ? "typhoonMap" : "precipitationMap", item.getName());
                // Stores the chosen code in the manager. scrollToSelectedTyphoon later finds the
                // chip by this code.
                mapManager.setTyphoonCode(item.getCode());
                if (toolsListener != null) {
                    toolsListener.onSelectTyphoon(currentPathPoint);
                }
            }
        };
        binding.rvTyphoonList.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false, 0.5f));
        binding.rvTyphoonList.setAdapter(typhoonAdapter);
    }

    private void notifyAreaSearched(DBMenuArea area) {
        if (toolsListener != null) {
            toolsListener.onAreaSearched(area);
        }
    }

    /**
     * Bounds check shared by clicks and posted scrolls. The data may change between posting a
     * scroll and running it.
     */
    private boolean isValidTyphoonPosition(int position) {
        return typhoonAdapter != null && position >= 0 && position < typhoonAdapter.getItemCount();
    }

    private void onSearchClick(View view) {
        dispatchSearch();
    }

    private void onSimpleModeClick(View view) {
        mapManager.toggleContentMode();
    }

    private void onItemExposed(boolean visible, int position) {
        trackItemShown(position);
    }

    /**
     * Entering simple mode hides everything but the mode button and the level icon, and labels the
     * button "更多" with the arrow at 0°. Leaving it shows the tools again, labels it "收起" and turns
     * the arrow to 180°.
     */
    private void applyContentMode(boolean simpleMode) {
        if (simpleMode) {
            binding.tvSimpleMode.setText("更多");
            binding.ivMore.setRotation(0F);
            // Saved before hiding so that leaving simple mode restores whatever
            // updateTutorialVisibility last decided, instead of forcing the icon visible.
            savedTutorialVisibility = binding.ivTutorial.getVisibility();
            binding.ivTutorial.setVisibility(View.GONE);
            binding.sslLocation.setVisibility(View.GONE);
            binding.llRightTools.setVisibility(View.GONE);
            binding.sslMore.setVisibility(View.GONE);
            binding.cvTyphoonTools.setVisibility(View.GONE);
            binding.cvEarthQuakeTools.setVisibility(View.GONE);
        } else {
            binding.tvSimpleMode.setText("收起");
            binding.ivMore.setRotation(180F);
            binding.sslLocation.setVisibility(View.VISIBLE);
            binding.llRightTools.setVisibility(View.VISIBLE);
            binding.sslMore.setVisibility(View.VISIBLE);
            // Restored only if something was saved. The sentinel is then reset so a second exit
            // does not reapply a stale value.
            if (savedTutorialVisibility != -1) {
                binding.ivTutorial.setVisibility(savedTutorialVisibility);
                savedTutorialVisibility = -1;
            }
            // The typhoon panel returns only when the typhoon list is enabled and the type is
            // typhoon. The earthquake panel returns only when the list is disabled and the type is
            // earthquake.
            if (mapManager.isTyphoonListEnabled()) {
                if (mapManager.isTyphoonType()) {
                    binding.cvTyphoonTools.setVisibility(View.VISIBLE);
                }
            } else if (mapManager.isEarthquakeType()) {
                binding.cvEarthQuakeTools.setVisibility(View.VISIBLE);
            }
        }

        // Rechecked here because search visibility depends on simple mode as well as on the type.
        updateSearchVisibility();

        // Simple mode centres the level icon horizontally. Full mode removes the rule so the
        // layout's own placement applies again. setLayoutParams requests the relayout.
        if (binding.ivLevel.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivLevel.getLayoutParams();
            if (simpleMode) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            binding.ivLevel.setLayoutParams(params);
        }
        if (binding.rvTyphoonList.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.rvTyphoonList.getLayoutParams();
            // The opposite rule is removed before the new one is added, so centring and start
            // alignment are never set together.
            if (simpleMode) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
            }
            binding.rvTyphoonList.setLayoutParams(params);
        }
    }

    /**
     * A tap on the row that is already selected is ignored. Other taps pass shouldScroll = true so
     * the list animates to the row.
     */
    private void onTypeItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (currentPosition == position) {
            return;
        }
        selectType(position, true);
    }

    private void onLocateClick(View view) {
        dispatchLocate();
    }

    private void onExpandToggleClick(View view) {
        toggleExpanded();
    }

    private void onLevelIconClick(View view) {
        showTutorial(getContext());
    }

    /**
     * Appends the selected type's type value as the "type" parameter to the tutorial URL. Nothing
     * opens if the URL is empty, if no type is selected, or if the built URL is empty.
     */
    private void openTutorialUrl(Context context) {
        WeatherMapTypeEnum wmte = mapManager.getSelectedMapType();
        String tutorialHtmlUrl = mapManager.getTutorialUrlLiveData().getValue();
        if (StringUtils.isNotEmpty(tutorialHtmlUrl) && wmte != null) {
            String tutorialUrl = UrlParamBuilder.appendParam(tutorialHtmlUrl, "type", wmte.getType());
            Trace.debug(TAG, "tutorialUrl:" + tutorialUrl);
            if (StringUtils.isNotEmpty(tutorialUrl)) {
                WeatherRouter.openWebLink(context, tutorialUrl);
            }
        }
    }

    private void onTutorialIconClick(View view) {
        showTutorial(getContext());
    }

    /**
     * Flips the shared static flag, and updateSatelliteUi writes it back and relabels the button.
     * In live mode the current content mode is applied again, because updateSatelliteUi →
     * refreshTypeItem resets panel and search visibility without regard to simple mode.
     */
    private void onSatelliteToggleClick(View view) {
        boolean newSatelliteMode = !WeatherMapManager.isSatelliteModeEnabled();
        updateSatelliteUi(newSatelliteMode);
        if (toolsListener != null) {
            toolsListener.onSatelliteModeChanged(newSatelliteMode);
        }
        if (liveMode && contentListener != null) {
            contentListener.onContentModeChanged(mapManager.isSimpleMode());
        }
        trackSatelliteSwitch(newSatelliteMode);
    }

    private void onLegendGuideClick(View view) {
        if (toolsListener != null) {
            toolsListener.onLegendGuideClick();
        }
    }

    private void onTutorialLiveDataChanged(String s) {
        updateTutorialVisibility();
    }

    /**
     * Used from a posted Runnable, so the index is checked against the adapter when it actually
     * runs.
     */
    private void scrollToTyphoon(int index) {
        if (isValidTyphoonPosition(index)) {
            binding.rvTyphoonList.smoothScrollToPosition(index);
        }
    }

    /**
     * Back from the page a jump type opened: selects again the type shown before it.
     */
    public void restoreLastType() {
        // lastPosition stays -1 until a selection has moved away from a non-jump type.
        if (lastPosition >= 0) {
            selectType(lastPosition, false);
        }
    }

    public void resetPosition() {
        // Does nothing if position 0 is already selected, apart from clearing initialSelection.
        selectType(0, false);
    }

    /**
     * Linear search by identity. The first match wins, and smooth is passed through as
     * shouldScroll. Returns false for a null type, an empty or null list, or a type that is not in
     * the list.
     */
    public boolean selectMapType(WeatherMapTypeEnum mapTypeEnum, boolean smooth) {
        if (mapTypeEnum != null && CollectionUtil.isNotEmpty(typeList)) {
            for (int i = 0; i < typeList.size(); i++) {
                if (typeList.get(i) == mapTypeEnum) {
                    selectType(i, smooth);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Equal positions return early. Otherwise this records the previous position, moves the
     * highlight, scrolls, notifies and tracks, then refreshes the dependent panels. shouldScroll
     * chooses between an animated scroll and an instant jump.
     */
    public void selectType(int position, boolean shouldScroll) {
        if (currentPosition == position) {
            initialSelection = false;
            return;
        }
        // The outgoing type is read before the listener is notified. A position is recorded only
        // when leaving a non-jump type. For example, going from row 2 (normal) to row 5 (jump)
        // stores 2, and restoreLastType selects 2 again.
        if (!mapManager.getSelectedMapType().isJumpTypeEnum()) {
            lastPosition = currentPosition;
        }
        currentPosition = position;
        if (typeAdapter != null) {
            typeAdapter.setSelectedPosition(position);
            // A full refresh lets both the old and the new highlighted rows redraw.
            typeAdapter.notifyDataSetChanged();
        }
        if (binding.rcvTypeList.getLayoutManager() instanceof CenterLayoutManager) {
            if (shouldScroll) {
                binding.rcvTypeList.smoothScrollToPosition(position);
            } else {
                binding.rcvTypeList.scrollToPosition(position);
            }
        }

        // Before the adapter exists nothing is sent. A null item, which means a position outside
        // the data, skips both the callback and the click tracking.
        if (toolsListener != null && typeAdapter != null) {
            WeatherMapTypeEnum type = typeAdapter.getItem(position);
            if (type != null) {
                toolsListener.onTypeSelected(type, initialSelection);
                initialSelection = false;
                trackItemClick(type.getName());
            }
        }

        // 落地页不为空，则不刷新
        if (!mapManager.getSelectedMapType().isJumpTypeEnum()) {
            refreshTypeItem(position);
        }
    }

    /**
     * The persisted expanded flag is restored before the height is computed. refreshTypeItem(0)
     * updates the dependent panels for the first row without changing currentPosition. Before
     * initialization only the field is stored.
     */
    public void setTypeList(List<WeatherMapTypeEnum> typeList) {
        this.typeList = typeList;
        expanded = WeatherMapManager.isToolsExpanded();
        if (typeAdapter != null) {
            typeAdapter.setNewData(typeList);
            updateListHeight();
            updateToggleUi();
            refreshTypeItem(0);
        }
    }

    /**
     * The adapter gets the data first, so the scroll search sees the new list. The list is shown
     * only when it has items and the manager enables it. Each such update also logs a show event.
     */
    public void setTyphoonListData(List<DTOTyphoon> typhoonList) {
        if (typhoonAdapter != null) {
            typhoonAdapter.setNewData(typhoonList);
        }
        if (CollectionUtil.isNotEmpty(typhoonList) && mapManager.isTyphoonListEnabled()) {
            binding.rvTyphoonList.setVisibility(View.VISIBLE);
            scrollToSelectedTyphoon();
            TyphoonStatistics.onTyphoonPredictShow();
        } else {
            binding.rvTyphoonList.setVisibility(View.GONE);
        }
    }

    /**
     * The simple-mode button exists only in live mode, and live mode changes the typhoon list's
     * top margin.
     */
    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        binding.sslSimpleMode.setVisibility(liveMode ? VISIBLE : GONE);
        updateTyphoonTopMargin();
    }

    public void setOnTypeSelectListener(OnToolsClickListener toolClickListener) {
        this.toolsListener = toolClickListener;
    }

    public Rect getTypeVisibleRect() {
        return null;
    }

    /**
     * Uses the manager's selected type rather than the item at currentPosition.
     */
    public void refreshLevelIcon() {
        updateLevelIcon(mapManager.getSelectedMapType());
    }

    /**
     * Rebinds every chip, then finds the first valid typhoon whose code matches the stored one.
     * The scroll is posted so it runs after the pending layout pass. For example, with codes [101,
     * 102, 105] and 102 stored, index 1 is scrolled to.
     */
    public void scrollToSelectedTyphoon() {
        if (typhoonAdapter == null) {
            return;
        }
        List<DTOTyphoon> list = typhoonAdapter.getData();
        if (!CollectionUtil.isNotEmpty(list)) {
            return;
        }
        typhoonAdapter.notifyDataSetChanged();
        int cursor = mapManager.getTyphoonCode();
        for (int i = 0; i < list.size(); i++) {
            DTOTyphoon typhoon = list.get(i);
            if (DTOBaseModel.isValidate(typhoon) && typhoon.getCode() == cursor) {
                int index = i;
                binding.rvTyphoonList.post(() -> scrollToTyphoon(index));
                break;
            }
        }
    }

    /**
     * The label is the text updateSatelliteUi sets on the button for the new mode, "地图" when
     * satellite is on and "卫星" when it is off.
     */
    private void trackSatelliteSwitch(boolean satelliteEnabled) {
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("satelliteMap")
                .setPage("weatherMapPage")
                .setLabel(satelliteEnabled ? "地图" : "卫星"));
    }

    /**
     * Called before toggleExpanded flips the flag, so the label is the button text at tap time,
     * such as "收起" when collapsing.
     */
    private void trackShowMore() {
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("showMore")
                .setPage("weatherMapPage")
                .setLabel(binding.tvMore.getText().toString()));
    }

    /**
     * Out-of-range positions, null items and types already logged are skipped. The extra field
     * records whether the list was expanded ("展开") or collapsed ("收起") at exposure time.
     */
    private void trackItemShown(int position) {
        if (typeAdapter == null || position < 0 || position >= typeAdapter.getItemCount()) {
            return;
        }

        WeatherMapTypeEnum type = typeAdapter.getItem(position);
        if (type == null || shownTypes.contains(type)) {
            return;
        }
        shownTypes.add(type);
        Analytics.track(new AnalyticsEvent()
                .setAction("show")
                .setTarget("itemList")
                .setPage("weatherMapPage")
                .setLabel(type.getName())
                .setExtra(expanded ? "展开" : "收起"));
    }

    private void trackItemClick(String item) {
        Analytics.track(new AnalyticsEvent()
                .setAction("click")
                .setTarget("itemList")
                .setPage("weatherMapPage")
                .setLabel(item));
    }

    /**
     * The locate click is logged as "定位" even when no listener is set.
     */
    private void dispatchLocate() {
        if (toolsListener != null) {
            toolsListener.onLocateButtonClicked();
        }
        trackItemClick("定位");
    }

    /**
     * The search click is logged as "搜索" even when the city helper could not be created.
     */
    private void dispatchSearch() {
        if (cityHelper != null) {
            cityHelper.showSearch();
        }
        trackItemClick("搜索");
    }

    /**
     * A level icon of 0 means the type has no resource, so the icon is hidden rather than set to
     * an empty image.
     */
    private void updateLevelIcon(WeatherMapTypeEnum typeEnum) {
        if (typeEnum == null || typeEnum.getLevelIcon() == 0) {
            binding.ivLevel.setVisibility(GONE);
        } else {
            binding.ivLevel.setImageResource(typeEnum.getLevelIcon());
            binding.ivLevel.setVisibility(VISIBLE);
        }
    }

    private void updateToggleUi() {
        binding.ivModeMore.setRotation(expanded ? 180F : 0F);
        binding.tvMore.setText(expanded ? "收起" : "更多");
    }

    /**
     * The flag is written before the icons are swapped. The icon and the label name the mode a tap
     * would switch to: the normal-mode icon and "地图" while satellite mode is on.
     */
    private void updateSatelliteUi(boolean satelliteMode) {
        WeatherMapManager.setSatelliteModeEnabled(satelliteMode);
        binding.ivSatelliteMode.setImageResource(satelliteMode ? MapModeIcons.getNormalModeIcon() : MapModeIcons.getSatelliteModeIcon());
        refreshTypeItem(currentPosition);
        binding.tvSatelliteMode.setText(satelliteMode ? "地图" : "卫星");
    }

    /**
     * Search is hidden in simple mode and for the typhoon and earthquake types, and shown
     * otherwise.
     */
    private void updateSearchVisibility() {
        if (mapManager.isSimpleMode()) {
            binding.sslSearch.setVisibility(View.GONE);
        } else {
            binding.sslSearch.setVisibility(mapManager.isTyphoonType() || mapManager.isEarthquakeType() ? View.GONE : View.VISIBLE);
        }
    }

    private void updateTutorialVisibility() {
        binding.ivTutorial.setVisibility(isTutorialAvailable() ? View.VISIBLE : View.GONE);
    }

    /**
     * The typhoon and earthquake panels are set from the manager's current type only, without
     * regard to simple mode. The legend also follows the manager's type rather than the adapter
     * item.
     */
    private void refreshTypeItem(int position) {
        if (typeAdapter == null) {
            return;
        }
        WeatherMapTypeEnum currentType = typeAdapter.getItem(position);
        updateLevelIcon(currentType);
        updateTutorialVisibility();
        binding.cvTyphoonTools.setVisibility(mapManager.isTyphoonType() ? View.VISIBLE : View.GONE);
        binding.cvEarthQuakeTools.setVisibility(mapManager.isEarthquakeType() ? View.VISIBLE : View.GONE);
        binding.cvLegend.updateLegend(mapManager.getSelectedMapType());
        updateSearchVisibility();
        updateTyphoonTopMargin();
    }

    /**
     * The click is tracked before the flip so the label reflects the old state. The new state is
     * persisted. When collapsing, the selected row is scrolled to the top with offset 0 so it
     * stays visible in the shorter list.
     */
    private void toggleExpanded() {
        trackShowMore();
        expanded = !expanded;
        updateListHeight();
        updateToggleUi();
        WeatherMapManager.saveToolsStatus(expanded);
        if (!expanded && typeAdapter != null && binding.rcvTypeList.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) binding.rcvTypeList.getLayoutManager()).scrollToPositionWithOffset(typeAdapter.getSelectedPosition(), 0);
        }
    }

    /**
     * Two types or fewer, or a null list, always get the collapsed height and the adapter is
     * handed the list again. Otherwise the height follows expanded. For example, three types while
     * expanded on a tablet gives 212dp.
     */
    private void updateListHeight() {
        ViewGroup.LayoutParams layoutParams = binding.rcvTypeList.getLayoutParams();
        if (typeList == null || typeList.size() <= 2) {
            if (typeAdapter != null) {
                typeAdapter.setNewData(typeList);
            }
            layoutParams.height = COLLAPSED_HEIGHT;
        } else {
            layoutParams.height = expanded ? EXPANDED_HEIGHT : COLLAPSED_HEIGHT;
        }
        binding.rcvTypeList.setLayoutParams(layoutParams);
    }

    /**
     * Only runs while the context is alive. The web tutorial takes precedence and also sets the
     * bubble preference. Meteorology and cloud-like types fall back to the dialog. Any other type
     * does nothing.
     */
    private void showTutorial(Context context) {
        if (!AppContextProvider.isContextAlive(context)) {
            return;
        }
        if (mapManager.hasWebTutorial()) {
            PrefsHelper.getInstance().saveBoolean(TUTORIAL_BUBBLE_KEY, true);
            openTutorialUrl(context);
        } else if (mapManager.isMeteorologyType() || mapManager.isCloudLikeType()) {
            DialogUtil.show(context, new WeatherMapTutorialDialog());
        }
    }

    /**
     * The margin is 15dp outside live mode. In live mode it is 90dp when the type has a web
     * tutorial and 115dp otherwise.
     */
    private void updateTyphoonTopMargin() {
        if (binding.rvTyphoonList.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.rvTyphoonList.getLayoutParams();
            float topMarginDp = 15f;
            if (liveMode) {
                topMarginDp = mapManager.hasWebTutorial() ? 90F : 115F;
            }
            layoutParams.topMargin = DensityUtil.dpToPx(topMarginDp);
            binding.rvTyphoonList.setLayoutParams(layoutParams);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onInitializeCompleted(View root) {
        applyTextStyles();
        mapManager = WeatherMapManager.getInstance();
        initSatelliteMode();
        initCityHelper();

        binding.llLocation.setOnClickListener(this::onLocateClick);
        binding.llMore.setOnClickListener(this::onExpandToggleClick);
        binding.ivLevel.setOnClickListener(this::onLevelIconClick);
        binding.ivTutorial.setOnClickListener(this::onTutorialIconClick);
        binding.llSatelliteMode.setOnClickListener(this::onSatelliteToggleClick);
        binding.cvLegend.setOnGuideClickListener(this::onLegendGuideClick);

        mapTypeObserver = this::onTutorialLiveDataChanged;
        mapManager.getTutorialUrlLiveData().observeForever(mapTypeObserver);
        initTypeList();
        initTyphoonList();
        bindListeners();
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_weather_map_tools;
    }

    @Override
    protected void onDetachedFromWindow() {
        shownTypes.clear();
        if (exposeUtil != null) {
            exposeUtil.release();
            exposeUtil = null;
        }
        mapManager.removeContentModeListener(contentListener);
        if (mapTypeObserver != null) {
            mapManager.getTutorialUrlLiveData().removeObserver(mapTypeObserver);
        }
        EventBus.unregister(this);
        super.onDetachedFromWindow();
    }
}
