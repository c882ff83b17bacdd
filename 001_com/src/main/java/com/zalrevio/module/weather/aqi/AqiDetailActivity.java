package com.zalrevio.module.weather.aqi;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;

/**
 * Route target of /ar/activity/aqiDetail (home card, widget, deep link): hosts the air-quality page
 * of the area the route names (area, or areaId/areaType/aoiId/aoiName, or the default city).
 */
@Route(path = "/ar/activity/aqiDetail")
public class AqiDetailActivity extends BaseActivity {

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onViewInitialized() {
        startFragment(AqiDetailFragment.newInstance(getIntent().getExtras()), R.id.activity_container);
    }

    @Override
    protected void performDataRequest() {
    }
}
