/*
 * Shows live weather for one area by hosting a LiveWeatherFragment in the container layout. The
 * area arrives either as a whole DBMenuArea extra or as separate id, type and AOI fields that
 * ARouter injects. onViewInitialized injects these fields and builds an area from the separate
 * ones only when no whole area was passed. It then creates the fragment and starts it. Back
 * presses go to the fragment first whenever it asks to intercept them.
 */
package com.zalrevio.module.weather.live;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.utils.WeatherRouter;

/**
 * Screen for live weather details. It is reached through this route path or through start(), and
 * it hosts a LiveWeatherFragment.
 */
@Route(path = "/ar/activity/liveWeatherDetail")
public class LiveWeatherActivity extends BaseActivity {

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "aoiId")
    public String aoiId;

    @Autowired(name = "aoiName")
    public String aoiName;

    @Autowired(name = "area")
    public DBMenuArea area;

    @Autowired(name = "showDefaultCity")
    public boolean showDefaultCity = false;

    private BaseFragment fragment;

    /**
     * Builds an explicit intent against the application context. A null baseArea leaves the "area"
     * extra unset, so onViewInitialized falls back to resolving an area from the separate fields.
     */
    public static void start(DBMenuArea baseArea) {
        Intent intent = new Intent();
        intent.setClass(AppContextProvider.getContext(), LiveWeatherActivity.class);

        if (null != baseArea) {
            intent.putExtra("area", baseArea);
        }

        WeatherRouter.startIntent(AppContextProvider.getContext(), intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void onBackPressed() {
        // fragment stays null until onViewInitialized runs, so the null check sends early back
        // presses to the default handling.
        if (null != fragment && fragment.interceptBackPressed()) {
            fragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void performDataRequest() {

    }

    @Override
    protected void onViewInitialized() {
        // Injection must come before the area check, because the route fields are only filled in
        // by it.
        ARouter.getInstance().inject(this);
        if (area == null) {
            AreaModel.AreaBuilder builder = new AreaModel.AreaBuilder()
                    .setAreaId(areaId)
                    .setAreaType(areaType)
                    .setAoiId(aoiId)
                    .setAoiName(aoiName);
            area = AreaModel.getInstance().resolveArea(builder);
        }
        fragment = LiveWeatherFragment.newInstance(area);
        startFragment(fragment, R.id.activity_container);
    }
}
