/*
 * Lays out one day of the hiking detail. setData validates the day's suitability record and hides
 * the page if it is invalid. Otherwise it passes the same record to the index summary, the
 * clothing card and the along-route weather view, and shows a map banner only when the page was
 * opened from "recBanner". The map lifecycle calls (resume, pause, release, clear), the snapshot
 * callback, the scroller and the page-active state are all forwarded to the along-route weather
 * view, so the host must drive them through this page. Tapping the banner logs a click and opens
 * the weather map at the scenic spot.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHikingDetailDailyPageBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingScenicInfo;
import com.zalrevio.module.weather.hiking.bean.DTOHikingSuitability;
import com.zalrevio.module.weather.hiking.detail.map.BaseHikingDetailMapView;
import com.zalrevio.module.weather.hiking.detail.viewmodel.HikingDetailViewModel;
import com.zalrevio.module.weather.map.WeatherMapActivity;

/**
 * 徒步详情中的「单日详情」内容区。
 */
public class HikingDetailDailyPageView extends BaseFrameLayout<ViewHikingDetailDailyPageBinding> {

    private static final String TAG = "HikingAlongMap";

    public HikingDetailDailyPageView(Context context) {
        super(context);
    }

    public HikingDetailDailyPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_hiking_detail_daily_page;
    }

    @Override
    protected void onInitializeCompleted(View root) {
        // 天气地图 Banner 点击跳转在 setData 中根据 jumpFrom 绑定
    }

    /**
     * The clicked view is accepted to match the click-listener lambda but is not used.
     */
    private void onScenicClicked(String scenicName, @Nullable DTOHikingScenicInfo scenicInfo, View view) {
        openWeatherMapLayer(scenicName, scenicInfo);
    }

    private void openWeatherMapLayer(String scenicName, @Nullable DTOHikingScenicInfo scenicInfo) {
        // The click is tracked before the coordinate check, so a tap is logged even when the map
        // does not open.
        MountainEventTracker.trackMoreClick(scenicName);
        // The product is zero when either latitude or longitude is exactly 0; for example, lat
        // 30.2 and lon 0 give 0 and the map is skipped.
        if (scenicInfo == null || scenicInfo.getLat() * scenicInfo.getLon() == 0) {
            Trace.d(TAG, "openWeatherMapHikingLayer skip: scenic lat/lon invalid");
            return;
        }
        // When no area is selected, an area resolved from an empty builder is used instead, so
        // there is always an area object to carry the coordinates.
        DBMenuArea area = AreaModel.getInstance().getSelectedArea();
        if (area == null) {
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder());
        }
        // The coordinates and name are written onto the area object, which is then passed to the
        // map screen with the "mapHiking" source.
        area.setLatitude(scenicInfo.getLat());
        area.setLongitude(scenicInfo.getLon());
        // Uses scenicName unless it is empty, otherwise the name held in the scenic info.
        area.setAoiName(StringUtils.defaultIfEmpty(scenicName, scenicInfo.getName()));
        WeatherMapActivity.startWithArea(area, "mapHiking");
    }

    public void setMapSnapshotCallback(@Nullable BaseHikingDetailMapView.MapSnapshotCallback callback) {
        // Hands the callback to takeMapSnapshot on the along-route view; a null callback is passed
        // on as it is.
        binding.alongWeatherView.takeMapSnapshot(callback);
    }

    public void setMapScroller(@Nullable NestedScrollView scroller) {
        binding.alongWeatherView.setScroller(scroller);
    }

    @Override
    protected ViewHikingDetailDailyPageBinding inflateBinding() {
        return ViewHikingDetailDailyPageBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void resumeMap() {
        binding.alongWeatherView.resumeMap();
    }

    public void pauseMap() {
        binding.alongWeatherView.pauseMap();
    }

    public void releaseMap() {
        binding.alongWeatherView.onDetachMap();
    }

    public void clearMap() {
        binding.alongWeatherView.showMap();
    }

    /**
     * 绑定当前页数据。
     *
     * @param jumpFrom 跳转来源，recBanner 时展示天气地图 Banner
     */
    public void setData(@Nullable String jumpFrom,
                        @Nullable String scenicId,
                        String scenicName,
                        @Nullable DTOHikingScenicInfo scenicInfo,
                        DTOHikingSuitability suitability,
                        long serverTimeMs,
                        @Nullable HikingDetailViewModel viewModel) {
        // An invalid record hides the whole page and returns before binding, so the child views
        // keep whatever they showed last.
        if (!DTOBaseModel.isValidate(suitability)) {
            Trace.d(TAG, "DailyPage.setData HIDE: suitability invalid");
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        Trace.d(TAG, "DailyPage.setData date=" + suitability.getDate()
                + " scenicInfoNull=" + (scenicInfo == null));
        // All three child views receive the same suitability record; the clothing card runs its
        // own validation and can hide itself while this page stays visible.
        binding.indexSummaryView.bind(scenicName, suitability);
        binding.clothingView.setData(suitability);
        binding.alongWeatherView.bind(scenicId, scenicName, scenicInfo, suitability, serverTimeMs, viewModel);

        // TextUtils.equals accepts a null jumpFrom, which falls to the hidden branch.
        if (TextUtils.equals(jumpFrom, "recBanner")) {
            binding.llHikingMapBanner.setVisibility(VISIBLE);
            // The listener captures this call's scenicName and scenicInfo, and it is replaced on
            // each setData that shows the banner.
            binding.llHikingMapBanner.setOnClickListener(view -> onScenicClicked(scenicName, scenicInfo, view));
        } else {
            binding.llHikingMapBanner.setVisibility(GONE);
        }
    }

    public void setPageActive(boolean active) {
        Trace.d(TAG, "DailyPage.setPageActive " + active);
        binding.alongWeatherView.setPageActive(active);
    }

}
