/*
 * Shows one hiking spot's weather: its name and altitude, a horizontal list of hourly suitability
 * entries, a one-line weather summary for the selected hour, and a collapsible grid of detail
 * readings for that hour. setData fills everything from a detail item, falls back to a summary or
 * placeholders when the detail is invalid, and resets expansion. Tapping an hour updates
 * selectedHour and the adapter, animates the list so the choice sits near the start, then
 * refreshes the summary and grid on a later frame and reports the hour to the listener. The shared
 * state is selectedHour, expanded and alwaysExpanded. setAlwaysExpanded should be called before
 * setData, because it only stores the flag.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.constant.WeatherFormatter;
import com.zalrevio.databinding.ViewHikingSpotWeatherPanelBinding;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotDetailItem;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSpotInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.adapter.HikingSpotHourlyAdapter;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingDetailHelper;

/**
 * Panel view whose binding is inflated by the base class; the adapter and list are wired up in
 * onInitializeCompleted.
 */
public class HikingSpotWeatherPanelView extends BaseFrameLayout<ViewHikingSpotWeatherPanelBinding> {

    private static final String EMPTY_PLACEHOLDER = "--";
    /**
     * Length of the smooth scroll animation, in milliseconds.
     */
    private static final int SCROLL_ANIMATION_DURATION = 280;

    private HikingSpotHourlyAdapter hourlyAdapter;
    private ValueAnimator scrollAnimator;

    private DTOHikingSpotDetailItem detailItem;
    /**
     * Hour shown until setData or a tap replaces it.
     */
    private int selectedHour = 8;
    /**
     * Whether the detail grid is open; setData resets it to alwaysExpanded.
     */
    private boolean expanded;
    private String scenicName;
    /**
     * When true, the toggle row is hidden and the grid stays open whenever suitability data
     * exists.
     */
    private boolean alwaysExpanded;

    public HikingSpotWeatherPanelView(Context context) {
        super(context);
    }

    public HikingSpotWeatherPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes one of three paths: a valid detail item with valid info fills every section, else a
     * non-null summary fills only name and altitude, else the name shows the placeholder. The last
     * two paths hide the hourly list, summary, toggle and grid, and clear the adapter and grid.
     * The button is refreshed right after resetting expanded, so its text and arrow match before
     * any branch runs.
     */
    public void setData(String scenicName, int defaultHour, DTOHikingSpotDetailItem detailItem,
                        DTOHikingSpotInfo summary, long serverTimeMs) {
        this.scenicName = scenicName;
        this.selectedHour = defaultHour;
        this.detailItem = detailItem;
        this.expanded = alwaysExpanded;
        updateExpandButton();

        if (DTOBaseModel.isValidate(detailItem) && DTOBaseModel.isValidate(detailItem.getInfo())) {
            binding.tvSpotName.setText(detailItem.getInfo().getName());
            binding.tvAltitude.setText("海拔 " + detailItem.getInfo().getAltitude() + "m");

            boolean suitabilityReady = HikingDetailHelper.hasSuitability(detailItem);
            // The list must be made visible before scheduleScrollToSelected, which returns early
            // unless the list is visible.
            binding.rvHourly.setVisibility(suitabilityReady ? View.VISIBLE : View.GONE);
            if (hourlyAdapter != null) {
                if (suitabilityReady) {
                    // The adapter is null until onInitializeCompleted has run, so data set earlier
                    // reaches only the text views.
                    hourlyAdapter.setData(detailItem.getSuitabilityList(), defaultHour, serverTimeMs);
                    scheduleScrollToSelected();
                } else {
                    hourlyAdapter.setData(null, defaultHour, serverTimeMs);
                }
            }

            DTOHikingSuitability selected = HikingDetailHelper.findSuitabilityByHour(detailItem,
                    selectedHour);
            updateWeatherDesc(selected);

            binding.llToggleDetail.setVisibility(suitabilityReady && !alwaysExpanded
                    ? View.VISIBLE : View.GONE);

            if (suitabilityReady) {
                showSuitabilityDetails(selected);
                // The grid is built even while collapsed, so a later toggle only has to show it.
                binding.detailContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
            } else {
                binding.detailContainer.setVisibility(View.GONE);
                binding.gridDetail.removeAllViews();
            }
        } else if (summary != null) {
            binding.tvSpotName.setText(summary.getName());
            binding.tvAltitude.setText("海拔 " + summary.getAltitude() + "m");
            binding.tvHourWeatherSummary.setVisibility(View.GONE);
            binding.rvHourly.setVisibility(View.GONE);
            binding.llToggleDetail.setVisibility(View.GONE);
            binding.detailContainer.setVisibility(View.GONE);
            if (hourlyAdapter != null) {
                hourlyAdapter.setData(null, defaultHour, serverTimeMs);
            }
            binding.gridDetail.removeAllViews();
        } else {
            binding.tvSpotName.setText(EMPTY_PLACEHOLDER);
            binding.tvAltitude.setText("");
            binding.tvHourWeatherSummary.setVisibility(View.GONE);
            binding.rvHourly.setVisibility(View.GONE);
            binding.llToggleDetail.setVisibility(View.GONE);
            binding.detailContainer.setVisibility(View.GONE);
            if (hourlyAdapter != null) {
                hourlyAdapter.setData(null, defaultHour, serverTimeMs);
            }
            binding.gridDetail.removeAllViews();
        }
    }

    public int getSelectedHour() {
        return selectedHour;
    }

    /**
     * Re-applies the selected hour after a tap without reloading the list. With suitability data
     * it rebuilds the grid only when the panel is open; a closed grid keeps stale rows until
     * toggleExpanded rebuilds them. Without data it collapses the panel, unless alwaysExpanded is
     * set, and clears the grid.
     */
    private void refreshPanel() {
        if (detailItem == null) {
            return;
        }
        DTOHikingSuitability selected = HikingDetailHelper.findSuitabilityByHour(detailItem,
                selectedHour);
        updateWeatherDesc(selected);

        if (HikingDetailHelper.hasSuitability(detailItem)) {
            binding.llToggleDetail.setVisibility(alwaysExpanded ? View.GONE : View.VISIBLE);
            if (expanded || alwaysExpanded) {
                showSuitabilityDetails(selected);
                binding.detailContainer.setVisibility(View.VISIBLE);
            }
        } else {
            binding.llToggleDetail.setVisibility(View.GONE);
            if (!alwaysExpanded) {
                expanded = false;
            }
            binding.detailContainer.setVisibility(View.GONE);
            updateExpandButton();
            binding.gridDetail.removeAllViews();
        }
    }

    /**
     * Hides the summary line when there is no entry for the hour or its description is empty, so
     * no blank row is left.
     */
    private void updateWeatherDesc(DTOHikingSuitability suitability) {
        if (suitability == null || !StringUtil.isNotEmpty(suitability.getWeatherDesc())) {
            binding.tvHourWeatherSummary.setVisibility(View.GONE);
        } else {
            binding.tvHourWeatherSummary.setText(suitability.getWeatherDesc());
            binding.tvHourWeatherSummary.setVisibility(View.VISIBLE);
        }
    }

    private void updateExpandButton() {
        binding.btnToggleDetail.setText(expanded ? "收起详细数据" : "展开更多详细数据");
        binding.ivToggleDetail.setImageResource(expanded
                ? R.drawable.ic_home_fifteen_arrow_icon_up
                : R.drawable.ic_home_fifteen_arrow_icon_down);
    }

    /**
     * Always clears the grid first, so repeated calls never stack rows; a null entry leaves the
     * grid empty. Every reading falls back to the placeholder, except feels-like temperature,
     * which is shown exactly as formatTemperature returns it.
     */
    private void showSuitabilityDetails(DTOHikingSuitability suitability) {
        binding.gridDetail.removeAllViews();
        if (suitability == null) {
            return;
        }
        addDetailRow("降水概率", R.drawable.ic_hiking_index_rain,
                WeatherFormatter.formatPercentageIntWithDefault(suitability.getProbability(), EMPTY_PLACEHOLDER));
        addDetailRow("体感温度", R.drawable.ic_hiking_index_feel_temp,
                WeatherFormatter.formatTemperature(suitability.getFeelingTemperature()));
        addDetailRow("湿度", R.drawable.ic_hiking_index_humidity,
                WeatherFormatter.formatPercentageIntWithDefault(suitability.getHumidity(), EMPTY_PLACEHOLDER));
        addDetailRow("气压", R.drawable.ic_hiking_index_presure,
                WeatherFormatter.formatPressureWithDefault(suitability.getPressure(), EMPTY_PLACEHOLDER));
        addDetailRow("紫外线", R.drawable.ic_hiking_index_ultraviolet,
                StringUtil.valueOrDefault(suitability.getUltraviolet() == null ? null
                        : suitability.getUltraviolet().getDesc(), EMPTY_PLACEHOLDER));
        addDetailRow("能见度", R.drawable.ic_hiking_index_visibility,
                WeatherFormatter.formatVisibilityWithDefault(suitability.getVisibility(), EMPTY_PLACEHOLDER));
    }

    /**
     * Builds one grid cell in code: a 44dp square icon beside a column holding the value in bold
     * over its label.
     */
    private void addDetailRow(String label, int iconRes, String value) {
        ImageView iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(44), DensityUtil.dp2px(44)));
        iconView.setImageResource(iconRes);

        TextView valueView = new TextView(getContext());
        valueView.setText(value);
        valueView.setTextColor(0xFF222222);
        valueView.setTextSize(16);
        valueView.setTypeface(Typeface.DEFAULT_BOLD);

        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setTextColor(0xFF666666);
        labelView.setTextSize(14);
        labelView.setPadding(0, DensityUtil.dp2px(3.5f), 0, 0);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(DensityUtil.dp2px(8), 0, 0, 0);
        contentLayout.addView(valueView);
        contentLayout.addView(labelView);

        LinearLayout root = new LinearLayout(getContext());
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // Zero width with a column weight of 1 makes the cells in a row share the grid width
        // equally.
        layoutParams.width = 0;
        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        root.setLayoutParams(layoutParams);
        root.setOrientation(LinearLayout.HORIZONTAL);
        int horizontalPadding = DensityUtil.dp2px(15);
        int verticalPadding = DensityUtil.dp2px(17.5f);
        root.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        root.addView(iconView);
        root.addView(contentLayout);
        binding.gridDetail.addView(root);
    }

    /**
     * Does nothing when alwaysExpanded is set. On opening it rebuilds the grid for the current
     * hour, because refreshPanel skips the grid while it is closed.
     */
    private void toggleExpanded() {
        if (alwaysExpanded) {
            return;
        }
        expanded = !expanded;
        binding.detailContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        updateExpandButton();
        if (expanded && detailItem != null) {
            showSuitabilityDetails(HikingDetailHelper.findSuitabilityByHour(detailItem,
                    selectedHour));
        }
    }

    /**
     * Jumps to the selected hour with no animation. The jump is posted so it runs after the
     * pending layout pass, when the list's width is known. If the hour is not in the adapter,
     * nothing happens.
     */
    private void scheduleScrollToSelected() {
        if (hourlyAdapter == null || binding.rvHourly.getVisibility() != View.VISIBLE) {
            return;
        }
        int selectedIndex = hourlyAdapter.indexOfHour(selectedHour);
        if (selectedIndex < 0) {
            return;
        }
        binding.rvHourly.post(() -> scrollToHour(selectedIndex));
    }

    private void scrollToHour(int selectedIndex) {
        RecyclerView.LayoutManager lm = binding.rvHourly.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int targetPos = computeScrollPosition(selectedIndex);
        // An offset of 0 places the chosen item flush with the list's start padding.
        llm.scrollToPositionWithOffset(targetPos, 0);
    }

    /**
     * Animated form of scheduleScrollToSelected, used after a tap. If the target item is not laid
     * out, there is no left edge to measure, so it jumps instead.
     */
    private void smoothScrollToSelected() {
        if (hourlyAdapter == null || binding.rvHourly.getVisibility() != View.VISIBLE) {
            return;
        }
        RecyclerView.LayoutManager lm = binding.rvHourly.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int selectedIndex = hourlyAdapter.indexOfHour(selectedHour);
        if (selectedIndex < 0) {
            return;
        }
        int targetPos = computeScrollPosition(selectedIndex);
        View targetView = llm.findViewByPosition(targetPos);
        if (targetView == null) {
            llm.scrollToPositionWithOffset(targetPos, 0);
            return;
        }
        int paddingStart = binding.rvHourly.getPaddingStart();
        // Pixels from the target's left edge to the padded start; a positive value scrolls the
        // content leftward.
        int distance = targetView.getLeft() - paddingStart;
        if (distance == 0) {
            return;
        }
        // Stops any fling and any running animation first, so two scrolls do not add up and
        // overshoot.
        binding.rvHourly.stopScroll();
        cancelScrollAnimation();
        scrollAnimator = ValueAnimator.ofInt(0, distance);
        scrollAnimator.setDuration(SCROLL_ANIMATION_DURATION);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        // The one-element array lets the update lambda keep the previous animated value between
        // frames.
        final int[] lastValue = {0};
        scrollAnimator.addUpdateListener(animation -> onScrollAnimationUpdate(lastValue,
                animation));
        scrollAnimator.start();
    }

    // Position to align at the list start: one before the selected item, or the start of the
    // last full page when the selected item is near the end.
    private int computeScrollPosition(int selectedIndex) {
        int total = hourlyAdapter.getItemCount();
        // Index 0, or a list of one item, aligns the first position.
        if (selectedIndex <= 0 || total <= 1) {
            return Math.max(0, selectedIndex);
        }
        int contentWidth = binding.rvHourly.getWidth()
                - binding.rvHourly.getPaddingStart()
                - binding.rvHourly.getPaddingEnd();
        int itemWidth = DensityUtil.dp2px(70);
        // Before layout the width is 0, so the selected index itself is returned.
        if (contentWidth <= 0 || itemWidth <= 0) {
            return selectedIndex;
        }
        // Clamped to 1 so that a list narrower than one item still counts one visible slot.
        int visibleCount = Math.max(1, contentWidth / itemWidth);
        int tailCount = total - 1 - selectedIndex;
        if (tailCount >= visibleCount - 2) {
            return selectedIndex - 1;
        }
        if (tailCount + 1 < visibleCount) {
            return Math.max(0, total - visibleCount);
        }
        return selectedIndex;
    }

    // Scrolls by the change since the previous animation frame.
    private void onScrollAnimationUpdate(int[] lastValue, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        int dx = value - lastValue[0];
        binding.rvHourly.scrollBy(dx, 0);
        lastValue[0] = value;
    }

    private void cancelScrollAnimation() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    /**
     * Tapping the hour that is already selected is ignored. The adapter is created before this
     * listener is attached, so it is not null here.
     */
    private void selectHour(int hour) {
        if (selectedHour == hour) {
            return;
        }
        selectedHour = hour;
        hourlyAdapter.setSelectedHour(hour);
        smoothScrollToSelected();
        // The refresh and callback are posted so the adapter's highlight and the scroll start
        // before the panel is rebuilt.
        binding.rvHourly.post(() -> notifyHourSelected(hour));
    }

    /**
     * The check drops stale posts: after quick taps on several hours, only the last one refreshes
     * the panel and notifies the listener.
     */
    private void notifyHourSelected(int hour) {
        if (selectedHour != hour) {
            return;
        }
        refreshPanel();
        if (hourSelectedListener != null) {
            hourSelectedListener.onHourSelected(hour);
        }
    }

    private void onExpandClick(View view) {
        if (!expanded) {
            // The event is tracked only when opening the panel, not when closing it.
            MountainEventTracker.trackMoreData(scenicName);
        }
        toggleExpanded();
    }

    @Override
    protected ViewHikingSpotWeatherPanelBinding inflateBinding() {
        // Attaches the inflated layout straight to this view.
        return ViewHikingSpotWeatherPanelBinding.inflate(LayoutInflater.from(getContext()),
                this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_spot_weather_panel;
    }

    @Override
    protected void onInitializeCompleted(View contentView) {
        hourlyAdapter = new HikingSpotHourlyAdapter();
        binding.rvHourly.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false));
        // With no item animator, changing the highlight does not run change animations that could
        // fight the scroll animation.
        binding.rvHourly.setItemAnimator(null);
        binding.rvHourly.setFocusable(false);
        binding.rvHourly.setFocusableInTouchMode(false);
        // Nested scrolling is turned off, so the list's horizontal scroll is not passed on to a
        // scrolling parent.
        binding.rvHourly.setNestedScrollingEnabled(false);
        binding.rvHourly.setAdapter(hourlyAdapter);
        binding.rvHourly.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A user drag cancels the smooth scroll, so the finger is not fought by the
                // running animation.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelScrollAnimation();
                }
            }
        });
        hourlyAdapter.setOnHourClickListener(this::selectHour);
        binding.btnToggleDetail.setOnClickListener(this::onExpandClick);
    }

    private OnHourSelectedListener hourSelectedListener;

    /**
     * Only stores the flag; it takes effect on the next setData or hour refresh.
     */
    public void setAlwaysExpanded(boolean alwaysExpanded) {
        this.alwaysExpanded = alwaysExpanded;
    }

    public void setOnHourSelectedListener(OnHourSelectedListener hourSelectedListener) {
        this.hourSelectedListener = hourSelectedListener;
    }

    /**
     * Called once the panel has been refreshed for a tapped hour, and only if that hour is still
     * the selected one.
     */
    public interface OnHourSelectedListener {
        void onHourSelected(int hour);
    }
}
