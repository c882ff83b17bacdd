/*
 * Horizontal route picker card backed by HikingRouteListAdapter. updateRoutes passes the routes
 * and selected id to the adapter, shows the card, and scrolls to the selection. The scroll is
 * smooth when requested, or an instant centring jump when the adapter reports the list changed.
 * setRouteParams stores scenic and time values that the set-time button later sends, with the
 * adapter's current routes, to HikingRouteDetailActivity.start. The adapter is created in
 * onInitializeCompleted; most methods that use it return early while it is null, so route and
 * listener calls made before then are dropped.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHikingRouteListBinding;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicRoute;
import com.zalrevio.module.weather.hiking.detail.HikingRouteDetailActivity;
import com.zalrevio.module.weather.hiking.detail.adapter.HikingRouteListAdapter;
import com.zalrevio.module.weather.hiking.detail.viewmodel.HikingDetailViewModel;
import com.zalrevio.view.CenterLayoutManager;

import java.util.List;

/**
 * 登山路线详情页路线列表卡片。
 */
public class HikingRouteListView extends BaseFrameLayout<ViewHikingRouteListBinding> {

    /**
     * 路线 item 的宽度，用于计算居中偏移。
     */
    private static final int routeItemWidth = DensityUtil.dpToPxInt(220f);

    /**
     * Created in onInitializeCompleted; null until then.
     */
    private HikingRouteListAdapter adapter;
    private String scenicId;
    private String scenicName;
    private String dateLabel;
    private String startTime;
    /**
     * Stored as given by setRouteParams and passed unchanged to the detail activity.
     */
    private long routeMinTime;
    private long routeMaxTime;

    public HikingRouteListView(Context context) {
        super(context);
    }

    public HikingRouteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_route_list;
    }

    @Override
    protected ViewHikingRouteListBinding inflateBinding() {
        return ViewHikingRouteListBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void onInitializeCompleted(View view) {
        adapter = new HikingRouteListAdapter();
        binding.rvRouteList.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // With both focus flags off, the horizontal list is never chosen as a focus target.
        binding.rvRouteList.setFocusable(false);
        binding.rvRouteList.setFocusableInTouchMode(false);
        binding.rvRouteList.setAdapter(adapter);
        binding.tvSetTime.setOnClickListener(this::onDetailClicked);
    }

    public void setOnRouteClickListener(HikingRouteListAdapter.OnRouteClickListener onRouteClickListener) {
        // A listener passed before init is dropped, not kept for later.
        if (adapter != null) {
            adapter.setOnRouteClickListener(onRouteClickListener);
        }
    }

    public void updateRoutes(List<DTOHikingScenicRoute> routes, int selectedRouteId, boolean smoothScrollToSelected) {
        if (adapter == null) {
            return;
        }
        // The adapter's return value only decides whether a non-smooth re-centre is needed.
        boolean routeListChanged = adapter.updateRoutes(routes, selectedRouteId);
        // The card becomes visible on every call, whatever the route list holds.
        setVisibility(VISIBLE);
        if (smoothScrollToSelected) {
            // A requested smooth scroll takes priority; with no request and an unchanged list, the
            // scroll position is left as the user set it.
            scrollToSelectedRoute(selectedRouteId, true);
        } else if (routeListChanged) {
            scrollToSelectedRoute(selectedRouteId, false);
        }
    }

    public void setSetTimeVisible(boolean visible) {
        binding.tvSetTime.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRoutes(List<DTOHikingScenicRoute> routes, int selectedRouteId) {
        updateRoutes(routes, selectedRouteId, false);
    }

    public void setRouteParams(String scenicId, String scenicName, String dateLabel,
            String startTime, long routeMinTime, long routeMaxTime) {
        this.scenicId = scenicId;
        this.scenicName = scenicName;
        this.dateLabel = dateLabel;
        this.startTime = startTime;
        this.routeMinTime = routeMinTime;
        this.routeMaxTime = routeMaxTime;
    }

    private void scrollToSelectedRoute(int selectedRouteId, boolean smooth) {
        // A negative index, when the selected id is not in the list, means no scroll.
        int position = adapter == null ? -1 : adapter.indexOfRoute(selectedRouteId);
        if (position < 0) {
            return;
        }
        // Posted so the scroll runs after the current message, once the list has had a chance to
        // lay out the new data and take its width.
        binding.rvRouteList.post(() -> doScroll(smooth, position));
    }

    private void doScroll(boolean smooth, int position) {
        if (smooth) {
            binding.rvRouteList.smoothScrollToPosition(position);
            return;
        }
        RecyclerView.LayoutManager layoutManager = binding.rvRouteList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // 按列表宽度与 item 宽度计算偏移，使选中的路线 item 停在中间。
            int centerOffset = (binding.rvRouteList.getWidth() - routeItemWidth) / 2;
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, Math.max(0, centerOffset));
        }
    }

    private void onDetailClicked(View view) {
        MountainEventTracker.trackSetTime(scenicName);
        openRouteDetail();
    }

    private void openRouteDetail() {
        // Without a scenic id nothing opens; the click is still tracked in onDetailClicked first.
        if (adapter == null || !StringUtils.isNotEmpty(scenicId)) {
            return;
        }
        List<DTOHikingScenicRoute> routes = adapter.getRoutes();
        // The first route must exist and be non-null, because its id and duration drive the
        // launch.
        if (!CollectionUtil.isNotEmpty(routes) || routes.get(0) == null) {
            return;
        }
        DTOHikingScenicRoute firstRoute = routes.get(0);
        if (firstRoute.getDuration() <= 0) {
            // 第一条路线时长无效时不跳转。
            return;
        }
        // The first route's id becomes the initial selection; the whole list and the stored params
        // go along, plus the satellite-map flag.
        HikingRouteDetailActivity.start(getContext(), scenicId, scenicName, firstRoute.getRouteId(),
                dateLabel, startTime, routes, routeMinTime, routeMaxTime, canOpenDetail());
    }

    private boolean canOpenDetail() {
        // The cast to Activity below runs only after this check passes.
        if (!AppContextProvider.isActivityAlive(getContext())) {
            return false;
        }
        HikingDetailViewModel viewModel = HikingDetailViewModel.obtain((Activity) getContext());
        // True only when a view model is found and it reports satellite map mode.
        return viewModel != null && viewModel.isSatelliteMap();
    }
}
