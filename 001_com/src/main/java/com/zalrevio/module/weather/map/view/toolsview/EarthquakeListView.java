/*
 * Shows earthquakes as a scrollable list over the map. setEarthquakes decides whether the view is
 * visible. If it is, populateItems builds a flat list: one transparent spacer, one header, then
 * one row per valid earthquake, and gives the adapter a copy of it. The spacer is as tall as the
 * view minus bottomReserve, so at first only the header and top rows sit near the bottom. A press
 * that starts on the spacer is refused, so the map behind can take it. Before layout, building is
 * retried with post through refreshEarthquakes. A content-mode listener hides the list while
 * content mode is shown.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewWeatherMapEarthquakeListBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOEarthquakeModel;
import com.zalrevio.module.weather.map.statistics.EarthquakeStatistics;
import com.zalrevio.module.weather.map.util.MapModeIcons;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 地图地震列表视图，由 3 个 itemType 构成：首项透明占位、标题行以及地震项。
 * <p>
 * 数据来自 {@link DTOEarthquakeModel}。
 */
public class EarthquakeListView extends BaseFrameLayout<ViewWeatherMapEarthquakeListBinding> {

    /**
     * Pixels kept free below the spacer: 145dp on the variant platform or in font-size group A,
     * otherwise 136dp. As a static final it is computed once when the class loads, so later
     * changes to either flag are not seen.
     */
    private final static int bottomReserve = DensityUtil.dpToPx((TQPlatform.isVariantPlatform() || AbTestManager.isQxbFontSizeGroupA()) ? 145f : 136f);
    /**
     * Rebuilt on every populateItems call. The adapter always receives a copy, so clearing this
     * list later does not change what the adapter holds.
     */
    private final List<ListItem> items = new ArrayList<>();
    private EarthquakeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Height of the spacer row, set by updateListHeight before the items are rebuilt and read by
     * bindSpacer when the spacer is bound.
     */
    private int listHeight;
    /**
     * Makes the slide statistic fire at most once for each instance of this view.
     */
    private boolean scrolled;
    private WeatherMapManager.ContentModeListener contentModeListener;

    public EarthquakeListView(Context context) {
        super(context);
    }

    public EarthquakeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EarthquakeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_weather_map_earthquake_list;
    }

    /**
     * Reports true when there is no binding or layout manager, or when nothing is laid out. It is
     * false once any row past the spacer is first visible. Otherwise it checks the spacer's top:
     * if the list is scrolled up 10px, the top is paddingTop − 10 and the result is false.
     */
    private boolean isListAtTop() {
        if (binding == null || layoutManager == null) {
            return true;
        }
        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPos == RecyclerView.NO_POSITION) {
            return true;
        }
        if (firstVisibleItemPos > 0) {
            return false;
        }
        View view = layoutManager.findViewByPosition(firstVisibleItemPos);
        return view == null || view.getTop() >= binding.recyclerView.getPaddingTop();
    }

    /**
     * Gives false when the spacer has no holder, for example when it is recycled after scrolling
     * away. The bounds are strict, so a press exactly on its top or bottom edge does not count.
     */
    private boolean isTouchOnFirstItem(MotionEvent event) {
        RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(0);
        if (holder == null || holder.itemView == null) {
            return false;
        }
        View itemview = holder.itemView;
        return itemview.getTop() < event.getY() && event.getY() < itemview.getBottom();
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setNestedScrollingEnabled(true);
        // Without an animator, setNewData swaps rows at once with no change animations.
        binding.recyclerView.setItemAnimator(null);
        adapter = new EarthquakeAdapter(new ArrayList<ListItem>());
        binding.recyclerView.setAdapter(adapter);
        // Fires on any scroll state change, including the start of a drag, but only the first
        // change reports the statistic.
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!scrolled) {
                    scrolled = true;
                    EarthquakeStatistics.onEarthquakeListSlide();
                }
            }
        });
        // The method reference is kept in a field so the same instance can later be removed from
        // the manager.
        contentModeListener = EarthquakeListView.this::onContentModeChanged;
        WeatherMapManager.getInstance().addContentModeListener(contentModeListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A null event maps to −1, which matches no case and goes straight to super.
        switch ((null == ev) ? -1 : ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // 按下点落在首项（占位项）上时不处理该事件
                if (isTouchOnFirstItem(ev)) {
                    // Returning false on ACTION_DOWN keeps this view and its children from
                    // receiving the rest of the gesture. The parent can then offer it to views
                    // underneath.
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding avoids a double registration when the view is attached again. The
        // null check covers attachment before onInitializeCompleted has created the listener.
        if (contentModeListener != null) {
            WeatherMapManager.getInstance().removeContentModeListener(contentModeListener);
            WeatherMapManager.getInstance().addContentModeListener(contentModeListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so a detached view gets no mode
        // callbacks.
        WeatherMapManager.getInstance().removeContentModeListener(contentModeListener);
    }

    /**
     * show = true hides the list. show = false makes it visible again only in earthquake type and
     * only if the adapter still has data; items are never rebuilt here.
     */
    private void onContentModeChanged(boolean show) {
        if (show) {
            hide();
        } else {
            if (!WeatherMapManager.getInstance().isEarthquakeType()) {
                return;
            }
            if (adapter != null && CollectionUtil.isNotEmpty(adapter.getData())) {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Used by the deferred retry. It reads the manager's current model, so the retry uses the
     * latest data rather than the list passed to the earlier call.
     */
    private void refreshEarthquakes() {
        setEarthquakes(getCurrentEarthquakes());
    }

    /**
     * earthquakes is non-empty here because setEarthquakes checks it first. Invalid entries are
     * skipped, but each row keeps its index in the source list: if entry 1 is invalid, entry 2 is
     * still stored with position 2.
     */
    private void populateItems(List<DTOEarthquakeModel.DTOEarthquake> earthquakes) {
        if (!updateListHeight()) {
            return;
        }
        items.clear();
        items.add(ListItem.createSpacer());
        items.add(ListItem.createHeader());
        for (int i = 0; i < earthquakes.size(); i++) {
            DTOEarthquakeModel.DTOEarthquake gust = earthquakes.get(i);
            if (!DTOBaseModel.isValidate(gust)) {
                continue;
            }
            items.add(ListItem.createContent(gust, i));
        }
        // A fresh copy is passed so the adapter's data is separate from items.
        if (adapter != null) adapter.setNewData(new ArrayList<>(items));
    }

    /**
     * getHeight() is 0 before the first layout, so the rebuild is posted to run later and false
     * stops the caller. Example: height 2000px and reserve 136dp at density 3 (408px) give
     * listHeight 1592. Math.max clamps it to 0 when the view is shorter than the reserve.
     */
    private boolean updateListHeight() {
        if (getHeight() <= 0) {
            post(this::refreshEarthquakes);
            return false;
        }
        listHeight = Math.max(0, getHeight() - bottomReserve);
        return true;
    }

    /**
     * Returns null when the model fails validation, which makes setEarthquakes hide the view.
     */
    @Nullable
    private List<DTOEarthquakeModel.DTOEarthquake> getCurrentEarthquakes() {
        DTOEarthquakeModel model = WeatherMapManager.getInstance().getEarthquakeModel();
        if (!DTOBaseModel.isValidate(model)) {
            return null;
        }
        return model.getList();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected ViewWeatherMapEarthquakeListBinding inflateBinding() {
        return ViewWeatherMapEarthquakeListBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Visible only in earthquake type with a non-empty list; otherwise both items and the adapter
     * data are emptied. Visibility is set before populateItems, so if the build is deferred, the
     * adapter keeps its earlier rows until the posted retry runs.
     */
    public void setEarthquakes(@Nullable List<DTOEarthquakeModel.DTOEarthquake> earthquakes) {
        boolean visible = WeatherMapManager.getInstance().isEarthquakeType() && CollectionUtil.isNotEmpty(earthquakes);
        setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            items.clear();
            if (Objects.nonNull(adapter)) {
                adapter.setNewData(new ArrayList<>());
            }
            return;
        }
        populateItems(earthquakes);
    }

    /**
     * stopScroll comes first so a running fling does not carry on after the jump. Offset 0 puts
     * the spacer's top at the list's top.
     */
    public void scrollToTop() {
        if (binding != null && layoutManager != null) {
            if (!isListAtTop()) {
                binding.recyclerView.stopScroll();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * One row of the adapter. Its itemType chooses the layout, and spacer and header rows carry no
     * earthquake and position −1.
     */
    private static class ListItem implements MultiItemEntity {
        static final int TYPE_SPACER = 0;
        static final int TYPE_HEADER = 1;
        static final int TYPE_EARTHQUAKE = 2;

        private final int itemType;
        @Nullable
        private final DTOEarthquakeModel.DTOEarthquake earthquake;
        private final int position;

        private ListItem(int itemType, @Nullable DTOEarthquakeModel.DTOEarthquake earthquake, int position) {
            this.itemType = itemType;
            this.earthquake = earthquake;
            this.position = position;
        }

        static ListItem createContent(DTOEarthquakeModel.DTOEarthquake earthquake, int position) {
            return new ListItem(TYPE_EARTHQUAKE, earthquake, position);
        }

        static ListItem createHeader() {
            return new ListItem(TYPE_HEADER, null, -1);
        }

        static ListItem createSpacer() {
            return new ListItem(TYPE_SPACER, null, -1);
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * An inner, non-static class so bindSpacer can read the outer listHeight.
     */
    private class EarthquakeAdapter extends BaseMultiItemQuickAdapter<ListItem, BaseViewHolder> {
        EarthquakeAdapter(List<ListItem> data) {
            super(data);
            addItemType(ListItem.TYPE_SPACER, R.layout.item_weather_map_typhoon_spacer);
            addItemType(ListItem.TYPE_HEADER, R.layout.item_weather_map_earthquake_header);
            addItemType(ListItem.TYPE_EARTHQUAKE, R.layout.item_weather_map_earthquake_list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ListItem item) {
            switch (holder.getItemViewType()) {
                case ListItem.TYPE_EARTHQUAKE:
                    bindContent(holder, item);
                    break;
                case ListItem.TYPE_HEADER:
                    bindHeader(holder);
                    break;
                case ListItem.TYPE_SPACER:
                    bindSpacer(holder);
                    break;
                default:
                    break;
            }
        }

        /**
         * Missing text fields show "--", and a missing relative time shows an empty string. In
         * font-size group A the row's text styles and padding are adjusted before the text is set.
         */
        private void bindContent(BaseViewHolder holder, ListItem item) {
            DTOEarthquakeModel.DTOEarthquake earthquake = item.earthquake;
            if (!DTOBaseModel.isValidate(earthquake)) {
                return;
            }
            if (AbTestManager.isQxbFontSizeGroupA()) {
                MapModeIcons.MapTextStyles.padHorizontal(holder.getView(R.id.ll_earthquake_content));
                MapModeIcons.MapTextStyles.styleText17Dark(holder.getView(R.id.tv_earthquake_location));
                MapModeIcons.MapTextStyles.styleTitle20(holder.getView(R.id.tv_earthquake_level));
                MapModeIcons.MapTextStyles.styleText14Gray(holder.getView(R.id.tv_earthquake_time));
                MapModeIcons.MapTextStyles.styleText14Gray(holder.getView(R.id.tv_earthquake_coordinate));
                MapModeIcons.MapTextStyles.styleText14Gray(holder.getView(R.id.tv_earthquake_depth));
                MapModeIcons.MapTextStyles.styleCaption13Light(holder.getView(R.id.tv_earthquake_relative_time));
            }
            holder.setText(R.id.tv_earthquake_location, StringUtils.orDefault(earthquake.getLocation(), "--"));
            holder.setText(R.id.tv_earthquake_level, StringUtils.orDefault(earthquake.getLevelNumWithUnit(), "--"));
            holder.setText(R.id.tv_earthquake_time, "发震时间：" + StringUtils.orDefault(earthquake.getOccurrenceTime(), "--"));
            holder.setText(R.id.tv_earthquake_coordinate, "震中坐标：" + StringUtils.orDefault(earthquake.getCoordinate(), "--"));
            holder.setText(R.id.tv_earthquake_depth, "地震深度：" + StringUtils.orDefault(earthquake.getDepthWithUnit(), "--"));
            holder.setText(R.id.tv_earthquake_level_desc, StringUtils.orDefault(earthquake.getLevelDesc(), "--"));
            holder.getView(R.id.tv_earthquake_level_desc).setBackground(createLevelBackground(earthquake));
            holder.setText(R.id.tv_earthquake_relative_time, StringUtils.orDefault(earthquake.relativeTime(), ""));
        }

        private void bindHeader(BaseViewHolder holder) {
            if (AbTestManager.isQxbFontSizeGroupA()) {
                MapModeIcons.MapTextStyles.styleCenteredButton17(holder.getView(R.id.tv_earthquake_header));
            }
        }

        /**
         * Reuses the row's existing layout params when present; otherwise it creates match-parent
         * params. Either way the height is set to listHeight.
         */
        private void bindSpacer(BaseViewHolder holder) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
            } else {
                layoutParams.height = listHeight;
            }
            holder.itemView.setLayoutParams(layoutParams);
        }

        private GradientDrawable createLevelBackground(DTOEarthquakeModel.DTOEarthquake earthquake) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(9f));
            gradientDrawable.setColor(levelColor(earthquake));
            return gradientDrawable;
        }

        /**
         * Starts from the default colour string, which is kept when the event is null or its level
         * description is blank or matches none of the four cases. Each of the four known
         * descriptions maps to its own colour string, and the result is parsed by ColorHelper.
         */
        private int levelColor(DTOEarthquakeModel.DTOEarthquake earthquake) {
            String color = "#ffc100";
            if (null != earthquake && StringUtils.hasText(earthquake.getLevelDesc())) {
                switch(earthquake.getLevelDesc()) {
                    case "弱震":
                        color = "#ffc100";
                        break;
                    case "中强震":
                        color = "#ff2b00";
                        break;
                    case "强震":
                        color = "#da0092";
                        break;
                    case "有感地震":
                        color = "#ff9f0f";
                        break;
                }

            }
            return ColorHelper.parseColor(color);
        }
    }
}
