/*
 * Hosts the life-index detail fragment for one item code. It opens either through start, which
 * passes area, date and code as intent extras, or through the route path; ARouter injects the
 * fields in onViewInitialized. When no area object arrives, one is resolved from the area and AOI
 * id fields. Without a code the screen finishes at once, and back presses go to the fragment
 * first.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Intent;
import android.text.TextUtils;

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
 * 生活指数详情页
 */
@Route(path = "/ar/activity/lifeIndexDetail")
public class LivingIndexDetailActivity extends BaseActivity {

    @Autowired(name = "code")
    public String code;
    @Autowired(name = "aoiName")
    public String aoiName;
    @Autowired(name = "aoiId")
    public String aoiId;
    @Autowired(name = "areaId")
    public String areaId;
    @Autowired(name = "areaType")
    public int areaType;
    @Autowired(name = "date")
    public String date;

    @Autowired(name = "area")
    public DBMenuArea area;

    private BaseFragment fragment;

    public static void start(boolean fromHome, String date, DBMenuArea area, String code) {
        // An empty code launches nothing, matching the finish check in onViewInitialized.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(AppContextProvider.getContext(), LivingIndexDetailActivity.class);
        intent.putExtra("from_home_tab_key", fromHome);
        intent.putExtra("area", area);
        intent.putExtra("date", date);
        intent.putExtra("code", code);
        // The launch uses the application context through WeatherRouter rather than a calling
        // activity.
        WeatherRouter.startIntent(AppContextProvider.getContext(), intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void performDataRequest() {

    }

    @Override
    public void onBackPressed() {
        // The fragment can consume back presses for its own navigation before the activity closes.
        if (fragment != null && fragment.canGoBack()) {
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The fragment is removed and its reference cleared before the base activity is destroyed.
        removeFragment(fragment);
        fragment = null;
        super.onDestroy();
    }

    @Override
    protected void onViewInitialized() {
        // Injection must run first, because every field read below is filled in by it.
        ARouter.getInstance().inject(this);
        if (area == null) {
            // The area is rebuilt from the id, type and AOI fields when no area object was passed.
            area = AreaModel.getInstance().resolveArea(
                    new AreaModel.AreaBuilder().setAreaId(areaId).setAreaType(areaType).setAoiId(aoiId).setAoiName(aoiName)
            );
        }

        if (TextUtils.isEmpty(code)) {
            finish();
            return;
        }
        fragment = LifeIndexDetailFragment.newInstance(area, date, code);
        startFragment(fragment, R.id.activity_container);
    }

}
