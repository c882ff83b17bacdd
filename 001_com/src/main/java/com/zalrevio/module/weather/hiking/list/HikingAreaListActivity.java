/*
 * Shows hiking areas filtered by one selection: the nearby entry, the nationwide hot entry, or a
 * real province from the weather map manager. Setup subscribes showAreas to the view model's area
 * data, attaches the adapter, builds the province list, which also preselects an entry, and fills
 * the header. Data requests go through requestAreas, which performDataRequest, both retry buttons
 * and a confirmed dialog choice all call. requestAreas sends provinceMode and selectedCityId
 * together with the current location. Three views, loading, data and error, are switched by
 * showLoading, showContent and showErrorView, each of which hides the other two.
 */
package com.zalrevio.module.weather.hiking.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.TemperatureParser;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityHikingAreaListBinding;
import com.zalrevio.module.mountain.analytics.MountainEventTracker;
import com.zalrevio.module.weather.hiking.bean.DTOHikingGeoAreas;
import com.zalrevio.module.weather.hiking.list.adapter.HikingAreaListAdapter;
import com.zalrevio.module.weather.hiking.list.viewmodel.HikingAreaListViewModel;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOProvince;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.view.WeatherMapProvinceSelectDialog;
import com.zalrevio.utils.WeatherRouter;

import java.util.ArrayList;
import java.util.List;

public class HikingAreaListActivity extends BaseActivity<ActivityHikingAreaListBinding> {
    // Pseudo province ids for the "nearby" and "nationwide hot" entries of the province list
    private static final String PROVINCE_MODE_NEAR = "-100";
    private static final String PROVINCE_MODE_HOT = "-99";
    /**
     * Modes sent to the view model with each request; the adapter shows distances only under
     * MODE_NEAR.
     */
    private static final int MODE_NEAR = 0;
    private static final int MODE_HOT = 1;
    private static final int MODE_PROVINCE = 2;

    /**
     * Rebuilt by loadProvinces with the pseudo entries first, then the manager's provinces; stays
     * empty when the manager has none, which keeps the province dialog from opening.
     */
    private final List<DTOProvince> provinceList = new ArrayList<>();
    private WeatherMapProvinceSelectDialog provinceDialog;
    private DTOProvince selectedProvince;
    /**
     * Defaults apply until loadProvinces or a dialog choice changes them; selectedCityId stays -1
     * for both pseudo modes.
     */
    private int provinceMode = MODE_NEAR;
    private int selectedCityId = -1;
    private HikingAreaListViewModel viewModel;
    private HikingAreaListAdapter adapter;
    /**
     * Null until the first showErrorView binds it, so showContent and showLoading skip hiding it
     * before then.
     */
    private View errorView;

    @Override
    protected int provideContentView() {
        return R.layout.activity_hiking_area_list;
    }

    @Override
    protected ActivityHikingAreaListBinding inflateBinding() {
        return ActivityHikingAreaListBinding.inflate(getLayoutInflater());
    }

    /**
     * A null context is ignored; otherwise the start goes through WeatherRouter.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, HikingAreaListActivity.class);
        WeatherRouter.startIntent(context, intent);
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(binding.statusBarView)
                .build();
        MountainEventTracker.trackScenicListShow();
        viewModel = HikingAreaListViewModel.obtain(this);
        // obtain may yield null; without a view model no observer is added and requestAreas sends
        // nothing.
        if (viewModel != null && viewModel.getAreasData() != null) {
            viewModel.getAreasData().observe(this, this::showAreas);
        }
        adapter = new HikingAreaListAdapter(R.layout.list_item_hiking_area);
        binding.listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.listView.setAdapter(adapter);
        loadProvinces();
        provinceDialog = new WeatherMapProvinceSelectDialog();
        bindClickListeners();
        // Runs after loadProvinces so the header shows the preselected entry; if no provinces
        // loaded, selectedProvince is null and the title text is left unchanged.
        updateProvinceHeader();
        // The empty-state icon becomes a 100dp square only when its layout params are
        // MarginLayoutParams; otherwise its size is left alone.
        if (binding.emptyLayout.iconView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.emptyLayout.iconView.getLayoutParams();
            layoutParams.height = layoutParams.width = DensityUtil.dp2px(100.0F);
            binding.emptyLayout.iconView.setLayoutParams(layoutParams);
        }
        binding.emptyLayout.iconView.setImageResource(R.drawable.ic_weather_map_hiking_error);
        binding.emptyLayout.messageText.setText("暂时无法获取该处数据");
    }

    @Override
    protected void performDataRequest() {
        // Every data request uses the mode and city of the current selection, starting from the
        // entry loadProvinces preselected.
        requestAreas();
    }

    private void bindClickListeners() {
        binding.backView.setOnClickListener(this::onBackClick);
        binding.searchLayout.setOnClickListener(this::onProvinceClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onProvinceClick(View view) {
        showProvinceDialog();
    }

    private void onRetryClick(View view) {
        requestAreas();
    }

    private void onErrorRetryClick(View view) {
        requestAreas();
    }

    private void loadProvinces() {
        List<DTOProvince> list = WeatherMapManager.getInstance().getProvinceList(WeatherMapTypeEnum.Hiking);
        // A null or empty manager list returns early, leaving provinceList and selectedProvince
        // untouched and provinceMode at MODE_NEAR.
        if (!CollectionUtil.isNotEmpty(list)) {
            return;
        }
        provinceList.clear();
        // With POIs the nearby entry is preselected and the default MODE_NEAR stays; without them
        // only the hot entry is added and mode switches to MODE_HOT. Example: provinces [A, B]
        // with POIs give [nearby, hot, A, B].
        if (WeatherMapManager.getInstance().isHavePois()) {
            DTOProvince nearby = new DTOProvince("附近300km", PROVINCE_MODE_NEAR);
            provinceList.add(nearby);
            DTOProvince all = new DTOProvince("全国热门", PROVINCE_MODE_HOT);
            provinceList.add(all);
            selectedProvince = nearby;
        } else {
            DTOProvince all = new DTOProvince("全国热门", PROVINCE_MODE_HOT);
            provinceList.add(all);
            selectedProvince = all;
            provinceMode = MODE_HOT;
            selectedCityId = -1;
        }
        provinceList.addAll(list);
    }

    private void showProvinceDialog() {
        if (provinceDialog == null) {
            return;
        }
        // The current selection's name is passed so the dialog can mark it; both a selection and a
        // non-empty list are needed before anything is shown.
        if (selectedProvince != null && CollectionUtil.isNotEmpty(provinceList)) {
            provinceDialog.showDialog(this, selectedProvince.getName(), provinceList,
                    new WeatherMapProvinceSelectDialog.CallBack() {
                        @Override
                        public void onConfirm(DTOProvince dtoProvince) {
                            // Choices that fail isValidate are ignored: mode, city id and header
                            // stay as they were and no request is sent.
                            if (DTOBaseModel.isValidate(dtoProvince)) {
                                selectedProvince = dtoProvince;
                                if (dtoProvince.getProvinceId().equals(PROVINCE_MODE_NEAR)) {
                                    provinceMode = MODE_NEAR;
                                    selectedCityId = -1;
                                    MountainEventTracker.trackNearMountainClick("附近300KM");
                                } else if (dtoProvince.getProvinceId().equals(PROVINCE_MODE_HOT)) {
                                    provinceMode = MODE_HOT;
                                    selectedCityId = -1;
                                    MountainEventTracker.trackNearMountainClick("全国热门");
                                } else {
                                    provinceMode = MODE_PROVINCE;
                                    // The province id doubles as the city id sent to the view
                                    // model, so a province with id "11" gives selectedCityId 11.
                                    selectedCityId = TemperatureParser.parseInt(dtoProvince.getProvinceId());
                                    MountainEventTracker.trackNearMountainClick(dtoProvince.getName());
                                }
                                // The header gets the province name now, but showAreas later
                                // overwrites the title with the returned list title or its
                                // default.
                                requestAreas();
                                updateProvinceHeader();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
            // Tracked each time the dialog is opened, whether or not a choice is confirmed.
            MountainEventTracker.trackSwitchLocation();
        }
    }

    private void updateProvinceHeader() {
        // The location icon is shown only while the nearby entry is selected.
        if (DTOBaseModel.isValidate(selectedProvince)
                && TextUtils.equals(selectedProvince.getProvinceId(), PROVINCE_MODE_NEAR)) {
            binding.searchLocationIcon.setVisibility(View.VISIBLE);
        } else {
            binding.searchLocationIcon.setVisibility(View.GONE);
        }
        // An empty name leaves the previous title text in place.
        if (DTOBaseModel.isValidate(selectedProvince) && StringUtils.isNotEmpty(selectedProvince.getName())) {
            binding.searchTitleText.setText(selectedProvince.getName());
        }
    }

    private void requestAreas() {
        // Loading is shown before the guards. If the view model is missing, no request goes out
        // and the loading view stays up; a missing current location shows the error view.
        showLoading();
        if (viewModel == null || viewModel.getAreasData() == null) {
            return;
        }
        // The location is read at request time, so each request, including retries, uses the
        // manager's latest location.
        DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        if (locationInfo != null) {
            // Coordinates are sent when the location says it was fetched by lat/lon; otherwise its
            // area id and area type are sent.
            if (locationInfo.isFetchWithLatLon()) {
                viewModel.requestByLatLon(locationInfo.getLat(), locationInfo.getLon(), provinceMode, selectedCityId);
            } else {
                viewModel.requestByArea(locationInfo.getAreaId(), locationInfo.getAreaType(), provinceMode, selectedCityId);
            }
        } else {
            showErrorView();
        }
    }

    private void showContent() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
        binding.dataLayout.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        binding.dataLayout.setVisibility(View.GONE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Called for each value the view model emits; null or invalid data switches to the error view.
     */
    private void showAreas(DTOHikingGeoAreas data) {
        if (DTOBaseModel.isValidate(data)) {
            showContent();
            if (adapter != null) {
                // Set before setNewData so the new rows bind with the distance setting for the
                // current mode.
                adapter.setHideDistance(provinceMode != MODE_NEAR);
                adapter.setNewData(data.getScenicList());
            }
            // The list title replaces the province name set by updateProvinceHeader, falling back
            // to a fixed default when empty.
            binding.searchTitleText.setText(StringUtils.defaultIfEmpty(data.getListTitle(), "为你优选景区"));
        } else {
            showErrorView();
        }
    }

    private void showErrorView() {
        if (errorView == null) {
            // The first call binds errorView to the retry button and wires both retry buttons to
            // requestAreas; later calls only switch visibility.
            errorView = binding.emptyLayout.retryButton;
            errorView.setOnClickListener(this::onRetryClick);
            binding.emptyLayout.errorRetryButton.setOnClickListener(this::onErrorRetryClick);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        binding.dataLayout.setVisibility(View.GONE);
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
    }
}
