/*
 * Shows, over a weather map in typhoon mode, a horizontal row of forecast-source tabs and a
 * vertical list of forecast path points for the typhoon and source currently held by the
 * WeatherMapManager singleton. Every rebuild goes through refreshData, which saves both lists'
 * scroll positions, reloads source codes and forecast points, rebuilds the list items and posts a
 * restore of the scroll positions. The first list item is a spacer as tall as the view minus the
 * header and footer heights, and a touch that starts on it is refused so the map underneath gets
 * it. Sources other than "china" and multi-model are gated by a member check that locks vertical
 * scrolling and shows a guide when the function is disabled.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonForecast;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.databinding.ViewWeatherMapTyphoonOperationBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.user.member.MemberFuncInterceptor;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOTyphoonMarkerData;
import com.zalrevio.module.weather.map.statistics.TyphoonStatistics;
import com.zalrevio.module.weather.map.util.MapModeIcons;
import com.zalrevio.module.weather.map.util.TyphoonUtils;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaDecoration;
import com.zalrevio.view.CenterLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TyphoonOperationView extends BaseFrameLayout<ViewWeatherMapTyphoonOperationBinding> {

    /**
     * Horizontal gap in pixels placed before every source tab except the first one.
     */
    private static final int ITEM_SPACING = DensityUtil.dp2px(14f);
    /**
     * Header part of the collapsed strip, in pixels; the larger dp value is used for the tall
     * layout or the font-size test group A.
     */
    private static final int headerHeight = DensityUtil.dp2px(
            TQPlatform.useTallLayout() || AbTestManager.isQxbFontSizeGroupA()
                    ? 73f : 64f);
    /**
     * Footer part of the collapsed strip; header plus footer is the height that stays visible
     * below the spacer.
     */
    private static final int footerHeight = DensityUtil.dp2px(
            TQPlatform.useTallLayout() || AbTestManager.isQxbFontSizeGroupA()
            ? 78f : 72f);
    private final WeatherMapManager weatherMapManager = WeatherMapManager.getInstance();
    /**
     * Ordered, duplicate-free source codes shown as tabs: "multi_model" first when present, then
     * "china", then other station codes in forecast-list order.
     */
    private final List<String> sourceCodes = new ArrayList<>();
    /**
     * Only the valid forecast points of the current source; left empty for the multi-model source.
     */
    private final List<DTOTyphoonPathPoint> pathPoints = new ArrayList<>();
    /**
     * Rows of the vertical list; the adapter always receives a copy, so this list can be cleared
     * and rebuilt freely.
     */
    private final List<TyphoonItem> items = new ArrayList<>();
    private BaseMultiItemQuickAdapter<TyphoonItem, BaseViewHolder> pathAdapter;
    private BaseQuickAdapter<String, BaseViewHolder> sourceAdapter;
    /**
     * Taken from the source-header row's view holder when it is bound, so it stays null until that
     * row has been bound once.
     */
    private RecyclerView sourceRecyclerView;
    private LinearLayoutManager layoutManager;
    private int contentHeight;
    /**
     * A saved position of -1 means nothing is saved and the matching restore step does nothing.
     */
    private int savedSourcePosition = -1;
    private int savedSourceOffset = 0;
    private int savedPathPosition = -1;
    private int savedPathOffset = 0;
    /**
     * While true, binding the source header skips restoring the saved tab offset so it does not
     * override the pending centering on the selected tab; scrollToSourcePosition clears it.
     */
    private boolean smoothCenterPending = false;
    /**
     * Read by ScrollLockLayoutManager on every vertical scroll check; only
     * setTyphoonContentScrollEnabled writes it.
     */
    private boolean scrollEnabled = true;
    @Nullable
    private OnTyphoonOperateListener operateListener;
    private MemberFuncInterceptor memberInterceptor;
    private WeatherMapManager.ContentModeListener contentModeListener;
    /**
     * Source codes whose first list scroll has already been reported; created lazily and kept for
     * the life of the view, so each code is reported at most once.
     */
    private HashSet<String> reportedSources;

    public TyphoonOperationView(Context context) {
        super(context);
    }

    public TyphoonOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyphoonOperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds and then smoothly scrolls the tab row to the selected source instead of restoring
     * its earlier offset.
     */
    public void refreshSmooth() {
        refreshData(true);
    }

    /**
     * Rebuilds while keeping the tab row where it was scrolled.
     */
    public void refresh() {
        refreshData(false);
    }

    /**
     * The list is used only to decide whether to show; the content itself is read from the
     * manager's selected typhoon. Any open member guide is dismissed first so it does not outlive
     * the old data.
     */
    public void setTyphoons(@Nullable List<DTOTyphoon> typhoons) {
        if (memberInterceptor != null) {
            memberInterceptor.dismiss();
        }
        boolean showEditView = shouldShow(typhoons);
        if (showEditView) {
            refresh();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Returns true to consume the marker click. A forecast point of a non-"china" source goes
     * through when the member function is on (scrolling unlocked, guide dismissed), and otherwise
     * the guide is shown and the click is consumed. A historical point only recomputes the scroll
     * lock for the current source; every other marker passes through.
     */
    public boolean interceptMarkerClick(@Nullable DTOTyphoonMarkerData markerData) {
        if (isForecastPointFromOtherSource(markerData)) {
            if (isMemberFuncEnabled()) {
                setTyphoonContentScrollEnabled(true);
                if (memberInterceptor != null) {
                    memberInterceptor.dismiss();
                }
                return false;
            } else {
                showMemberGuide();
                return true;
            }
        }
        if (isHistoricalPathPoint(markerData)) {
            updateScrollEnabled();
        }
        return false;
    }

    /**
     * Does nothing when already at the top. Clearing the saved path position keeps a later refresh
     * from jumping back down, and stopScroll ends any fling before the jump.
     */
    public void scrollToTop() {
        if (binding == null || layoutManager == null) {
            return;
        }
        if (isListAtTop()) {
            return;
        }
        savedPathPosition = -1;
        savedPathOffset = 0;
        binding.rvTyphoonContent.stopScroll();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * While the member guide is visible, touches are handled normally so the guide stays usable.
     * Otherwise a DOWN event inside the spacer row returns false, so this view does not take the
     * gesture and Android does not send it the rest of that gesture, leaving it to the views
     * underneath.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (binding.flMemberGuide.getVisibility() == VISIBLE) {
            return super.dispatchTouchEvent(event);
        }
        if (event != null
                && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && isTouchOnList(event)) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected ViewWeatherMapTyphoonOperationBinding inflateBinding() {
        return ViewWeatherMapTyphoonOperationBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_weather_map_typhoon_operation;
    }

    /**
     * Unregisters from the manager singleton so it no longer keeps a reference to this detached
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        weatherMapManager.removeContentModeListener(contentModeListener);
    }

    /**
     * The guide container's bottom margin equals the collapsed header-plus-footer height so the
     * guide sits above that strip. Views and adapters are created before the mode listener is
     * registered, because the listener reads sourceAdapter.
     */
    @Override
    protected void onInitializeCompleted(View rootView) {
        if (binding.flMemberGuide.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) binding.flMemberGuide.getLayoutParams();
            layoutParams.bottomMargin = getCollapsedVisibleHeight();
            binding.flMemberGuide.setLayoutParams(layoutParams);
        }
        setupViews();
        contentModeListener = this::updateVisibilityForMode;
        WeatherMapManager.getInstance().addContentModeListener(contentModeListener);
    }

    public void setOnTyphoonOperateListener(@Nullable OnTyphoonOperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * Shows only in typhoon mode, with a non-empty list and a valid selected typhoon.
     */
    private boolean shouldShow(@Nullable List<DTOTyphoon> typhoons) {
        return weatherMapManager.isTyphoonType()
                && CollectionUtil.isNotEmpty(typhoons)
                && canShow();
    }

    /**
     * True hides this view. False shows it again only in typhoon mode when the tab adapter already
     * holds data; nothing is reloaded here.
     */
    private void updateVisibilityForMode(boolean typhoonContentVisible) {
        if (typhoonContentVisible) {
            setVisibility(View.GONE);
        } else {
            // 台风模式且来源列表有数据时恢复显示
            if (WeatherMapManager.getInstance().isTyphoonType()
                    && sourceAdapter != null
                    && CollectionUtil.isNotEmpty(sourceAdapter.getData())) {
                setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean canShow() {
        return weatherMapManager.isTyphoonType()
                && TyphoonUtils.isValidTyphoon(weatherMapManager.getSelectedTyphoon());
    }

    /**
     * The order matters: a view that was hidden gets its saved positions reset so stale offsets
     * are not restored, and scroll positions are read before the data is replaced. When the height
     * is not yet known, the method returns after posting refresh(), which reruns everything on the
     * non-smooth path; the tab adapter has already been updated but the path rows have not. The
     * final restore is posted so it runs after the list has laid out the new rows.
     */
    private void refreshData(boolean smoothCenterSourceItem) {
        if (!canShow()) {
            setVisibility(View.GONE);
            return;
        }
        boolean changedToVisible = getVisibility() != VISIBLE;
        setVisibility(View.VISIBLE);
        // 切换到可显示状态时重置滚动位置
        if (changedToVisible) {
            savedPathPosition = -1;
            savedPathOffset = 0;
            savedSourcePosition = -1;
            savedSourceOffset = 0;
        }
        DTOTyphoon selectedTyphoon = weatherMapManager.getSelectedTyphoon();
        // Saving the tab offset is skipped for the smooth path because that path scrolls to the
        // selected tab instead.
        if (!smoothCenterSourceItem) {
            saveSourceScrollPosition();
        }
        updateScrollEnabled();
        saveScrollPosition();
        // Set before the adapters rebind, since convertSourceHeader checks it while binding the
        // header row.
        smoothCenterPending = smoothCenterSourceItem;
        // Copied because loadSourceCodes clears sourceCodes in place.
        List<String> oldSourceCodes = new ArrayList<>(sourceCodes);
        loadSourceCodes(selectedTyphoon);
        if (sourceAdapter != null) {
            // With the same codes only the bindings are refreshed (for example, the selected tab
            // changes); a different set replaces the data with a copy.
            if (oldSourceCodes.equals(sourceCodes)) {
                sourceAdapter.notifyDataSetChanged();
            } else {
                sourceAdapter.setNewData(new ArrayList<>(sourceCodes));
            }
        }
        loadPathPoints(selectedTyphoon, weatherMapManager.getSourceCode());
        // contentHeight sizes the spacer row, so the rows are not rebuilt until the view has a
        // real height.
        if (!ensureHeightMeasured()) {
            return;
        }
        if (pathAdapter != null) {
            buildPathItems();
            pathAdapter.setNewData(new ArrayList<>(items));
        }
        binding.rvTyphoonContent.post(() -> this.restoreScrollState(smoothCenterSourceItem));
    }

    /**
     * Assumes a non-null typhoon, which canShow has already checked. Example: with multi-model and
     * China forecasts present and valid forecasts whose station codes are X, china, X, Y, the
     * result is multi_model, china, X, Y. Entries coded "china" or "multi_model" in the forecast
     * list are always skipped, even when the matching flag check fails.
     */
    private void loadSourceCodes(DTOTyphoon selectedTyphoon) {
        sourceCodes.clear();
        if (TyphoonUtils.hasMultiModelForecast(selectedTyphoon)) {
            // 多模型预测
            sourceCodes.add("multi_model");
        }
        if (TyphoonUtils.hasChinaForecast(selectedTyphoon)) {
            // 中国预测
            sourceCodes.add("china");
        }
        if (selectedTyphoon.getPathInfo() != null
                && CollectionUtil.isNotEmpty(selectedTyphoon.getPathInfo().getTmForecastList())) {
            for (DTOTyphoonForecast forecast : selectedTyphoon.getPathInfo().getTmForecastList()) {
                if (TyphoonUtils.isValidForecast(forecast)
                        && !TextUtils.equals(forecast.getStationCode(), "china")
                        && !TextUtils.equals(forecast.getStationCode(), "multi_model")
                        && !sourceCodes.contains(forecast.getStationCode())) {
                    sourceCodes.add(forecast.getStationCode());
                }
            }
        }
    }

    /**
     * Example: height 800 px and a collapsed height of 300 px give a spacer of 500 px; a view
     * shorter than the collapsed strip gets 0. A zero height posts a retry and returns false.
     */
    private boolean ensureHeightMeasured() {
        if (getHeight() <= 0) {
            post(this::refresh);
            return false;
        }
        contentHeight = Math.max(0, getHeight() - getCollapsedVisibleHeight());
        return true;
    }

    /**
     * The saved position is clamped to the last tab when the list has shrunk: saved 5 with 3 codes
     * scrolls to 2. savedSourceOffset is read when the posted scroll runs, not when it is posted.
     */
    private void scrollToSavedSource() {
        if (sourceRecyclerView == null
                || !(sourceRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (savedSourcePosition == -1 || !CollectionUtil.isNotEmpty(sourceCodes)) {
            return;
        }
        int position = Math.min(savedSourcePosition, sourceCodes.size() - 1);
        LinearLayoutManager manager =
                (LinearLayoutManager) sourceRecyclerView.getLayoutManager();
        sourceRecyclerView.post(() -> scrollToOffset(manager, position));
    }

    /**
     * The offset is the first visible tab's left edge minus the padding, so it is negative when
     * that tab is partly off screen. For example, -20 passed back to scrollToPositionWithOffset
     * restores the same partial scroll. With no visible item, the old values are kept.
     */
    private void saveSourceScrollPosition() {
        if (sourceRecyclerView == null
                || !(sourceRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager =
                (LinearLayoutManager) sourceRecyclerView.getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        if (position == -1) {
            return;
        }
        View firstVisibleView = manager.findViewByPosition(position);
        savedSourcePosition = position;
        savedSourceOffset = firstVisibleView == null
                ? 0
                : firstVisibleView.getLeft() - sourceRecyclerView.getPaddingLeft();
    }

    /**
     * Row 0 is always the spacer, which isTouchOnList and the touch handling depend on, and row 1
     * is always the source header. The multi-model source adds a tip and never adds path rows. For
     * each point, the trend compares its power with the last positive reference, starting from the
     * typhoon's current point; a -1 power does not replace the reference. Example: current 5 and
     * powers 6, -1, 4 give trends 1, 0, -1.
     */
    private void buildPathItems() {
        items.clear();
        items.add(TyphoonItem.spacer());
        items.add(TyphoonItem.sourceHeader());
        if (weatherMapManager.isMultiModelSource()) {
            items.add(TyphoonItem.multiModelTip());
        }
        if (!shouldBuildPathItems()) {
            return;
        }
        int previousPowerValue = getCurrentTyphoonPowerValue();
        for (int i = 0; i < pathPoints.size(); i++) {
            DTOTyphoonPathPoint pathPoint = pathPoints.get(i);
            int currentPowerValue = pathPoint.getPowerValue();
            int trend = compareTrend(currentPowerValue, previousPowerValue);
            if (currentPowerValue != -1) {
                previousPowerValue = currentPowerValue;
            }
            items.add(TyphoonItem.path(
                    pathPoint,
                    trend,
                    i == 0,
                    i == pathPoints.size() - 1));
        }
    }

    /**
     * Returns 1 for a rise, -1 for a drop and 0 for equal values, or when either value is 0 or
     * below, so unknown powers show no trend icon.
     */
    private int compareTrend(int currentPower, int previousPower) {
        if (currentPower > 0 && previousPower > 0) {
            if (currentPower > previousPower) {
                return 1;
            }
            if (currentPower < previousPower) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Returns -1 when the current source has no valid current point, which makes the first row's
     * trend 0.
     */
    private int getCurrentTyphoonPowerValue() {
        DTOTyphoon typhoon = weatherMapManager.getSelectedTyphoon();
        DTOTyphoonPathPoint pathPoint = weatherMapManager.getTyphoonPathPoint(typhoon, weatherMapManager.getSourceCode());
        return DTOBaseModel.isValidate(pathPoint) ? pathPoint.getPowerValue() : -1;
    }

    private boolean shouldBuildPathItems() {
        return !weatherMapManager.isMultiModelSource() && CollectionUtil.isNotEmpty(pathPoints);
    }

    /**
     * Keeps the source's order and drops invalid and non-forecast points. The multi-model code, or
     * a source without points, leaves the list empty.
     */
    private void loadPathPoints(DTOTyphoon selectedTyphoon, String sourceCode) {
        pathPoints.clear();
        if (TextUtils.equals(sourceCode, "multi_model")) {
            return;
        }
        List<DTOTyphoonPathPoint> sourcePathPoints =
                weatherMapManager.getTyphoonPathPoints(selectedTyphoon, sourceCode);
        if (!CollectionUtil.isNotEmpty(sourcePathPoints)) {
            return;
        }
        List<DTOTyphoonPathPoint> validForecastPoints = new ArrayList<>();
        for (DTOTyphoonPathPoint pathPoint : sourcePathPoints) {
            if (DTOBaseModel.isValidate(pathPoint)
                    && pathPoint.isForecastPoint()) {
                validForecastPoints.add(pathPoint);
            }
        }
        pathPoints.addAll(validForecastPoints);
    }

    /**
     * Scrolling is allowed for the "china" source, the multi-model source, or when the member
     * function is enabled; otherwise the list is locked.
     */
    private void updateScrollEnabled() {
        boolean enabled = TextUtils.equals(weatherMapManager.getSourceCode(), "china")
                || (weatherMapManager.isMultiModelSource()
                || isMemberFuncEnabled());
        setTyphoonContentScrollEnabled(enabled);
    }

    private boolean isMemberFuncEnabled() {
        return MemberFuncManager.getInstance()
                .getMemberFuncStatus("mapTyphoon")
                .isEnable();
    }

    /**
     * Same as saveSourceScrollPosition but vertical: the offset is the first visible row's top
     * minus the list's top padding.
     */
    private void saveScrollPosition() {
        if (layoutManager == null) {
            return;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == -1) {
            return;
        }
        View firstVisibleView = layoutManager.findViewByPosition(position);
        savedPathPosition = position;
        savedPathOffset = firstVisibleView == null
                ? 0
                : firstVisibleView.getTop() - binding.rvTyphoonContent.getPaddingTop();
    }

    /**
     * The path list is restored first; then the tab row is either centered on the selected tab or
     * returned to its saved offset.
     */
    private void restoreScrollState(boolean smoothCenterSourceItem) {
        restoreSavedPathPosition();
        if (smoothCenterSourceItem) {
            scrollToSelectedSource(true);
        } else {
            scrollToSavedSource();
        }
    }

    /**
     * The position is clamped to the last row, so a saved row beyond a shorter list lands on the
     * final row.
     */
    private void restoreSavedPathPosition() {
        if (layoutManager == null || savedPathPosition == -1 || !CollectionUtil.isNotEmpty(items)) {
            return;
        }
        int position = Math.min(savedPathPosition, items.size() - 1);
        layoutManager.scrollToPositionWithOffset(position, savedPathOffset);
    }

    /**
     * Counts as at the top when there is no layout manager or no visible row. Past row 0 it is not
     * at the top; on row 0 it is at the top only if that row's top has not moved above the top
     * padding.
     */
    private boolean isListAtTop() {
        if (binding == null || layoutManager == null) {
            return true;
        }
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == RecyclerView.NO_POSITION) {
            return true;
        }
        if (firstVisibleItem > 0) {
            return false;
        }
        View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItem);
        return firstVisibleView == null
                || firstVisibleView.getTop() >= binding.rvTyphoonContent.getPaddingTop();
    }

    /**
     * Does nothing when the current source code is not among the tabs.
     */
    private void scrollToSelectedSource(boolean smooth) {
        if (sourceRecyclerView == null) {
            return;
        }
        int selectedPosition = getSelectedSourcePosition();
        if (selectedPosition == -1) {
            return;
        }
        sourceRecyclerView.post(() -> scrollToSourcePosition(smooth, selectedPosition));
    }

    /**
     * True only when the touch's y lies strictly inside the spacer row's bounds. Once the spacer
     * has scrolled off, its holder is null and the result is false.
     */
    private boolean isTouchOnList(MotionEvent event) {
        RecyclerView.ViewHolder spacerHolder =
                binding.rvTyphoonContent.findViewHolderForAdapterPosition(0);
        if (spacerHolder == null) {
            return false;
        }
        View spacerView = spacerHolder.itemView;
        return spacerView != null
                && spacerView.getTop() < event.getY()
                && event.getY() < spacerView.getBottom();
    }

    private int getSelectedSourcePosition() {
        String currentSourceCode = weatherMapManager.getSourceCode();
        for (int i = 0; i < sourceCodes.size(); i++) {
            if (TextUtils.equals(sourceCodes.get(i), currentSourceCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the offset saved by saveSourceScrollPosition for the tab being restored.
     */
    private void scrollToOffset(LinearLayoutManager manager, int position) {
        manager.scrollToPositionWithOffset(position, savedSourceOffset);
    }

    /**
     * Non-smooth scrolling centers the tab: with a list width of 1080 and a tab width of 200 the
     * offset is 440; a tab that is not laid out counts as width 0, giving 540, and a negative
     * offset is clamped to 0. Both branches clear the pending flag so later header binds restore
     * saved offsets again.
     */
    private void scrollToSourcePosition(boolean smooth, int position) {
        sourceRecyclerView.stopScroll();
        if (smooth) {
            sourceRecyclerView.smoothScrollToPosition(position);
        } else {
            RecyclerView.LayoutManager layoutManager = sourceRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int itemWidth = getItemWidth(position);
                int offset = (sourceRecyclerView.getWidth() - itemWidth) / 2;
                ((LinearLayoutManager) layoutManager)
                        .scrollToPositionWithOffset(position, Math.max(0, offset));
            } else {
                sourceRecyclerView.scrollToPosition(position);
            }
        }
        smoothCenterPending = false;
    }

    /**
     * Returns 0 when the tab's holder is not currently attached.
     */
    private int getItemWidth(int position) {
        if (sourceRecyclerView == null) {
            return 0;
        }
        RecyclerView.ViewHolder holder =
                sourceRecyclerView.findViewHolderForAdapterPosition(position);
        return holder == null || holder.itemView == null ? 0 : holder.itemView.getWidth();
    }

    /**
     * The flag takes effect through ScrollLockLayoutManager.canScrollVertically. When locking,
     * stopScroll halts a fling that is already running, which the flag alone would not stop.
     */
    private void setTyphoonContentScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        binding.rvTyphoonContent.setNestedScrollingEnabled(enabled);
        if (!enabled) {
            binding.rvTyphoonContent.stopScroll();
        }
    }

    private int getCollapsedVisibleHeight() {
        return footerHeight + headerHeight;
    }

    /**
     * Each tab binding marks the tab whose code matches the manager's source as selected and shows
     * the VIP badge for non-members on every code except "china". A click routes to
     * onSourceSelected with that tab's code.
     */
    private void setupViews() {
        sourceAdapter =
                new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_weather_map_type_tab_item) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, String item) {
                        styleSourceTabView(helper);
                        boolean selected = TextUtils.equals(
                                weatherMapManager.getSourceCode(),
                                item);
                        boolean showVip = !AppConfigManager.getInstance().isMemberUser()
                                && !TextUtils.equals(
                                "china", item);
                        helper.setGone(R.id.iv_tab_vip, showVip);
                        helper.setText(R.id.tabText,
                                getSourceTitle(item));
                        helper.getView(R.id.tabText).setSelected(selected);
                        helper.getView(R.id.tabText).setOnClickListener(view ->
                                onSourceSelected(item));
                    }

                    // Restyles the tab only for font-size test group A; other groups keep the
                    // layout's own styling.
                    private void styleSourceTabView(@NonNull BaseViewHolder helper) {
                        if (!AbTestManager.isQxbFontSizeGroupA()) {
                            return;
                        }
                        TextView tabTextView = helper.getView(R.id.tabText);
                        ImageView ivTabVip = helper.getView(R.id.iv_tab_vip);
                        tabTextView.setBackgroundResource(R.drawable.weather_map_type_tab_bg_aitqyb_aitq_a);
                        MapModeIcons.MapTextStyles.styleTagButton(tabTextView);
                        MapModeIcons.MapTextStyles.setNegativeEndMargin(ivTabVip);
                    }
                };
        // This layout manager lets setTyphoonContentScrollEnabled lock vertical scrolling without
        // removing the adapter.
        layoutManager = new ScrollLockLayoutManager(getContext());
        binding.rvTyphoonContent.setLayoutManager(layoutManager);
        binding.rvTyphoonContent.setNestedScrollingEnabled(true);
        // 禁用默认动画
        binding.rvTyphoonContent.setItemAnimator(null);
        // 路径列表 Adapter
        pathAdapter = new TyphoonItemAdapter(new ArrayList<>());
        binding.rvTyphoonContent.setAdapter(pathAdapter);

        // Reports the first scroll-state change per source code; the multi-model source is never
        // reported and does not enter the set.
        binding.rvTyphoonContent.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (reportedSources == null) {
                            reportedSources = new HashSet<>();
                        }
                        String sourceCode = weatherMapManager.getSourceCode();
                        if (TextUtils.equals(sourceCode, "multi_model")) {
                            return;
                        }
                        if (!reportedSources.contains(sourceCode)) {
                            reportedSources.add(sourceCode);
                            TyphoonStatistics.onTyphoonPredictionSlide(sourceCode);
                        }
                    }
                });
    }

    /**
     * The statistic records the tab's title, not its code. Selecting "china" dismisses the guide
     * and unlocks scrolling, while every other tab, including multi-model, runs the member check.
     * Tapping the already selected tab skips the refresh inside changeForecastSource but still
     * runs this branch.
     */
    private void onSourceSelected(String sourceCode) {
        TyphoonStatistics.onPredictionModelClick(getSourceTitle(
                sourceCode));
        changeForecastSource(sourceCode);
        if (TextUtils.equals(sourceCode, "china")) {
            if (memberInterceptor != null) {
                memberInterceptor.dismiss();
            }
            setTyphoonContentScrollEnabled(true);
        } else {
            showMemberGuide();
        }
    }

    /**
     * Needs an Activity context and returns silently otherwise. The interceptor and its guide
     * callbacks are created once, but the function listener is set again on each call before
     * checkFunc. When the guide is shown or the function is disabled, the list jumps to row 0, and
     * a disabled function also locks scrolling.
     */
    private void showMemberGuide() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (memberInterceptor == null) {
            memberInterceptor = new MemberFuncInterceptor((Activity) getContext());
            memberInterceptor.setFuncKey("mapTyphoon");
            memberInterceptor.setGuideContainer(binding.flMemberGuide);
            memberInterceptor.setMemberGuideViewListener(new MemberFuncInterceptor.MemberGuideViewListener() {
                @Override
                public void onShown() {
                    binding.flMemberGuide.bringToFront();
                    binding.rvTyphoonContent.scrollToPosition(0);
                }

                @Override
                public void onHidden() {
                }
            });
        }
        memberInterceptor.setMemberFuncListener(new MemberFuncInterceptor.MemberFuncListener() {
            @Override
            public void onFuncDisable() {
                setTyphoonContentScrollEnabled(false);
                binding.rvTyphoonContent.scrollToPosition(0);
            }

            @Override
            public void onFuncEnable() {
                setTyphoonContentScrollEnabled(true);
            }
        });
        memberInterceptor.checkFunc();
    }

    /**
     * Ignores an empty code or the current code. The manager is updated before refreshData because
     * refreshData reads the source code from the manager; the listener then gets the new source's
     * current point.
     */
    private void changeForecastSource(String sourceCode) {
        if (!StringUtils.isNotEmpty(sourceCode)
                || TextUtils.equals(
                weatherMapManager.getSourceCode(), sourceCode)) {
            return;
        }
        weatherMapManager.setSourceCode(sourceCode);
        refreshData(true);
        if (operateListener != null) {
            operateListener.onForecastSourceChanged(
                    weatherMapManager.getCurrentPathPoint());
        }
    }

    /**
     * The two fixed codes have fixed titles. Other codes use the forecast's tm text plus a suffix,
     * or an empty string when there is no valid forecast.
     */
    private String getSourceTitle(String sourceCode) {
        if (TextUtils.equals(sourceCode, "multi_model")) {
            return "多模型预测";
        } else if (TextUtils.equals(sourceCode, "china")) {
            return "中国预测";
        }
        DTOTyphoonForecast forecast =
                weatherMapManager.getTyphoonForecast(sourceCode);
        return DTOBaseModel.isValidate(forecast) ? forecast.getTm() + "预测" : "";
    }

    /**
     * True for a forecast point whose marker source code is anything other than "china", including
     * the multi-model code or a null code.
     */
    private boolean isForecastPointFromOtherSource(
            @Nullable DTOTyphoonMarkerData markerData) {
        return markerData != null
                && markerData.hasPathPoint()
                && markerData.getPathPoint() != null
                && markerData.getPathPoint().isForecastPoint()
                && !TextUtils.equals(
                markerData.getSourceCode(), "china");
    }

    /**
     * True when the marker carries a non-forecast path point, whatever its source.
     */
    private boolean isHistoricalPathPoint(
            @Nullable DTOTyphoonMarkerData markerData) {
        return markerData != null
                && markerData.hasPathPoint()
                && markerData.getPathPoint() != null
                && !markerData.getPathPoint().isForecastPoint();
    }

    /**
     * Called after the forecast source changes, with the new source's current point, which may be
     * null.
     */
    public interface OnTyphoonOperateListener {
        void onForecastSourceChanged(@Nullable DTOTyphoonPathPoint pathPoint);
    }

    /**
     * One row of the vertical list. Only TYPE_PATH rows carry a point; trend is -1, 0 or 1, and
     * isFirst and isLast select the first row's icon and hide the last row's connectors.
     */
    private static class TyphoonItem implements MultiItemEntity {
        static final int TYPE_SPACER = 0;
        static final int TYPE_SOURCE_HEADER = 1;
        static final int TYPE_MULTI_MODEL_TIP = 2;
        static final int TYPE_PATH = 3;

        private final int itemType;
        private final DTOTyphoonPathPoint pathPoint;
        private final int trend;
        private final boolean isFirst;
        private final boolean isLast;

        private TyphoonItem(int itemType, DTOTyphoonPathPoint pathPoint, int trend,
                            boolean isFirst, boolean isLast) {
            this.itemType = itemType;
            this.pathPoint = pathPoint;
            this.trend = trend;
            this.isFirst = isFirst;
            this.isLast = isLast;
        }

        static TyphoonItem sourceHeader() {
            return new TyphoonItem(TYPE_SOURCE_HEADER, null, 0, false, false);
        }

        static TyphoonItem multiModelTip() {
            return new TyphoonItem(TYPE_MULTI_MODEL_TIP, null,
                    0, false, false);
        }

        static TyphoonItem path(DTOTyphoonPathPoint pathPoint, int trend,
                                boolean isFirst,
                                boolean isLast) {
            return new TyphoonItem(TYPE_PATH, pathPoint, trend, isFirst, isLast);
        }

        static TyphoonItem spacer() {
            return new TyphoonItem(TYPE_SPACER, null, 0, false, false);
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Allows vertical scrolling only while scrollEnabled is true and the base manager also allows
     * it.
     */
    private class ScrollLockLayoutManager extends LinearLayoutManager {

        ScrollLockLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * Maps each TyphoonItem type to its own row layout and binds rows by view type.
     */
    private class TyphoonItemAdapter
            extends BaseMultiItemQuickAdapter<TyphoonItem, BaseViewHolder> {

        TyphoonItemAdapter(List<TyphoonItem> data) {
            super(data);
            addItemType(TyphoonItem.TYPE_SPACER,
                    R.layout.item_weather_map_typhoon_spacer);
            addItemType(TyphoonItem.TYPE_SOURCE_HEADER,
                    R.layout.item_weather_map_typhoon_source_header);
            addItemType(TyphoonItem.TYPE_MULTI_MODEL_TIP,
                    R.layout.item_weather_map_typhoon_multi_model_tip);
            addItemType(TyphoonItem.TYPE_PATH,
                    R.layout.item_weather_map_typhoon_path);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TyphoonItem item) {
            switch (helper.getItemViewType()) {
                case TyphoonItem.TYPE_SPACER:
                    convertSpacer(helper);
                    break;
                case TyphoonItem.TYPE_SOURCE_HEADER:
                    convertSourceHeader(helper);
                    break;
                case TyphoonItem.TYPE_MULTI_MODEL_TIP:
                    convertMultiModelTip(helper);
                    break;
                case TyphoonItem.TYPE_PATH:
                    convertPathItem(helper, item);
                    break;
            }
        }

        /**
         * The spacer takes contentHeight on every bind so it follows the latest measured height;
         * new layout params are created when the view has none.
         */
        private void convertSpacer(BaseViewHolder helper) {
            ViewGroup.LayoutParams layoutParams =
                    helper.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        contentHeight);
            } else {
                layoutParams.height = contentHeight;
            }
            helper.itemView.setLayoutParams(layoutParams);
        }

        /**
         * The tab list reference is refreshed on every bind because the header row's view can be
         * recycled or recreated. The horizontal layout manager is installed only once, together
         * with a WeatherMapTimeAreaDecoration.
         */
        private void convertSourceHeader(BaseViewHolder helper) {
            sourceRecyclerView =
                    helper.getView(R.id.rv_typhoon_source);
            RecyclerView sourceRecyclerView = TyphoonOperationView.this.sourceRecyclerView;
            if (!(sourceRecyclerView.getLayoutManager() instanceof CenterLayoutManager)) {
                sourceRecyclerView.setLayoutManager(
                        new CenterLayoutManager(
                                TyphoonOperationView.this.getContext(),
                                LinearLayoutManager.HORIZONTAL,
                                false));
                sourceRecyclerView.addItemDecoration(new WeatherMapTimeAreaDecoration());
            }
            // Runs only when the list has no decoration yet; when the layout manager was just
            // installed above, a decoration already exists, so this spacing decoration is not
            // added.
            if (sourceRecyclerView.getItemDecorationCount() == 0) {
                sourceRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect,
                                               @NonNull View view,
                                               @NonNull RecyclerView parent,
                                               @NonNull RecyclerView.State state) {
                        if (parent.getChildAdapterPosition(view) > 0) {
                            outRect.left = ITEM_SPACING;
                        }
                    }
                });
            }
            sourceRecyclerView.setItemAnimator(null);
            // The adapter is set only when it differs, so rebinding the header does not reset the
            // tab list.
            if (sourceRecyclerView.getAdapter() != sourceAdapter) {
                sourceRecyclerView.setAdapter(sourceAdapter);
            }
            sourceRecyclerView.setNestedScrollingEnabled(true);
            if (!smoothCenterPending) {
                // 非平滑居中时恢复保存的来源列表位置
                scrollToSavedSource();
            }
        }

        /**
         * For the tall layout or group A, the tip row is set 3 px taller than the footer, but only
         * when it already has layout params. The text falls back to a fixed message when the
         * manager has no source text.
         */
        private void convertMultiModelTip(BaseViewHolder helper) {
            if (TQPlatform.useTallLayout()
                    || AbTestManager.isQxbFontSizeGroupA()) {
                ViewGroup.LayoutParams layoutParams =
                        helper.itemView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = footerHeight + 3;
                    helper.itemView.setLayoutParams(layoutParams);
                }
            }
            helper.setText(
                    R.id.tv_typhoon_multi_model_tip,
                    StringUtils.defaultIfEmpty(
                            weatherMapManager.getTyphoonSourceInfo() != null
                                    ? weatherMapManager.getTyphoonSourceInfo().getTyphoonSource() : null,
                            "多模型预测，提高了预报准确性，帮您做出更科学的决策。"));
        }

        /**
         * The first row gets its own icon, and the last row hides its arrow and bottom connector
         * so the line ends at that row. The distance label and trend icon appear only when there
         * is distance text or a non-zero trend.
         */
        private void convertPathItem(BaseViewHolder helper, TyphoonItem item) {
            DTOTyphoonPathPoint pathPoint = item.pathPoint;
            if (pathPoint == null) {
                return;
            }
            if (AbTestManager.isQxbFontSizeGroupA()) {
                MapModeIcons.MapTextStyles.setGrayColor(
                        helper.getView(R.id.tv_typhoon_path_location_name));
                MapModeIcons.MapTextStyles.setGrayColor(
                        helper.getView(R.id.tv_typhoon_path_wind_level));
                MapModeIcons.MapTextStyles.setGrayColor(
                        helper.getView(R.id.tv_typhoon_path_pressure_value));
            }
            helper.setImageResource(
                    R.id.iv_left_top_logo,
                    item.isFirst
                            ? R.drawable.ic_typhoon_path_logo
                            : R.drawable.ic_typhoon_path_logo2);

            helper.getView(R.id.v_left_arrow).setVisibility(
                    item.isLast ? View.INVISIBLE : VISIBLE);
            helper.getView(R.id.v_left_bottom).setVisibility(
                    item.isLast ? INVISIBLE : View.VISIBLE);

            helper.setText(
                    R.id.tv_typhoon_path_time,
                    pathPoint.getTimeText());
            String distanceText = pathPoint.getDistanceText(
                    weatherMapManager.getCurrentLocation());
            if (StringUtils.isNotEmpty(distanceText)) {
                helper.setGone(R.id.tv_typhoon_path_distance, true);
                helper.setText(R.id.tv_typhoon_path_distance, distanceText);
                helper.setBackgroundRes(R.id.tv_typhoon_path_distance,
                        AbTestManager.isQxbFontSizeGroupA()
                        ? R.drawable.ic_typhoon_path_distance_bg_aitqyb_aitq_a
                        : R.drawable.ic_typhoon_path_distance_bg);
            } else {
                helper.setGone(R.id.tv_typhoon_path_distance, false);
            }
            if (item.trend == 0) {
                helper.setGone(R.id.iv_typhoon_path_trend, false);
            } else {
                helper.setGone(R.id.iv_typhoon_path_trend, true);
                helper.setImageResource(
                        R.id.iv_typhoon_path_trend,
                        item.trend > 0
                                ? R.drawable.ic_typhoon_up
                                : R.drawable.ic_typhoon_down);
            }
            // Counts the missing rows among location, wind and pressure, from 0 to 3, and hides
            // more of the v_path_point views as the count grows.
            int emptyCount = 0;
            String locationCoordinateText = pathPoint.getLocationCoordinateText();
            if (StringUtils.isNotEmpty(locationCoordinateText)) {
                helper.setText(
                        R.id.tv_typhoon_path_location_name,
                        locationCoordinateText);
                helper.setGone(R.id.ll_typhoon_path_location_row, true);
            } else {
                emptyCount++;
                helper.setGone(R.id.ll_typhoon_path_location_row, false);
            }

            String windLevelText = pathPoint.getWindLevelText();
            String windSpeedText = pathPoint.getWindSpeedText();
            // The wind row is hidden only when both the level and speed texts are empty.
            if (StringUtils.isAllEmpty(windLevelText, windSpeedText)) {
                emptyCount++;
                helper.setGone(R.id.ll_typhoon_path_wind_row, false);
            } else {
                helper.setGone(R.id.ll_typhoon_path_wind_row, true);
                helper.setText(
                        R.id.tv_typhoon_path_wind_level,
                        buildWindText(windLevelText, windSpeedText));
            }

            String pressureText = pathPoint.getPressureText();
            if (StringUtils.isNotEmpty(pressureText)) {
                helper.setText(
                        R.id.tv_typhoon_path_pressure_value,
                        pressureText);
                helper.setGone(R.id.ll_typhoon_path_pressure_row, true);
            } else {
                emptyCount++;
                helper.setGone(R.id.ll_typhoon_path_pressure_row, false);
            }
            // Example: only pressure missing (count 1) hides point1, point2_space, point7 and
            // point8_space but shows point2, point6 and point7_space; a count of 2 or 3 hides all
            // seven, and 0 shows all seven.
            if (emptyCount >= 1) {
                helper.setGone(R.id.v_path_point1, false);
                helper.setGone(R.id.v_path_point2_space, false);
                helper.setGone(R.id.v_path_point7, false);
                helper.setGone(R.id.v_path_point8_space, false);
                if (emptyCount >= 2) {
                    helper.setGone(R.id.v_path_point2_space, false);
                    helper.setGone(R.id.v_path_point2, false);
                    helper.setGone(R.id.v_path_point6, false);
                    helper.setGone(R.id.v_path_point7_space, false);
                } else {
                    helper.setGone(R.id.v_path_point2, true);
                    helper.setGone(R.id.v_path_point6, true);
                    helper.setGone(R.id.v_path_point7_space, true);
                }
            } else {
                helper.setGone(R.id.v_path_point1, true);
                helper.setGone(R.id.v_path_point2_space, true);
                helper.setGone(R.id.v_path_point7, true);
                helper.setGone(R.id.v_path_point8_space, true);
                helper.setGone(R.id.v_path_point2_space, true);
                helper.setGone(R.id.v_path_point2, true);
                helper.setGone(R.id.v_path_point6, true);
                helper.setGone(R.id.v_path_point7_space, true);
            }
        }

        /**
         * The wind level is set at 16 dip and bold, and the speed follows in plain style after one
         * space. For example, level L and speed S give "L S" with only L styled, and with only a
         * speed there is no leading space.
         */
        private SpannableStringBuilder buildWindText(String windLevelText,
                                                     String windSpeedText) {
            SpannableStringBuilder spannableBuilder =
                    new SpannableStringBuilder();
            if (StringUtils.isNotEmpty(windLevelText)) {
                int start = spannableBuilder.length();
                spannableBuilder.append(windLevelText);
                spannableBuilder.setSpan(
                        new AbsoluteSizeSpan(16, true),
                        start,
                        spannableBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start,
                        spannableBuilder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (StringUtils.isNotEmpty(windSpeedText)) {
                if (spannableBuilder.length() > 0) {
                    spannableBuilder.append(" ");
                }
                spannableBuilder.append(windSpeedText);
            }
            return spannableBuilder;
        }
    }
}
