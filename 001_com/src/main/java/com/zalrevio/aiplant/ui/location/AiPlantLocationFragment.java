/*
 * Lets the user pick a care location and returns it to the hosting activity as a RESULT_OK Intent.
 * On view setup it loads the frequently used area through an Rx subscription and shows it as a
 * tappable row that confirms it. Locating tries GPS, requests permission when GPS is unavailable,
 * falls back to IP location, and opens the city search panel when that fails too. Search results,
 * located areas and the stored area all end in setResultAndFinish, which validates and then
 * finishes.
 */
package com.zalrevio.aiplant.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.utils.ActivityStatusUtils;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.KeyboardHelper;
import com.melvinex.core.utils.StringHelper;
import com.melvinex.core.utils.ToastHelper;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.widget.LoadingDialogToast;
import com.melvinex.repository.db.model.BaseSearchModel;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DBSearchModel;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantArea;
import com.zalrevio.aiplant.data.model.DTOPlantRepositoryResult;
import com.zalrevio.aiplant.databinding.FragmentAiPlantLocationBinding;
import com.zalrevio.aiplant.source.remote.AiPlantRepository;
import com.zalrevio.module.LocationCallback;
import com.zalrevio.module.LocationHelper;
import com.zalrevio.module.SearchCityCallback;
import com.zalrevio.module.permission.CommonPermissionCallback;
import com.talrelin.locate.model.MapSearchModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AiPlantLocationFragment extends BaseFragment<FragmentAiPlantLocationBinding>  {

    private static final String TAG = AiPlantLocationFragment.class.getSimpleName();

    /**
     * Created in initSearchViews, and showSearchInput, searchCity, clearSearch and
     * updateResultVisibility all use it, so initSearchViews must run before any of them.
     */
    private AiPlantSearchCityAdapter searchCityAdapter;
    /**
     * Holds the frequent-area subscription. It is replaced in subscribeFrequentAreas and disposed
     * in onDestroyView, so a late result is not delivered to a destroyed view.
     */
    @Nullable
    private Disposable locationDisposable;
    /**
     * At most one loading dialog is held: showLocatingDialog dismisses the previous one first, and
     * dismissLoadingDialog nulls the field after dismissing.
     */
    @Nullable
    private LoadingDialogToast loadingDialog;
    /**
     * Last valid frequent area from the repository. It is null while loading and after an error or
     * invalid data, which keeps confirmHistoryLocation from returning stale data.
     */
    @Nullable
    private DTOAiPlantArea currentArea;

    public static AiPlantLocationFragment newInstance() {
        return new AiPlantLocationFragment();
    }

    @Override
    protected FragmentAiPlantLocationBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentAiPlantLocationBinding.inflate(inflater, container, false);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_plant_location;
    }

    /**
     * Search views are set up first because the later steps and click handlers use
     * searchCityAdapter. The frequent-area row, its text and the right-now text all route to
     * confirmHistoryLocation.
     */
    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        initSearchViews();
        subscribeFrequentAreas();
        reportLocationShown();

        binding.btnUseLocation.setOnClickListener(this::onLocateClick);
        binding.llAiPlantSearchContainer.setOnClickListener(this::onInputLocationClick);
        binding.llLocationFrequentlyUsed.setOnClickListener(this::onCurrentAreaClick);
        binding.tvLocationFrequentlyUsed.setOnClickListener(this::onConfirmClick);
        binding.tvLocationRightNow.setOnClickListener(this::onSelectedAreaClick);
    }

    /**
     * Closes any loading dialog, disposes the frequent-area subscription and releases
     * LocationHelper before the base class tear-down runs.
     */
    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        cancelLocationRequest();
        LocationHelper.release();
        super.onDestroyView();
    }

    private void initSearchViews() {
        searchCityAdapter = new AiPlantSearchCityAdapter();
        binding.rvAiPlantSearchCity.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvAiPlantSearchCity.setAdapter(searchCityAdapter);
        searchCityAdapter.setOnItemClickListener(this::selectSearchItem);
        // Every edit runs searchCity with the new text, including the setText("") calls in
        // showSearchInput, clearSearch and onSearchClearClick. A null Editable is treated as
        // empty.
        binding.etAiPlantSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchCity(s == null ? "" : s.toString());
            }
        });
        binding.ivAiPlantSearchCityDel.setOnClickListener(this::onSearchClearClick);
        binding.tvAiPlantSearchCityCancel.setOnClickListener(this::onCancelSearchClick);
        // Hides the soft keyboard whenever the result list changes scroll state, so the keyboard
        // does not cover results while the user browses.
        binding.rvAiPlantSearchCity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getActivity() != null) {
                    KeyboardHelper.hideKeyboard(getActivity());
                }
            }
        });
        updateResultVisibility("");
    }

    private void onCurrentAreaClick(View view) {
        confirmHistoryLocation();
    }

    private void onCancelSearchClick(View view) {
        clearSearch();
    }

    private void onSearchClearClick(View view) {
        binding.etAiPlantSearchCity.setText("");
    }

    private void onLocateClick(View view) {
        locate();
        EventReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("currentLocation")
                .setPage("confirmLocationPage"));
    }

    private void onInputLocationClick(View view) {
        showSearchInput();
        EventReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("inputLocation")
                .setPage("confirmLocationPage"));
    }

    private void onSelectedAreaClick(View view) {
        confirmHistoryLocation();
    }

    private void onConfirmClick(View view) {
        confirmHistoryLocation();
    }

    private void reportLocationShown() {
        EventReporter.report(new StatisticsEvent()
                .setType("show")
                .setElement("confirmLocation")
                .setPage("confirmLocationPage"));
    }

    /**
     * Clears the shown area first so nothing stale can be confirmed while loading, and disposes
     * any earlier subscription so only one request is live. The repository call runs on the io
     * scheduler, and both callbacks run on the main thread because they touch views.
     */
    private void subscribeFrequentAreas() {
        clearCurrentArea();
        cancelLocationRequest();
        locationDisposable = new AiPlantRepository()
                .getFrequentAreas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFrequentAreaLoaded, this::onFrequentAreaError);
    }

    /**
     * Drops results that arrive after the fragment is detached or its binding is gone. A null
     * result, a failed result, or an area that DTOBaseModel.isValidate rejects hides the row;
     * otherwise the area is stored and its AOI name is shown.
     */
    private void onFrequentAreaLoaded(
            DTOPlantRepositoryResult<DTOAiPlantArea> result) {
        if (!isAdded() || binding == null) {
            return;
        }

        DTOAiPlantArea area = result == null ? null : result.getDto();
        if (result == null || !result.isSuccess() || !DTOBaseModel.isValidate(area)) {
            clearCurrentArea();
            return;
        }

        currentArea = area;
        binding.tvLocationFrequentlyUsed.setText(area.getAoiName());
        binding.llLocationFrequentlyUsed.setVisibility(View.VISIBLE);
    }

    /**
     * Declared with throws Exception to match RxJava's Consumer for the error callback. An error
     * only logs and hides the row.
     */
    private void onFrequentAreaError(Throwable throwable) throws Exception {
        Trace.d(TAG, "request frequently used area error " + throwable.getMessage());
        clearCurrentArea();
    }

    /**
     * If GPS is available, it locates by GPS straight away. Otherwise permission is requested
     * first: granting it locates by GPS and denying it locates by IP.
     */
    private void locate() {
        if (LocationHelper.isGpsAvailable()) {
            locateByGps();
        } else {
            requestLocationPermission();
        }
    }

    // Falls back to network (IP) location when GPS location fails.
    private void locateByGps() {
        // The dialog stays up through the IP fallback, because showLocatingDialog only replaces
        // it. It closes on a result or on the final failure.
        showLocatingDialog();
        LocationHelper.locateByGps(this, new LocationCallback() {
            @Override
            public void onSuccess(DBMenuArea dto) {
                // Every location callback checks isAdded because it may arrive after the fragment
                // is detached; in that case the result is left unused.
                if (!AiPlantLocationFragment.this.isAdded()) {
                    return;
                }
                Trace.d(TAG, "Location Area: " + dto.getAreaName());
                applyArea(dto);
            }

            @Override
            public void onFailure(@Nullable String errMsg) {
                if (!AiPlantLocationFragment.this.isAdded()) {
                    return;
                }
                Trace.d(TAG, "GPS定位未成功，尝试网络定位…");
                locateByIp(null);
            }
        });
    }

    private void locateByIp(@Nullable String statusText) {
        // Only a non-empty status text is logged, such as the one passed on permission denial.
        if (statusText != null && !statusText.isEmpty()) {
            Trace.d(TAG, "statusText: " + statusText);
        }

        showLocatingDialog();
        LocationHelper.locateByIp(this, new LocationCallback() {
            @Override
            public void onSuccess(DBMenuArea dto) {
                if (!AiPlantLocationFragment.this.isAdded()) {
                    return;
                }
                Trace.d(TAG, "IP Area: " + dto.getAreaName());
                applyArea(dto);
            }

            @Override
            public void onFailure(@Nullable String errMsg) {
                if (!AiPlantLocationFragment.this.isAdded()) {
                    return;
                }
                // IP location is the last attempt, so its failure ends the chain in
                // onLocateFailed.
                onLocateFailed(errMsg);
            }
        });
    }

    private void requestLocationPermission() {
        Trace.d(TAG, "正在申请定位权限…");
        LocationHelper.requestPermission(this, new CommonPermissionCallback() {
            @Override
            public void onGranted() {
                if (!AiPlantLocationFragment.this.isAdded()) {
                    return;
                }
                locateByGps();
            }

            @Override
            public void onDenied(boolean alwaysDenied) {
                if (!AiPlantLocationFragment.this.isAdded()) {
                    return;
                }
                // Denial still yields a location by falling back to IP. alwaysDenied is not read,
                // so both kinds of denial behave the same.
                locateByIp("定位权限未开启，尝试网络定位…");
            }
        });
    }

    /**
     * Closes the dialog and shows the error from the location call, or the default tip when that
     * is null or empty. It then opens the search panel so the user can enter a city by hand.
     */
    private void onLocateFailed(@Nullable String errMsg) {
        dismissLoadingDialog();
        String tip = "定位失败，请搜索添加城市";
        Trace.d(TAG, tip);
        ToastHelper.show(errMsg == null || errMsg.isEmpty() ? tip : errMsg);
        showSearchInput();
    }

    /**
     * Opens the panel with an empty box and no results, then focuses the input and raises the
     * keyboard when an activity is attached. Setting empty text also runs searchCity("") through
     * the text watcher.
     */
    private void showSearchInput() {
        binding.aiPlantLlSearchCityContainer.setVisibility(View.VISIBLE);
        binding.etAiPlantSearchCity.setText("");
        searchCityAdapter.clearData();
        updateResultVisibility("");
        binding.etAiPlantSearchCity.requestFocus();
        if (getActivity() != null) {
            KeyboardHelper.showKeyboard(getActivity(), binding.etAiPlantSearchCity);
        }
    }

    private void searchCity(final String keyword) {
        binding.ivAiPlantSearchCityDel.setVisibility(StringHelper.isNotEmpty(keyword) ? View.VISIBLE : View.GONE);
        if (!StringHelper.isNotEmpty(keyword)) {
            searchCityAdapter.clearData();
            updateResultVisibility(keyword);
            return;
        }

        // Old results are cleared before the request, so an empty or failed response leaves the
        // list empty and the no-result text shows for a non-empty keyword.
        searchCityAdapter.clearData();
        LocationHelper.searchCity(keyword, new SearchCityCallback() {
            @Override
            public void onSuccess(List<BaseSearchModel> data) {
                // Ignore results for a keyword that is no longer in the input
                if (!AiPlantLocationFragment.this.isAdded() || !TextUtils.equals(keyword, binding.etAiPlantSearchCity.getText().toString())) {
                    return;
                }

                // Null models are skipped. Each other model becomes a SearchResultItem holding the
                // keyword, its display text and the model that selectSearchItem reads.
                List<SearchResultItem> resultItems = new ArrayList<>();
                if (data != null) {
                    for (BaseSearchModel model : data) {
                        if (model == null) {
                            continue;
                        }
                        resultItems.add(new SearchResultItem(keyword, model.getDisplayedResult(), model));
                    }
                }

                // An empty list keeps the adapter cleared rather than setting empty data;
                // updateResultVisibility then shows the no-result text.
                if (CollectionUtil.isNotEmpty(resultItems)) {
                    searchCityAdapter.setData(resultItems);
                }
                updateResultVisibility(keyword);
            }

            @Override
            public void onFailure(@Nullable String errMsg) {
                // Same staleness check as onSuccess: if the user types "a" and then "ab", a
                // failure for "a" is dropped.
                if (!AiPlantLocationFragment.this.isAdded() || !TextUtils.equals(keyword, binding.etAiPlantSearchCity.getText().toString())) {
                    return;
                }

                Trace.d(TAG, "search city onError");
                updateResultVisibility(keyword);
            }
        });
    }

    /**
     * A DBSearchModel is converted locally to a DBMenuArea. A MapSearchModel is resolved
     * asynchronously by LocationHelper.locateAoi from its longitude, latitude, AOI id and name. A
     * null item, a null model, a failed conversion or any other type shows the unavailable-data
     * toast.
     */
    private void selectSearchItem(SearchResultItem item) {
        if (item == null || item.getSearchModel() == null) {
            ToastHelper.show("城市数据不可用");
            return;
        }

        if (item.getSearchModel() instanceof DBSearchModel) {
            DBMenuArea dbMenuItem = ((DBSearchModel) item.getSearchModel()).convertToMenuItem();
            if (dbMenuItem == null) {
                ToastHelper.show("城市数据不可用");
                return;
            }
            applyArea(dbMenuItem);
        } else if (item.getSearchModel() instanceof MapSearchModel) {
            MapSearchModel mapModel = (MapSearchModel) item.getSearchModel();
            LocationHelper.locateAoi(this, mapModel.getLongitude(), mapModel.getLatitude(), mapModel.getAoiId(), mapModel.getAoiName(), new LocationCallback() {
                @Override
                public void onSuccess(DBMenuArea dto) {
                    if (AiPlantLocationFragment.this.isAdded()) {
                        applyArea(dto);
                    }
                }

                @Override
                public void onFailure(@Nullable String errMsg) {
                    if (AiPlantLocationFragment.this.isAdded()) {
                        ToastHelper.show(StringHelper.isNotEmpty(errMsg) ? errMsg : "城市数据不可用");
                    }
                }
            });
        } else {
            ToastHelper.show("城市数据不可用");
        }
    }

    /**
     * The click is reported first, and then the stored area is checked again. An invalid area
     * hides the row and nothing is returned to the caller.
     */
    private void confirmHistoryLocation() {
        EventReporter.report(new StatisticsEvent()
                .setType("click")
                .setElement("historyLocation")
                .setPage("confirmLocationPage"));

        DTOAiPlantArea area = currentArea;
        if (!DTOBaseModel.isValidate(area)) {
            clearCurrentArea();
            return;
        }

        setResultAndFinish(area.getAreaId(), area.getAreaType(), area.getAoiName(), area.getAreaOrigin(), area.getGeo());
    }

    /**
     * A null area also closes any loading dialog. The name is the first non-empty of the AOI name
     * and the full displayed area name, and the id and type come from the real net area getters.
     */
    private void applyArea(@Nullable DBMenuArea area) {
        if (area == null) {
            dismissLoadingDialog();
            ToastHelper.show("城市数据不可用");
            return;
        }

        String areaName = StringHelper.firstNotEmpty(area.getAreaAoiName(), area.getDisplayedFullAreaName());
        setResultAndFinish(area.getRealNetAreaId(), area.getRealNetAreaType(), areaName, area.getAreaOrigin(), area.getAreaGeo());
    }

    /**
     * The only place in this fragment that finishes the page. The dialog is closed first so it
     * never outlives a result. The id and type must be positive and the name non-empty, while
     * origin and geo pass unchecked. For example, areaId 0 shows a toast and the page stays open
     * for another choice.
     */
    private void setResultAndFinish(int areaId, int areaType, @Nullable String areaName, int areaOrigin, @Nullable String areaGeo) {
        dismissLoadingDialog();
        if (areaId <= 0 || areaType <= 0 || !StringHelper.isNotEmpty(areaName)) {
            ToastHelper.show("城市数据不可用");
            return;
        }

        Intent result = new Intent();
        result.putExtra(AiPlantLocationActivity.EXTRA_AREA_ID, areaId);
        result.putExtra(AiPlantLocationActivity.EXTRA_AREA_TYPE, areaType);
        result.putExtra(AiPlantLocationActivity.EXTRA_AREA_NAME, areaName);
        result.putExtra(AiPlantLocationActivity.EXTRA_AREA_ORIGIN, areaOrigin);
        result.putExtra(AiPlantLocationActivity.EXTRA_AREA_GEO, areaGeo);
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, result);
            getActivity().finish();
        }
    }

    /**
     * Replaces any open dialog, then creates a new one only while the fragment is added and its
     * activity is alive. A null from createLoadingToast leaves no dialog held.
     */
    private void showLocatingDialog() {
        dismissLoadingDialog();
        FragmentActivity activity = getActivity();
        if (!isAdded() || !ActivityStatusUtils.isAlive(activity)) {
            return;
        }
        loadingDialog = ToastHelper.createLoadingToast("定位中...", true);
        if (loadingDialog != null) {
            loadingDialog.show(activity.getSupportFragmentManager(), "aiPlantLocateLoadingDialog");
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /**
     * Picks one of three views. An empty keyword shows the tip, a keyword with no adapter data
     * shows the no-result text, and otherwise the result list shows. It reads the adapter, so call
     * it after results are set or cleared.
     */
    private void updateResultVisibility(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            binding.rvAiPlantSearchCity.setVisibility(View.GONE);
            binding.tvAiPlantSearchCityNoResult.setVisibility(View.GONE);
            binding.tvAiPlantSearchCityTip.setVisibility(View.VISIBLE);
        } else if (!CollectionUtil.isNotEmpty(searchCityAdapter.getData())) {
            binding.rvAiPlantSearchCity.setVisibility(View.GONE);
            binding.tvAiPlantSearchCityNoResult.setVisibility(View.VISIBLE);
            binding.tvAiPlantSearchCityTip.setVisibility(View.GONE);
        } else {
            binding.rvAiPlantSearchCity.setVisibility(View.VISIBLE);
            binding.tvAiPlantSearchCityNoResult.setVisibility(View.GONE);
            binding.tvAiPlantSearchCityTip.setVisibility(View.GONE);
        }
    }

    private void clearSearch() {
        if (getActivity() != null) {
            KeyboardHelper.hideKeyboard(getActivity());
        }
        binding.aiPlantLlSearchCityContainer.setVisibility(View.GONE);
        binding.etAiPlantSearchCity.setText("");
        searchCityAdapter.clearData();
    }

    /**
     * Checks binding because the repository error callback calls this without its own view check.
     */
    private void clearCurrentArea() {
        currentArea = null;
        if (binding != null) {
            binding.llLocationFrequentlyUsed.setVisibility(View.GONE);
            binding.tvLocationFrequentlyUsed.setText("");
        }
    }

    private void cancelLocationRequest() {
        if (locationDisposable != null && !locationDisposable.isDisposed()) {
            locationDisposable.dispose();
        }
        locationDisposable = null;
    }
}
