/*
 * Edits and saves the settings of the 4×2 home-screen widget provided by WeatherWidget2, either
 * when the launcher configures a newly placed widget or when opened from inside the app. The flow
 * runs from onHandleArguments (validate the widget id) through onCreate (restore a saved draft)
 * and onViewInitialized (build the page with controls disabled). Then onResume triggers the
 * settings load, and applyLoadedSettings and reloadEditorCities fill in the editor. Every edit
 * replaces draftSettings through a with* or resolver call and redraws the preview. saveDraft hands
 * baseline and draft to the controller and finishes on success, while flags such as saving,
 * citiesLoaded and requestToken keep late callbacks and clicks from touching the draft.
 */
package com.zalrevio.widget.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.ToastUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.repository.api.user.MenuAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.widget.R;
import com.zalrevio.widget.WeatherWidget2;
import com.zalrevio.widget.databinding.CommonViewAlertWidgetAddBinding;
import com.zalrevio.widget.databinding.ItemUniversalWidgetSettingsCityBinding;
import com.zalrevio.widget.dialog.CitySelectDialog;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetFeatureChecker;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetCityResolver;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSkinRegistry;
import com.zalrevio.widget.universal.widget4x2.data.Universal4x2WidgetWeatherRequest;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;
import com.zalrevio.widget.universal.widget4x2.view.Universal4x2WidgetPreviewView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 万能 4×2 小组件设置页。
 */
public class Widget4X2ClockAlertActivity extends BaseActivity<CommonViewAlertWidgetAddBinding> {

    private static final String TAG = "Widget4X2ClockAlertActivity";
    /**
     * Bundle keys under which onSaveInstanceState stores the baseline, the draft and the pending
     * city snapshot; onCreate reads the same three keys back before the base class is created.
     */
    private static final String BASE_STATE_KEY = "universal_baseline";
    private static final String DRAFT_STATE_KEY = "universal_draft";
    private static final String CITIES_BEFORE_ADD_STATE_KEY = "universal_cities_before_add";
    /**
     * Upper bound for the controller's submit in saveDraft; if nothing is emitted within 45
     * seconds the error branch runs and the page becomes editable again with the draft kept.
     */
    private static final int SAVE_TIMEOUT_SECONDS = 45;

    /**
     * Every asynchronous subscription on this page is added here so that onDestroy can dispose all
     * of them at once and no callback touches views after destruction.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stays INVALID_APPWIDGET_ID when the page is opened from inside the app without a widget id
     * in its arguments.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private boolean fromWidgetConfig;
    private boolean settingsLoaded;
    private boolean dataRequesting;
    private boolean saving;
    private boolean citiesLoaded;
    /**
     * Generation counter for reloadEditorCities: each call increments it and captures the new
     * value, and the success and error callbacks return early when their captured value is no
     * longer current, so if load 3 starts while load 2 is pending, load 2's result is ignored.
     */
    private long requestToken;

    /**
     * Area matched to the draft's single city by applyCityLabel; openCitySelector passes it as the
     * preselected area in single-city mode.
     */
    private DBMenuArea currentArea;
    /**
     * Settings as first loaded (or restored); passed to submit together with the draft, which
     * holds every unsaved edit and is replaced rather than mutated.
     */
    private Universal4x2WidgetSettings baselineSettings;
    private Universal4x2WidgetSettings draftSettings;
    /**
     * Snapshot of the available cities taken just before leaving for the app's city selection;
     * non-null means onCitiesLoaded must reconcile the draft with the new city list once, then
     * clear it.
     */
    private ArrayList<Universal4x2WidgetSettings.City> citiesBeforeAdd;
    /**
     * Available cities keyed by their identity, in repository order, mapped to the area used for
     * labels; replaced wholesale by each completed load.
     */
    private LinkedHashMap<Universal4x2WidgetSettings.City, DBMenuArea> cityAreaMap =
            new LinkedHashMap<>();
    private Universal4x2WidgetPreviewView previewView;
    /**
     * Null when skin change is disabled, in which case no multi-city rows are ever built.
     */
    private LinearLayout cityContainer;

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        appWidgetId = arguments.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // Counts as a launcher configuration either by the CONFIGURE action or by any valid widget
        // id in the arguments, so an in-app launch that carries an id is also treated as
        // configuration.
        fromWidgetConfig = AppWidgetManager.ACTION_APPWIDGET_CONFIGURE
                .equals(getIntent().getAction())
                || appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID;
        if (!fromWidgetConfig) {
            return;
        }
        // The id must resolve to provider info whose component is WeatherWidget2; a null lookup
        // result or another provider finishes the page.
        try {
            AppWidgetProviderInfo providerInfo = AppWidgetManager.getInstance(this)
                    .getAppWidgetInfo(appWidgetId);
            boolean valid = providerInfo != null
                    && new ComponentName(this, WeatherWidget2.class).equals(providerInfo.provider);
            if (!valid) {
                Trace.e(TAG, "onHandleArguments：系统配置编号无效或不属于万能4×2");
                finish();
            }
        } catch (RuntimeException exception) {
            Trace.e(TAG, "onHandleArguments：系统配置编号查询失败，取消编辑，异常类型="
                    + exception.getClass().getSimpleName());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Object baseline = savedInstanceState.getSerializable(BASE_STATE_KEY);
            Object draft = savedInstanceState.getSerializable(DRAFT_STATE_KEY);
            // Both objects must be settings instances and valid; otherwise the fields stay null
            // and applyLoadedSettings later takes the freshly loaded settings as baseline and
            // draft.
            boolean validDraft = baseline instanceof Universal4x2WidgetSettings
                    && draft instanceof Universal4x2WidgetSettings
                    && ((Universal4x2WidgetSettings) baseline).isValid()
                    && ((Universal4x2WidgetSettings) draft).isValid();
            if (validDraft) {
                baselineSettings = (Universal4x2WidgetSettings) baseline;
                draftSettings = (Universal4x2WidgetSettings) draft;
                // A restored draft always keeps the baseline's style, so after restoration the two
                // never differ in style id.
                if (draftSettings.getStyleId() != baselineSettings.getStyleId()) {
                    draftSettings = draftSettings.withStyleId(baselineSettings.getStyleId());
                    Trace.d(TAG, "onCreate：恢复草稿时沿用原皮肤，样式="
                            + baselineSettings.getStyleId());
                }
                Object restored = savedInstanceState.getSerializable(CITIES_BEFORE_ADD_STATE_KEY);
                // The snapshot is kept only if every element is an available City; a single bad
                // element drops the whole snapshot to null, while an empty list is kept as an
                // empty list.
                if (restored instanceof List) {
                    citiesBeforeAdd = new ArrayList<>();
                    for (Object item : (List<?>) restored) {
                        if (item instanceof Universal4x2WidgetSettings.City
                                && ((Universal4x2WidgetSettings.City) item).isAvailable()) {
                            citiesBeforeAdd.add((Universal4x2WidgetSettings.City) item);
                        } else {
                            citiesBeforeAdd = null;
                            break;
                        }
                    }
                }
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Values may be null here; the instanceof checks in onCreate reject null, so a missing
        // draft just means a fresh load.
        outState.putSerializable(BASE_STATE_KEY, baselineSettings);
        outState.putSerializable(DRAFT_STATE_KEY, draftSettings);
        outState.putSerializable(CITIES_BEFORE_ADD_STATE_KEY, citiesBeforeAdd);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected CommonViewAlertWidgetAddBinding inflateBinding() {
        return CommonViewAlertWidgetAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.common_view_alert_widget_add;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without policy agreement nothing is loaded or refreshed here, and no guide is shown; the
        // user-triggered actions call ensurePolicyAgreed instead.
        if (isFinishing() || !AppContextHolder.getInstance().getAppConfig().isAgreePolicy()) {
            return;
        }
        // The preview is active only between resume and pause or destroy.
        if (previewView != null) {
            previewView.setActive(true);
        }
        // The first resume loads the settings; later resumes, such as returning from the app's
        // city selection, refresh the label and reload cities so newly added cities appear, except
        // while a save is running.
        if (!settingsLoaded && !dataRequesting) {
            performDataRequest();
        } else if (settingsLoaded && !saving) {
            refreshCityLabel();
            reloadEditorCities();
        }
    }

    @Override
    protected void onPause() {
        if (previewView != null) {
            previewView.setActive(false);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (previewView != null) {
            previewView.setActive(false);
        }
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        cancelEdit();
    }

    @Override
    protected void onViewInitialized() {
        // The result defaults to cancelled, so every exit except a successful save reports
        // cancellation to the launcher.
        setResult(RESULT_CANCELED);
        if (isFinishing()) {
            return;
        }
        // A CONFIGURE request without a widget id cannot be answered with an id, so the page
        // closes immediately.
        boolean missingAppWidgetId = AppWidgetManager.ACTION_APPWIDGET_CONFIGURE
                .equals(getIntent().getAction())
                && appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID;
        if (missingAppWidgetId) {
            finish();
            return;
        }

        // 使用独立状态栏占位，标题栏保持原高度
        binding.statusBarPlaceholder.setVisibility(View.VISIBLE);
        mStatusBarBuilder.setStatusBarView(binding.statusBarPlaceholder).setImmersive(true).build();
        Trace.d(TAG, "onViewInitialized：启用独立状态栏占位，标题栏保持原高度");
        binding.getRoot().setBackgroundResource(R.drawable.universal_widget_bg);
        binding.titleBarLayout.setVisibility(View.GONE);

        // Inserted at index 0 so the preview is drawn beneath the container's other children,
        // since a FrameLayout draws later children on top.
        previewView = new Universal4x2WidgetPreviewView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int horizontalMargin = getResources().getDimensionPixelSize(
                R.dimen.universal_widget_preview_side_margin);
        params.setMargins(horizontalMargin,
                getResources().getDimensionPixelSize(R.dimen.universal_widget_preview_top_margin),
                horizontalMargin,
                getResources().getDimensionPixelSize(R.dimen.universal_widget_preview_bottom_margin));
        binding.previewContainer.addView(previewView, 0, params);
        binding.usageHintText.setText(getString(R.string.widget_usage_hint, AppUtils.getAppName(this)));
        binding.extraSettingsLayout.setVisibility(View.GONE);
        // The classic pages' entries and buttons share the layout; this page shows its own instead.
        for (int id : new int[]{R.id.view_add_widget, R.id.v_divider, R.id.view_widget_solution,
                R.id.tv_cancel, R.id.tv_confirm}) {
            binding.getRoot().findViewById(id).setVisibility(View.GONE);
        }
        // These are this page's own controls, shown after the shared ones are hidden.
        for (View own : new View[]{binding.previewContainer, binding.closeButton, binding.settingsPanel,
                binding.usageHintText, binding.tutorialButton, binding.saveButton}) {
            own.setVisibility(View.VISIBLE);
        }
        binding.cityNameText.setText(R.string.universal_widget_weather_placeholder);
        binding.saveButton.setText(R.string.universal_widget_save);
        binding.cancelButton.setVisibility(View.VISIBLE);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.saveButton.setOnClickListener(this::onSaveClick);
        binding.citySelectLayout.setOnClickListener(this::onSingleCityClick);
        binding.appCitySelectButton.setOnClickListener(this::onAppCitySelectionClick);
        binding.tutorialButton.setOnClickListener(this::onTutorialClick);
        // Button and divider share one visibility rule so the divider never appears alone.
        binding.solutionButton.setVisibility(WidgetFeatureChecker.supportWidgetSolution()
                ? View.VISIBLE : View.GONE);
        binding.solutionDivider.setVisibility(WidgetFeatureChecker.supportWidgetSolution()
                ? View.VISIBLE : View.GONE);
        binding.solutionButton.setOnClickListener(this::onSolutionClick);

        // Only user drags change the draft; the programmatic setProgress in applyLoadedSettings
        // just updates the text, e.g. dragging to 60 gives withAlpha(60), a redrawn preview and
        // the text "60%".
        binding.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && draftSettings != null && !saving) {
                    draftSettings = draftSettings.withAlpha(progress);
                    previewView.setPreviewSettings(draftSettings);
                }
                binding.alphaValueText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 无需处理
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reported once per drag on release, not for every progress step.
                onEvent("transparency");
            }
        });
        createCityContainer();
        // Everything stays disabled until the settings and then the city list have loaded.
        setControlsEnabled(false);
    }

    /**
     * Builds the container for the multi-city rows below the single-city row; the 16 dp top margin
     * is converted with the screen density, e.g. density 3 gives 48 px.
     */
    private void createCityContainer() {
        if (!Universal4x2WidgetSkinRegistry.isSkinChangeEnabled()) {
            return;
        }
        cityContainer = new LinearLayout(this);
        cityContainer.setOrientation(LinearLayout.VERTICAL);
        cityContainer.setId(View.generateViewId());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topToBottom = binding.citySelectLayout.getId();
        params.topMargin = Math.round(getResources().getDisplayMetrics().density * 16F);
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.settingsContentLayout.addView(cityContainer, params);
    }

    @Override
    protected void performDataRequest() {
        // ensurePolicyAgreed shows the guide and blocks the load when the policy is not agreed;
        // dataRequesting prevents a second concurrent load.
        if (isFinishing() || dataRequesting || !ensurePolicyAgreed()) {
            return;
        }
        dataRequesting = true;
        // The result is delivered on the main thread; on error dataRequesting is reset and
        // settingsLoaded stays false, so the next onResume tries again.
        disposables.add(Universal4x2WidgetController.getInstance().loadSettingsAsync()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::applyLoadedSettings, throwable -> {
                    dataRequesting = false;
                    ToastUtil.show(R.string.universal_widget_settings_load_failed);
                    Trace.e(TAG, "performDataRequest：设置读取失败，异常类型="
                            + throwable.getClass().getSimpleName());
                }));
    }

    /**
     * The loaded value becomes baseline and draft only when nothing was restored; otherwise the
     * restored draft wins and the loaded value is discarded.
     */
    private void applyLoadedSettings(Universal4x2WidgetSettings settings) {
        if (baselineSettings == null) {
            draftSettings = settings;
            baselineSettings = settings;
        }
        settings = draftSettings;
        dataRequesting = false;
        // Set before the finishing check so a finishing page never requests again.
        settingsLoaded = true;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        binding.alphaSeekBar.setProgress(settings.getAlpha());
        previewView.setPreviewSettings(settings);
        setControlsEnabled(true);
        refreshCityLabel();
        // Cities are loaded next; the save button stays disabled until they arrive because
        // setControlsEnabled also requires citiesLoaded.
        reloadEditorCities();
        Trace.d(TAG, "performDataRequest：沿用已保存设置，系统添加="
                + fromWidgetConfig + "，样式=" + settings.getStyleId());
    }

    private void reloadEditorCities() {
        if (draftSettings == null || saving) {
            return;
        }
        long token = ++requestToken;
        citiesLoaded = false;
        // citiesLoaded is cleared first, so this disables every city-dependent control and the
        // save button for the duration of the load.
        setControlsEnabled(false);
        disposables.add(Single.fromCallable(() -> {
                    LinkedHashMap<Universal4x2WidgetSettings.City, DBMenuArea> result =
                            new LinkedHashMap<>();
                    // Runs on the io scheduler; null areas and cities that are not available are
                    // skipped, and if two areas map to the same City the later area replaces the
                    // value while the key keeps its first position.
                    List<DBMenuArea> areas = MenuAreaRepository.getInstance().loadAllMenuAreas(false);
                    for (DBMenuArea area : areas) {
                        if (area == null) {
                            continue;
                        }
                        Universal4x2WidgetSettings.City city = new Universal4x2WidgetSettings.City(
                                area.getAreaId(), area.getAreaType(), area.getAoiId());
                        if (city.isAvailable()) {
                            result.put(city, area);
                        }
                    }
                    return result;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(cities -> onCitiesLoaded(token, cities), throwable -> onCitiesLoadError(token, throwable)));
    }

    private void onCitiesLoaded(
            long token, LinkedHashMap<Universal4x2WidgetSettings.City, DBMenuArea> cities) {
        // Results of superseded loads, or loads finishing during a save, are dropped without
        // changing state.
        if (token != requestToken || isFinishing() || isDestroyed() || saving) {
            return;
        }
        cityAreaMap = cities;
        citiesLoaded = true;
        // The pending snapshot is applied exactly once: the resolver receives the old and the new
        // city lists, and the snapshot is cleared afterwards.
        if (citiesBeforeAdd != null) {
            draftSettings = Universal4x2WidgetCityResolver.syncCitiesAfterChange(
                    draftSettings, citiesBeforeAdd, new ArrayList<>(cities.keySet()));
            citiesBeforeAdd = null;
        }
        bindCityEditor();
        previewView.setPreviewSettings(draftSettings);
        setControlsEnabled(true);
        Trace.d(TAG, "reloadEditorCities：城市编辑器就绪，可选城市数=" + cities.size());
    }

    /**
     * On error the controls are re-enabled but citiesLoaded stays false, so save, the city rows
     * and the single-city row remain disabled while the app city button, close and cancel work.
     */
    private void onCitiesLoadError(long token, Throwable throwable) {
        if (token != requestToken || isFinishing() || isDestroyed()) {
            return;
        }
        setControlsEnabled(true);
        ToastUtil.show(R.string.universal_widget_settings_load_failed);
        Trace.e(TAG, "reloadEditorCities：读取失败，恢复可操作，异常类型="
                + throwable.getClass().getSimpleName());
    }

    /**
     * The style decides the layout: DOUBLE_CITY_LEGACY gives two area rows, MULTI_CITY gives five
     * rows, any other style uses the single-city row; both baseline and draft are filtered against
     * the available cities before drawing.
     */
    private void bindCityEditor() {
        if (draftSettings == null || !citiesLoaded) {
            return;
        }
        boolean doubleCity = draftSettings.getStyleId()
                == Universal4x2WidgetSkinRegistry.Skin.DOUBLE_CITY_LEGACY.getStyleId();
        boolean multipleCities = doubleCity
                || draftSettings.getStyleId() == Universal4x2WidgetSkinRegistry.Skin.MULTI_CITY.getStyleId();
        ArrayList<Universal4x2WidgetSettings.City> availableCities =
                new ArrayList<>(cityAreaMap.keySet());
        if (baselineSettings != null) {
            baselineSettings = Universal4x2WidgetCityResolver.retainAvailableCities(
                    baselineSettings, availableCities);
        }
        // resolveMultiCities is applied only to the five-row style; the two-row style derives its
        // cities from the loaded areas instead.
        if (multipleCities && !doubleCity) {
            draftSettings = Universal4x2WidgetCityResolver.resolveMultiCities(
                    draftSettings, availableCities);
        }
        draftSettings = Universal4x2WidgetCityResolver.retainAvailableCities(
                draftSettings, availableCities);
        if (cityContainer != null) {
            binding.citySelectLayout.setVisibility(multipleCities ? View.GONE : View.VISIBLE);
            cityContainer.setVisibility(multipleCities ? View.VISIBLE : View.GONE);
            // Rows are rebuilt from scratch on every bind, so row listeners never refer to a stale
            // list.
            cityContainer.removeAllViews();
            if (multipleCities) {
                List<Universal4x2WidgetSettings.City> cities = doubleCity
                        ? Universal4x2WidgetCityResolver.resolveDoubleCities(draftSettings,
                        new ArrayList<>(cityAreaMap.values()))
                        : draftSettings.getMultiCities();
                int rowCount = doubleCity ? 2 : 5;
                for (int index = 0; index < rowCount; index++) {
                    ItemUniversalWidgetSettingsCityBinding rowBinding =
                            ItemUniversalWidgetSettingsCityBinding.inflate(getLayoutInflater(), cityContainer, true);
                    rowBinding.areaTitleText.setText(getString(
                            R.string.universal_widget_settings_area, index + 1));
                    // Rows beyond the list or holding null show an empty name and no remove
                    // button, e.g. [A, null, C] in five-row mode fills rows 1 and 3 only.
                    boolean hasCity = index < cities.size() && cities.get(index) != null;
                    rowBinding.areaNameText.setText(hasCity ? areaLabel(cityAreaMap.get(cities.get(index))) : "");
                    rowBinding.removeButton.setVisibility(hasCity ? View.VISIBLE : View.GONE);
                    int rowIndex = index;
                    rowBinding.removeButton.setOnClickListener(view -> onRemoveCityClick(rowIndex, view));
                    rowBinding.getRoot().setOnClickListener(view -> onCityRowClick(rowIndex, view));
                }
                Trace.d(TAG, "bindCityEditor：绑定多城市地区行，行数=" + rowCount
                        + "，已选地区数=" + (cities.size() - Collections.frequency(cities, null)));
            }
            ViewGroup.LayoutParams layoutParams = binding.settingsPanel.getLayoutParams();
            // In multi-city modes the panel is fixed to two fifths of the screen height, e.g. 960
            // px on a 2400 px screen; otherwise it wraps its content.
            layoutParams.height = multipleCities
                    ? getResources().getDisplayMetrics().heightPixels * 2 / 5
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.settingsPanel.setLayoutParams(layoutParams);
        }
        // An unknown style id yields no skin, which hides the transparency row just like a skin
        // without transparency support.
        Universal4x2WidgetSkinRegistry.Skin skin =
                Universal4x2WidgetSkinRegistry.getSkinByStyleId(draftSettings.getStyleId());
        binding.transparencyLayout.setVisibility(skin != null && skin.supportsTransparency()
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the area picker for one slot; index 0 is also used for the single-city row.
     */
    private void openCitySelector(int cityIndex) {
        if (draftSettings == null || saving || !citiesLoaded || !ensurePolicyAgreed()) {
            return;
        }
        final boolean doubleCity = draftSettings.getStyleId()
                == Universal4x2WidgetSkinRegistry.Skin.DOUBLE_CITY_LEGACY.getStyleId();
        final boolean multipleCities = doubleCity
                || draftSettings.getStyleId() == Universal4x2WidgetSkinRegistry.Skin.MULTI_CITY.getStyleId();
        // Snapshot of the slot list at the moment the dialog opens; onConfirm compares against it.
        final List<Universal4x2WidgetSettings.City> currentCities = doubleCity
                ? Universal4x2WidgetCityResolver.resolveDoubleCities(draftSettings,
                new ArrayList<>(cityAreaMap.values()))
                : draftSettings.getMultiCities();
        // In multi-city modes the preselection is the area at this slot, or null if the slot is
        // beyond the list; in single-city mode it is currentArea.
        DBMenuArea selectedArea =
                multipleCities ? (cityIndex < currentCities.size()
                ? cityAreaMap.get(currentCities.get(cityIndex)) : null) : currentArea;
        // Only the first slot is reported, which includes every single-city click.
        if (cityIndex == 0) {
            onEvent("area1");
        }
        new CitySelectDialog().showSelected(this, selectedArea, new CitySelectDialog.CallBack() {
            @Override
            public void onConfirm(DBMenuArea area) {
                if (area == null || isFinishing() || isDestroyed()
                        || saving || !citiesLoaded) {
                    return;
                }
                try {
                    Universal4x2WidgetSettings.City selected =
                            new Universal4x2WidgetSettings.City(area.getAreaId(),
                                    area.getAreaType(), area.getAoiId());
                    // The list is rebuilt and compared with the snapshot; if it changed while the
                    // dialog was open, for example after a reload on resume, the selection is
                    // dropped silently.
                    if (multipleCities) {
                        List<Universal4x2WidgetSettings.City> latestCities = doubleCity
                                ? Universal4x2WidgetCityResolver.resolveDoubleCities(draftSettings,
                                new ArrayList<>(cityAreaMap.values()))
                                : draftSettings.getMultiCities();
                        if (!currentCities.equals(latestCities)) {
                            return;
                        }
                        // The two-row list is padded with nulls up to the chosen slot, e.g. size 1
                        // and index 1 adds one null and then sets it, giving [A, B].
                        if (doubleCity) {
                            List<Universal4x2WidgetSettings.City> cities = new ArrayList<>(currentCities);
                            while (cities.size() <= cityIndex) {
                                cities.add(null);
                            }
                            cities.set(cityIndex, selected);
                            draftSettings = draftSettings.withDoubleCities(cities);
                        } else {
                            draftSettings = draftSettings.withMultiCityAt(cityIndex, selected);
                        }
                        // The chosen area is added to the map so the new row gets a label and
                        // survives the availability filtering in bindCityEditor.
                        cityAreaMap.put(selected, area);
                        bindCityEditor();
                    } else {
                        draftSettings = draftSettings.withSingleCity(selected);
                    }
                } catch (IllegalArgumentException exception) {
                    Trace.e(TAG, "onConfirm：城市身份无效，保留原草稿，异常类型="
                            + exception.getClass().getSimpleName());
                    ToastUtil.show(R.string.universal_widget_settings_load_failed);
                    return;
                }
                previewView.setPreviewSettings(draftSettings);
                Trace.d(TAG, "onConfirm：地区选择切换手动模式，确认保存后生效，多城市="
                        + multipleCities + "，地区=" + (cityIndex + 1));
                refreshCityLabel();
            }

            @Override
            public void onCancel() {
                // 无需处理
            }

            @Override
            public void onAdvance() {
                openAppCitySelection();
            }

            @Override
            public void onDismiss() {
                // 无需处理
            }
        });
    }

    private void onSingleCityClick(View view) {
        openCitySelector(0);
    }

    private void onAppCitySelectionClick(View view) {
        openAppCitySelection();
    }

    private void onRemoveCityClick(int cityIndex, View view) {
        removeCityAt(cityIndex);
    }

    private void onCityRowClick(int cityIndex, View view) {
        openCitySelector(cityIndex);
    }

    private void openAppCitySelection() {
        if (saving || !ensurePolicyAgreed()) {
            return;
        }
        // Taken only when a city list is loaded; the next resume reloads cities and onCitiesLoaded
        // reconciles the draft against this snapshot.
        citiesBeforeAdd = citiesLoaded ? new ArrayList<>(cityAreaMap.keySet()) : null;
        MainServiceProxy.goToSelectCityFromWidget(this);
        Trace.d(TAG, "openAppCitySelection：打开应用城市选择页");
    }

    private void removeCityAt(int cityIndex) {
        if (draftSettings == null || saving || !citiesLoaded || !ensurePolicyAgreed()) {
            return;
        }
        // The resolver receives the loaded areas so it can clear the slot in both the five-row and
        // the two-row style; the rows and the preview are then redrawn.
        draftSettings = Universal4x2WidgetCityResolver.clearCityAt(
                draftSettings, cityIndex, new ArrayList<>(cityAreaMap.values()));
        bindCityEditor();
        previewView.setPreviewSettings(draftSettings);
    }

    /**
     * City-dependent controls and save need both enabled and citiesLoaded, the seek bar needs only
     * enabled, and the app city, close and cancel buttons depend only on saving, so they stay
     * usable during loads.
     */
    private void setControlsEnabled(boolean enabled) {
        binding.saveButton.setEnabled(enabled && citiesLoaded);
        if (cityContainer != null) {
            for (int index = 0; index < cityContainer.getChildCount(); index++) {
                // Each existing row view is rebound to reach its remove button; rows are never
                // inflated here.
                ItemUniversalWidgetSettingsCityBinding rowBinding =
                        ItemUniversalWidgetSettingsCityBinding.bind(cityContainer.getChildAt(index));
                rowBinding.getRoot().setEnabled(enabled && citiesLoaded);
                rowBinding.removeButton.setEnabled(enabled && citiesLoaded);
            }
        }
        binding.alphaSeekBar.setEnabled(enabled);
        binding.citySelectLayout.setEnabled(enabled && citiesLoaded);
        binding.appCitySelectButton.setEnabled(!saving);
        binding.closeButton.setEnabled(!saving);
        binding.cancelButton.setEnabled(!saving);
    }

    private void onCancelClick(View view) {
        cancelEdit();
    }

    private void onCloseClick(View view) {
        cancelEdit();
    }

    private void onTutorialClick(View view) {
        if (!ensurePolicyAgreed()) {
            return;
        }
        onEvent("useTutorial");
        MainServiceProxy.goToWidgetIntroductionActivity(this);
    }

    private void onSolutionClick(View view) {
        startActivity(new Intent(this, WidgetSolutionActivity.class));
    }

    private void onSaveClick(View view) {
        saveDraft();
    }

    private void refreshCityLabel() {
        Universal4x2WidgetSettings referenceSettings = draftSettings;
        // The label belongs to the single-city row, so multi-city styles skip this lookup.
        if (referenceSettings == null
                || referenceSettings.getStyleId() == Universal4x2WidgetSkinRegistry.Skin.MULTI_CITY.getStyleId()
                || referenceSettings.getStyleId() == Universal4x2WidgetSkinRegistry.Skin.DOUBLE_CITY_LEGACY.getStyleId()) {
            return;
        }
        // On the io scheduler, a copy of the draft switched to DEFAULT_CLOCK produces a default
        // weather request; its first area's city is matched against the repository, giving a list
        // of zero or one area.
        disposables.add(Single.fromCallable(() -> {
                            Universal4x2WidgetWeatherRequest request =
                                    Universal4x2WidgetCityResolver.createDefaultWeatherRequest(
                                            referenceSettings.withStyleId(
                                                    Universal4x2WidgetSkinRegistry.Skin.DEFAULT_CLOCK.getStyleId()),
                                            System.currentTimeMillis());
                            if (!request.getAreas().isEmpty()) {
                                Universal4x2WidgetSettings.City singleCity =
                                        request.getAreas().get(0).getCity();
                                List<DBMenuArea> areas =
                                        MenuAreaRepository.getInstance().loadAllMenuAreas(false);
                                for (DBMenuArea area : areas) {
                                    if (area != null && singleCity.equals(
                                            new Universal4x2WidgetSettings.City(area.getAreaId(),
                                                    area.getAreaType(), area.getAoiId()))) {
                                        return Collections.singletonList(area);
                                    }
                                }
                            }
                            return Collections.<DBMenuArea>emptyList();
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(areas -> applyCityLabel(referenceSettings, areas),
                                throwable -> Trace.e(TAG, "refreshCityLabel：读取城市名称失败")));
    }

    /**
     * The result is dropped if the draft's single city changed since the lookup started, so an
     * older lookup cannot overwrite a newer label.
     */
    private void applyCityLabel(Universal4x2WidgetSettings referenceSettings, List<DBMenuArea> areas) {
        if (isFinishing() || isDestroyed()
                || !Objects.equals(draftSettings.getSingleCity(), referenceSettings.getSingleCity())) {
            return;
        }
        // An empty result clears currentArea and shows the placeholder text.
        currentArea = areas.isEmpty() ? null : areas.get(0);
        binding.cityNameText.setText(currentArea == null
                ? "无"
                : areaLabel(currentArea));
    }

    /**
     * Null gives the placeholder text; location areas wrap their widget name in a fixed prefix and
     * brackets; other areas show the widget name alone.
     */
    private String areaLabel(DBMenuArea area) {
        return area == null ? "无"
                : area.isLocation() ? "我的位置（" + area.getWidgetDisplayedName() + "）"
                : area.getWidgetDisplayedName();
    }

    /**
     * Back, close and cancel all end here; during a save they only show the saving message, and
     * otherwise the draft is discarded and the result stays cancelled.
     */
    private void cancelEdit() {
        if (saving) {
            ToastUtil.show(R.string.universal_widget_saving);
            return;
        }
        onEvent("cancel");
        if (fromWidgetConfig) {
            MainServiceProxy.onWidgetAddResult(false);
        }
        Trace.d(TAG, "cancelEdit：退出编辑，不保存草稿");
        finish();
    }

    /**
     * saving locks the editor and makes cancelEdit refuse to leave; the controller receives both
     * baseline and draft, and its result comes back on the main thread.
     */
    private void saveDraft() {
        if (draftSettings == null || saving || !ensurePolicyAgreed()) {
            return;
        }
        onEvent("confirm");
        saving = true;
        setControlsEnabled(false);
        binding.saveButton.setText(R.string.universal_widget_saving);
        disposables.add(Universal4x2WidgetController.getInstance()
                .submit(baselineSettings, draftSettings)
                .timeout(SAVE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    Trace.d(TAG, "saveDraft：设置保存成功，结束编辑");
                    WidgetAreaManager.setWidgetConfigured("Widget4x2Clock", true);
                    // Only a launcher configuration returns RESULT_OK with the widget id.
                    if (fromWidgetConfig) {
                        setResult(RESULT_OK, new Intent()
                                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
                        MainServiceProxy.onWidgetAddResult(true);
                    }
                    finish();
                }, throwable -> {
                    // On failure the editor is unlocked with the draft untouched; an
                    // IllegalStateException shows its own message, any other error the generic
                    // save failure text.
                    saving = false;
                    setControlsEnabled(true);
                    binding.saveButton.setText(R.string.universal_widget_save);
                    ToastUtil.showText(throwable instanceof IllegalStateException
                            ? throwable.getMessage()
                            : getString(R.string.universal_widget_settings_save_failed));
                    Trace.e(TAG, "saveDraft：保存未完成，保留页面草稿，异常类型="
                            + throwable.getClass().getSimpleName());
                }));
    }

    /**
     * Returns false and shows the guide when the policy is not agreed, so every caller stops its
     * action.
     */
    private boolean ensurePolicyAgreed() {
        if (AppContextHolder.getInstance().getAppConfig().isAgreePolicy()) {
            return true;
        }
        MainServiceProxy.showTouristsGuide(this);
        return false;
    }

    /**
     * The page value separates launcher configuration from in-app editing in the reported click
     * events.
     */
    private void onEvent(String action) {
        Analytics.report(new AnalyticsEvent()
                .setEventType("click")
                .setModule("setWidget")
                .setPage(fromWidgetConfig ? "widget" : "setWidgetPage")
                .setPosition(action)
                .setExtra(WidgetHelper.getStatisticsInfo("Widget4x2Clock")));
    }
}
