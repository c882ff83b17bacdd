package com.zalrevio.module.weather.fortydays;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.fortydaysnew.FortyDaysFragment;
import com.zalrevio.utils.WeatherRouter;

/**
 * Route target of /ar/activity/fortyDaysDetail: hosts the 40-day page (weather calendar, or the
 * past trend with isHistoryTrend) for the area the route names, the default city without one.
 */
@Route(path = "/ar/activity/fortyDaysDetail")
public class FortyDaysDetailActivity extends BaseActivity {

    private FortyDaysFragment fragment;

    public static void start(DBMenuArea area) {
        startWithTrend(area, false, 0);
    }

    /**
     * scrollToTrend opens the past trend instead of the calendar; initPosition is the calendar's
     * first month, counted from the current one.
     */
    public static void startWithTrend(DBMenuArea area, boolean scrollToTrend, int initPosition) {
        Intent intent = new Intent(AppContextProvider.getContext(), FortyDaysDetailActivity.class);
        if (area != null) {
            intent.putExtra("area", area);
        }
        intent.putExtra("isHistoryTrend", scrollToTrend);
        intent.putExtra("calendarInitPosition", initPosition);
        WeatherRouter.startIntent(AppContextProvider.getContext(), intent);
    }

    /**
     * Whether the 40-day page is offered at all.
     */
    public static boolean isOpened() {
        return AppConfigManager.getInstance().isModuleOpen("homeFortyWeather");
    }

    /**
     * Whether the 15-day card leads to the 40-day page; it does wherever the page is offered.
     */
    public static boolean isFortyEntryShown() {
        return isOpened();
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onViewInitialized() {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        DBMenuArea area = extras.getSerializable("area") instanceof DBMenuArea
                ? (DBMenuArea) extras.getSerializable("area") : null;
        if (area == null) {
            area = AreaModel.getInstance().resolveArea(new AreaModel.AreaBuilder()
                    .setDefaultAreaFirst(extras.getBoolean("showDefaultCity", false))
                    .setAreaId(extras.getString("areaId"))
                    .setAreaType(extras.getInt("areaType", 0))
                    .setAoiId(extras.getString("aoiId"))
                    .setAoiName(extras.getString("aoiName")));
        }
        fragment = FortyDaysFragment.newInstanceWithArea(area,
                extras.getBoolean("isHistoryTrend", false),
                extras.getInt("calendarInitPosition", 0));
        startFragment(fragment, R.id.activity_container);
    }

    /**
     * The page is this activity's only tab: it is selected once its view is built (the fragment
     * is added by onStart), which hands it its area.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (fragment != null && fragment.getView() != null) {
            fragment.onTabSelected();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.interceptBackPressed()) {
            fragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void performDataRequest() {
    }
}
