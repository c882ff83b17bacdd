/*
 * Lets the user configure a home-screen widget: which area or areas it shows and how transparent
 * its background is. onCreate reads the widget id and style from the launch intent and picks a
 * layout. The add layout has confirm and cancel, and choices wait in fields until confirm. The
 * setting layout saves each change at once. It then wires the views, loads the saved alpha and
 * areas, and shows a wallpaper preview. Preference keys are getWidgetStyle() plus a suffix, and
 * each save asks WidgetManager to refresh widgets of that style. Most actions first check policy
 * agreement and otherwise show the tourist guide; subclasses supply the style and may take over
 * confirm and cancel.
 */
package com.zalrevio.widget.activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFixActivity;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.widget.ColorFilterImageView;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.MainServiceProxy;
import com.zalrevio.widget.R;
import com.zalrevio.widget.dialog.CitySelectDialog;
import com.zalrevio.widget.helper.WidgetHelper;
import com.zalrevio.widget.helper.WidgetAreaManager;
import com.zalrevio.widget.helper.WidgetFeatureChecker;
import com.zalrevio.widget.location.LocationProvider;
import com.zalrevio.widget.presenter.WidgetManager;

import java.util.ArrayList;

/**
 * widget配置的基类
 */
public abstract class BaseWidgetAlertActivity extends BaseFixActivity {

    private TextView cityOneText;
    private TextView cityTwoText;
    private ImageView widgetBgImage;
    private RelativeLayout widgetBgLayout;
    private TextView area1Text;

    /**
     * Raw WIDGET_STYLE extra, defaulting to an empty string when the extras lack it. Refresh
     * broadcasts and the analytics page name depend on this field being non-empty, not on
     * getWidgetStyle().
     */
    protected String widgetStyle;
    private int appWidgetId;
    /**
     * Pending area picks for positions 1 and 2, used only in add mode and written out by
     * saveSelectedAreas on confirm; null until the user picks one.
     */
    private DBMenuArea selectedArea1;
    private DBMenuArea selectedArea2;
    /**
     * True when the add layout is shown. Area and transparency changes are then held in memory
     * until confirm instead of being saved immediately.
     */
    protected boolean addMode;
    private SeekBar transparencySeekBar;
    private TextView transparencyDetail;
    private View addWidgetView;
    private LinearLayout bgWallpaperLayout;
    private View confirmView;
    private View cancelView;
    private ConstraintLayout cityOneContainer;
    private ConstraintLayout cityTwoContainer;
    private ColorFilterImageView backButton;
    private View widgetSolutionView;
    private TextView widgetHintText;
    private View dividerView;
    private View addCityView;

    /**
     * Prefix for every preference key and the value the preview switch in onCreate matches
     * against.
     */
    protected abstract String getWidgetStyle();

    private Drawable loadDefaultBackground() {
        return getResources().getDrawable(R.drawable.common_widget_bg);
    }

    /**
     * Returns the display name of the saved area for this style, or null if none. A location area
     * becomes "我的位置（name）". It also re-saves that area as position 1, which triggers a widget
     * refresh when widgetStyle is non-empty.
     */
    private String getWidgetDisplayName() {
        DBMenuArea area = WidgetAreaManager.getSelectedArea(getWidgetStyle());
        if (area == null) {
            return null;
        }
        String name = area.getWidgetDisplayedName();
        if (area.isLocation()){
            name = "我的位置" + "（" + name + "）";
        }
        saveAreaSelection(1, area);
        return name;
    }

    /**
     * Reads the key "<style>_alpha", for example "Widget4x3_alpha", as a 0–100 percentage, falling
     * back to the per-style default from WidgetHelper.
     */
    private int loadSavedAlpha() {
        return PrefsHelper.getInstance().getInt(getWidgetStyle() + "_alpha",
                WidgetHelper.getDefaultAlpha(getWidgetStyle()));
    }

    /**
     * Used by the add-city entry and the dialog's advance action; it leads to city selection only
     * after policy agreement.
     */
    private void openPageIfAgreed() {
        if (AppContextHolder.getInstance().getConfig().isAgreePolicy()) {
            MainServiceProxy.goToSelectCityFromWidget(this);
        } else {
            MainServiceProxy.showTouristsGuide(this);
        }
    }

    private void onTutorialClick(View view) {
        if (AppContextHolder.getInstance().getConfig().isAgreePolicy()) {
            onEvent("useTutorial");
            MainServiceProxy.goToWidgetIntroductionActivity(this);
        } else {
            MainServiceProxy.showTouristsGuide(this);
        }
    }

    /**
     * Area clicks pass position 1 or 2 to showCitySelectDialog, which decides which label prefills
     * the dialog and which slot the pick fills.
     */
    private void onArea1Click(View view) {
        if (AppContextHolder.getInstance().getConfig().isAgreePolicy()) {
            onEvent("area1");
            showCitySelectDialog(1);
        } else {
            MainServiceProxy.showTouristsGuide(this);
        }
    }

    private void onBackClick(View view) {
        if (AppContextHolder.getInstance().getConfig().isAgreePolicy()) {
            finishWithResult();
        } else {
            MainServiceProxy.showTouristsGuide(this);
        }
    }

    private void onArea2Click(View view) {
        if (AppContextHolder.getInstance().getConfig().isAgreePolicy()) {
            onEvent("area2");
            showCitySelectDialog(2);
        } else {
            MainServiceProxy.showTouristsGuide(this);
        }
    }

    private void onSettingsClick(View view) {
        openPageIfAgreed();
    }

    private void onSolutionClick(View view) {
        startActivity(new Intent(this, WidgetSolutionActivity.class));
    }

    /**
     * Without agreement this only finishes, with no result set. With agreement finishWithResult
     * still sets RESULT_OK unless a subclass handles cancel, and onWidgetAddResult(false) is
     * reported either way.
     */
    private void onCancelClick(View view) {
        if (AppContextHolder.getInstance().getConfig().isAgreePolicy()) {
            onEvent("cancel");
            if (!isCancelHandled()) {
                finishWithResult();
            }
            MainServiceProxy.onWidgetAddResult(false);
        } else {
            finish();
        }
    }

    /**
     * saveSelectedAreas runs before finishWithResult so the pending alpha and areas are stored
     * before the create refresh is sent.
     */
    private void onConfirmClick(View view) {
        if (AppContextHolder.getInstance().getConfig().isAgreePolicy()) {
            onEvent("confirm");
            saveSelectedAreas();
            if (!isConfirmHandled()) {
                finishWithResult();
            }
            MainServiceProxy.onWidgetAddResult(true);
        } else {
            MainServiceProxy.showTouristsGuide(this);
        }
    }

    /**
     * The area argument is ignored; everything except the add-mode transparency is reloaded from
     * storage instead.
     */
    private void onAreaSelected(DBMenuArea area) {
        // Progress is captured first because initData resets the seek bar to the stored alpha. In
        // add mode the unsaved value is put back. Example: stored 50, user slid to 80; initData
        // sets 50, then 80 is restored and applied.
        int transparency = transparencySeekBar.getProgress();
        initData();
        if (addMode) {
            currentTransparency = transparency;
            transparencySeekBar.setProgress(transparency);
            applyAlpha(transparency);
        }
    }

    /**
     * Same event as onEvent but under module selectAreaDialog; page name is "setWidgetPage" when a
     * style came in the intent, else "widget".
     */
    private void reportSelectAreaEvent(String type) {
        if (StringUtils.isNotEmpty(widgetStyle)) {
            Analytics.report(new AnalyticsEvent()
                    .setEventType("click")
                    .setModule("selectAreaDialog")
                    .setPageName("setWidgetPage")
                    .setPosition(type)
                    .setExtra(WidgetHelper.getStatisticsName(getWidgetStyle())));
        } else {
            Analytics.report(new AnalyticsEvent()
                    .setEventType("click")
                    .setModule("selectAreaDialog")
                    .setPageName("widget")
                    .setPosition(type)
                    .setExtra(WidgetHelper.getStatisticsName(getWidgetStyle())));
        }
    }

    /**
     * Alpha is always written. A null slot is skipped, so the previously saved area for that
     * position stays.
     */
    private void saveSelectedAreas() {
        saveAlpha(currentTransparency);

        if (selectedArea1 != null) {
            saveAreaSelection(1, selectedArea1);
        }

        if (selectedArea2 != null) {
            saveAreaSelection(2, selectedArea2);
        }
    }

    /**
     * Positions other than 1 or 2 are ignored.
     */
    private void setAreaByType(int position, DBMenuArea area) {
        if (position == 1) {
            selectedArea1 = area;
        } else if (position == 2) {
            selectedArea2 = area;
        }
    }

    /**
     * The located area is not used directly; the callback reloads everything from storage through
     * onAreaSelected.
     */
    private void requestLocation() {
        LocationProvider.requestLocation(area -> onAreaSelected(area));
    }

    private void showCitySelectDialog(int position) {
        // Concatenation turns the label's CharSequence into a String. The current text, possibly
        // the placeholder "无", is passed to the dialog as the preselected name.
        String name = "";
        try {
            if (position == 1) {
                name = name + cityOneText.getText();
            } else if (position == 2) {
                name = name + cityTwoText.getText();
            }
            citySelectDialog = new CitySelectDialog();
            citySelectDialog.show(this, name, new CitySelectDialog.CallBack() {
                @Override
                public void onConfirm(DBMenuArea area) {
                    // The confirm event is reported even when the dialog returns no area.
                    reportSelectAreaEvent("confirm");
                    if (area == null) {
                        return;
                    }
                    // In add mode the pick only waits in a field; otherwise it is stored and a
                    // refresh is sent right away.
                    if (addMode) {
                        setAreaByType(position, area);
                    } else {
                        saveAreaSelection(position, area);
                    }
                    String name = area.getWidgetDisplayedName();
                    if (area.isLocation()) {
                        name = "我的位置" + "（" + name + "）";
                    }
                    // An empty name leaves the label unchanged, although the pick has already been
                    // stored or held.
                    if (!StringUtils.isNotEmpty(name)) {
                        return;
                    }
                    if (position == 1 && cityOneText != null) {
                        cityOneText.setText(name);
                    }
                    if (position == 2 && cityTwoText != null) {
                        cityTwoText.setText(name);
                    }
                }

                @Override
                public void onAdvance() {
                    openPageIfAgreed();
                }

                @Override
                public void onCancel() {
                    reportSelectAreaEvent("cancel");
                }

                @Override
                public void onDismiss() {

                }
            });
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed, so the
            // click simply does nothing.
            e.printStackTrace();
        }
    }



    private void initData() {
                // The seek bar listener is already installed by initView, so a changed progress
                // also updates the percent label.
                currentTransparency = loadSavedAlpha();
                transparencySeekBar.setProgress(currentTransparency);
                applyAlpha(currentTransparency);

                // The two-area style reads a list: element 0 fills and saves position 1, and
                // element 1, if present, fills and saves position 2. Other styles show the single
                // selected area.
                if ("Widget4x2Areas".equals(getWidgetStyle())) {
                    ArrayList<DBMenuArea> areaList = WidgetAreaManager.getAreaList();
                    if (CollectionUtil.isNotEmpty(areaList)) {
                        DBMenuArea area = areaList.get(0);
                        if (area != null) {
                            String name = area.getWidgetDisplayedName();
                            if (area.isLocation()){
                                name = "我的位置" + "（" + name + "）";
                            }

                            if (StringUtils.isNotEmpty(name)) {
                                cityOneText.setText(name);
                                saveAreaSelection(1, area);
                            }

                        }

                        // The second area is read only when the list holds at least two entries.
                        if (areaList.size() > 1){
                            DBMenuArea area1 = areaList.get(1);
                            if (area1 != null) {
                                String name = area1.getWidgetDisplayedName();
                                if (area1.isLocation()){
                                    name = "我的位置" + "（" + name + "）";
                                }

                                if (StringUtils.isNotEmpty(name)) {
                                    cityTwoText.setText(name);
                                    saveAreaSelection(2, area1);
                                }
                            }
                        }

                    }
                } else {
                    String areaName = getWidgetDisplayName();
                    if (StringUtils.isNotEmpty(areaName)) {
                        cityOneText.setText(areaName);
                    }
                }
    }

    /**
     * A subclass returns true to keep the activity open on confirm; saving and onWidgetAddResult
     * still happen.
     */
    protected boolean isConfirmHandled() {
        //子类处理confirm按钮点击
        return false;
    }

    protected boolean isCancelHandled() {
        //子类处理cancel按钮点击
        return false;
    }

    /**
     * Must run after setContentView. Views used here without null checks, such as the city labels,
     * seek bar and background layout, are expected in whichever layout onCreate chose.
     */
    private void initView() {
        widgetBgLayout = findViewById(R.id.rl_widget_bg);
        widgetBgImage = findViewById(R.id.iv_widget_bg);
        cityOneText = findViewById(R.id.tv_city);
        cityTwoText = findViewById(R.id.tv_city2);
        transparencySeekBar = findViewById(R.id.tran_seekBar);
        transparencyDetail = findViewById(R.id.tran_detail);
        addWidgetView = findViewById(R.id.view_add_widget);
        bgWallpaperLayout = findViewById(R.id.rl_wallpaper_bg);
        backButton = findViewById(R.id.iv_back);
        cityOneContainer = findViewById(R.id.con_city_one_area);
        cityTwoContainer = findViewById(R.id.con_city_two_area);
        area1Text = findViewById(R.id.tv_area1);
        widgetHintText = findViewById(R.id.tv_widget_hint);
        widgetSolutionView = findViewById(R.id.view_widget_solution);
        dividerView = findViewById(R.id.v_divider);
        // Placeholder labels until initData fills in saved area names.
        cityOneText.setText("无");
        cityTwoText.setText("无");
        widgetHintText.setText(ResourceHelper.getString(R.string.widget_usage_hint, AppUtils.getAppName(AppContextProvider.getContext())));

        addCityView = findViewById(R.id.tv_add_city);

        // The calendar style swaps the background that applyAlpha later fades, and it is also one
        // of the styles whose transparency row is hidden.
        if (TextUtils.equals(getWidgetStyle(), "Widget4x4Calendar")) {
            widgetBgLayout.setBackgroundResource(R.drawable.common_widget_4x4_calendar_bg);
        }
        if (TextUtils.equals(getWidgetStyle(), "Widget4x2Assistant")
                || TextUtils.equals(getWidgetStyle(), "Widget4x2Advice")
                || TextUtils.equals(getWidgetStyle(), "Widget4x4Wish")
                || TextUtils.equals(getWidgetStyle(), "Widget4x4Calendar")) {
            ConstraintLayout alphaSettingLayout = findViewById(R.id.cl_alpha_setting_container);
            alphaSettingLayout.setVisibility(View.GONE);
        }

        // 透明度滑动条
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Also fires for programmatic setProgress calls, so restored values both fade the
            // background and update the percent label.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyAlpha(progress);
                transparencyDetail.setText(progress + "%");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!AppContextHolder.getInstance().getConfig().isAgreePolicy()) {
                    MainServiceProxy.showTouristsGuide(BaseWidgetAlertActivity.this);
                }
            }

            // The event is reported on release even without agreement. Add mode only keeps the
            // value, while setting mode saves it and notifies widgets.
            public void onStopTrackingTouch(SeekBar seekBar) {
                onEvent("transparency");
                if (seekBar != null) {
                    if (addMode) {
                        currentTransparency = seekBar.getProgress();
                    } else {
                        saveAlpha(seekBar.getProgress());
                    }
                }
            }
        });


        addWidgetView.setOnClickListener(view -> onTutorialClick(view));

        cityOneContainer.setOnClickListener(view -> onArea1Click(view));

        cityTwoContainer.setOnClickListener(view -> onArea2Click(view));

        addCityView.setOnClickListener(view -> onSettingsClick(view));

        backButton.setOnClickListener(view -> onBackClick(view));

        // The solution entry and the divider are shown or hidden together; the divider may be
        // absent from the layout.
        if (WidgetFeatureChecker.isSolutionEnabled()) {
            widgetSolutionView.setVisibility(View.VISIBLE);
            widgetSolutionView.setOnClickListener(view -> onSolutionClick(view));
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            widgetSolutionView.setVisibility(View.GONE);
            if (dividerView != null) {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The wallpaper is read only below API 30 and only with storage read permission; otherwise
     * this returns null and the caller falls back to the default background.
     */
    public Drawable getWallpaperDrawable() {
        if (Build.VERSION.SDK_INT < 30) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            if (wallpaperManager != null && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return wallpaperManager.getDrawable();
            }
        }
        return null;
    }

    /**
     * Percentage from 0 to 100 that waits for confirm in add mode; the initial 50 is overwritten
     * by initData.
     */
    private int currentTransparency = 50;

    /**
     * Maps the percentage to a 0–255 drawable alpha, truncating: 50 gives 127.5 and then 127, and
     * 100 gives 255. The layout must already have a background.
     */
    public void applyAlpha(int alpha) {
        double progress = alpha * 2.55;
        widgetBgLayout.getBackground().setAlpha((int) progress);
    }


    protected void finishWithResult() {
        putResult();
        finish();
    }

    /**
     * Sends a refresh tagged "<style>WidgetCreate", then returns RESULT_OK with the widget id,
     * which is INVALID_APPWIDGET_ID when the extras lacked it.
     */
    protected void putResult() {
        WidgetManager.getDefault().sendWidgetStyleDataRefresh(getWidgetStyle() + "WidgetCreate", getWidgetStyle(), true);
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setResult(RESULT_OK, resultValue);
    }

    /**
     * Persists the percentage under "<style>_alpha"; widgets are notified only when a style came
     * in the intent.
     */
    public void saveAlpha(int alpha) {
        PrefsHelper.getInstance().saveInt(getWidgetStyle() + "_alpha", alpha);
        if (StringUtils.isNotEmpty(widgetStyle)) {
            WidgetManager.getDefault().sendAlphaStatus(widgetStyle);
        }
    }

    /**
     * Stores both the area id and the aoi id under position-numbered keys, such as
     * "Widget4x3_selected_widget_city_id_1". A null area does nothing; any other order writes
     * nothing but still sends the refresh.
     */
    public void saveAreaSelection(int areaOrder, DBMenuArea area) {
        if (area == null) {
            return;
        }
        if (areaOrder == 1) {
            PrefsHelper.getInstance().saveString(getWidgetStyle() + "_selected_widget_city_id_1", area.getAreaId());
            PrefsHelper.getInstance().saveString(getWidgetStyle() + "_selected_widget_city_aoi_id_1", area.getAoiId());
        } else if (areaOrder == 2) {
            PrefsHelper.getInstance().saveString(getWidgetStyle() + "_selected_widget_city_id_2", area.getAreaId());
            PrefsHelper.getInstance().saveString(getWidgetStyle() + "_selected_widget_city_aoi_id_2", area.getAoiId());
        }
        if (StringUtils.isNotEmpty(widgetStyle)) {
            WidgetManager.getDefault().sendWidgetStyleDataRefresh(widgetStyle, widgetStyle, true);
        }

    }


    public void applyWallpaperBackground() {
        Drawable wallpaperDrawable = getWallpaperDrawable();
        if (wallpaperDrawable != null) {
            bgWallpaperLayout.setBackground(wallpaperDrawable);
        } else {
            bgWallpaperLayout.setBackground(loadDefaultBackground());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Stops here if the base class already finished the activity during its own onCreate.
        if (isFinishing()) {
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // When the extras are missing these fields keep their defaults.
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                widgetStyle = bundle.getString("WIDGET_STYLE", "");
            }
        } else {
            finish();
        }

        // The setting layout is used only for a known style whose area config flag is already set.
        // The first visit takes the add layout and sets the flag, so later opens show the setting
        // layout.
        boolean areaConfig = WidgetAreaManager.hasAreaConfig(getWidgetStyle());

        if (StringUtils.isNotEmpty(widgetStyle) && areaConfig) {
            setContentView(R.layout.common_view_alert_widget_setting);
            addMode = false;
        } else {
            setContentView(R.layout.common_view_alert_widget_add);
            addMode = true;
            cancelView = findViewById(R.id.tv_cancel);
            confirmView = findViewById(R.id.tv_confirm);
            cancelView.setOnClickListener(view -> onCancelClick(view));
            confirmView.setOnClickListener(view -> onConfirmClick(view));
            WidgetAreaManager.setAreaConfig(getWidgetStyle(), true);
        }

        initView();

        initData();

        applyWallpaperBackground();

        // Location is requested when no area is saved. The two-area style instead checks whether
        // its area list is null or empty.
        boolean requestLocation = WidgetAreaManager.getSelectedArea(getWidgetStyle()) == null;
        int iconId = 0;
        String areaLabel = "地区：";

        // Chooses the preview image per style; an unmatched style leaves iconId at 0, and the
        // image from the layout stays.
        switch (getWidgetStyle()) {
            case "Widget4x3":
                iconId = R.drawable.common_widget_4x3_bg;
                break;
            case "Widget4x1":
                iconId = R.drawable.common_widget_4x1_bg;
                if (MainServiceProxy.isSupportMember()) {
                    iconId = R.drawable.common_widget_4x1_bg_ybw;
                }
                break;
            case "Widget4x1ClockVoice":
                iconId = R.drawable.common_widget_4x1_clock_voice_bg;
                break;
            case "Widget4x4Wish":
                iconId = R.drawable.common_widget_4x4_wish_bg;
                break;
            case "Widget4x2Assistant":
                iconId = R.drawable.common_widget_4x2_assistant_preview;
                break;
            case "Widget4x2Advice":
                iconId = R.drawable.common_widget_4x2_advice_preview;
                break;
            case "Widget4x2Tools":
                iconId = R.drawable.common_widget_4x2_tools_bg;
                break;
            case "Widget4x4Calendar":
                iconId = R.drawable.common_widget_4x4_calendar_transparent_bg;
                break;
            case "Widget4x2Areas":
                iconId = R.drawable.common_widget_4x2_areas_bg;
                // The second area row is made visible only for the two-area style.
                cityTwoContainer.setVisibility(View.VISIBLE);
                requestLocation = WidgetAreaManager.getAreaList() == null ||
                        WidgetAreaManager.getAreaList().size() <= 0;
                areaLabel = "地区1：";
                break;
            case "Widget4x2Clock":
                iconId = R.drawable.common_widget_4x2_clock_bg;
                break;
            default:
                break;
        }

        if (iconId != 0) {
            widgetBgImage.setImageResource(iconId);
        }

        // This runs after initData, so the location callback's reload replaces the labels loaded
        // from storage.
        if (requestLocation) {
            requestLocation();
        }
        area1Text.setText(areaLabel);
        // Without agreement the tourist guide is shown as soon as the screen opens.
        if (!AppContextHolder.getInstance().getConfig().isAgreePolicy()) {
            MainServiceProxy.showTouristsGuide(this);
        }
    }

    /**
     * Reports a click on this screen; the page name is "setWidgetPage" when a style came in the
     * intent, else "widget".
     */
    public void onEvent(String local) {
        if (StringUtils.isNotEmpty(widgetStyle)) {
            Analytics.report(new AnalyticsEvent()
                    .setEventType("click")
                    .setModule("setWidget")
                    .setPageName("setWidgetPage")
                    .setPosition(local)
                    .setExtra(WidgetHelper.getStatisticsName(getWidgetStyle())));
        } else {
            Analytics.report(new AnalyticsEvent()
                    .setEventType("click")
                    .setModule("setWidget")
                    .setPageName("widget")
                    .setPosition(local)
                    .setExtra(WidgetHelper.getStatisticsName(getWidgetStyle())));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppContextHolder.getInstance().getConfig().isAgreePolicy() && !isCancelHandled()) {
                finishWithResult();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public interface WidgetAlertLocationCallback {

        void onLocationSuccess(DBMenuArea area);
    }

    private CitySelectDialog citySelectDialog;
}
