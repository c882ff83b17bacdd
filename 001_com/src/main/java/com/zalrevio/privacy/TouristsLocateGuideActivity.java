/*
 * Shows a tourist who has no city a single button that opens the city picker; the page also
 * registers to be finished by the broadcast aimed at its class.
 */
package com.zalrevio.privacy;

import android.content.Intent;

import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.constant.IntentKey;
import com.zalrevio.homepage.city.SelectCityActivity;

/**
 * 游客定位引导：a tourist without any city is told that the app cannot locate in tourist mode and
 * picks the first city by hand.
 */
public class TouristsLocateGuideActivity extends BaseActivity {

    @Override
    protected int provideContentView() {
        return R.layout.activity_tourists_locate_guide;
    }

    @Override
    protected void onViewInitialized() {
        findViewById(R.id.tv_tourists_locate_select).setOnClickListener(v -> openCityPicker());
        registerFinishWhenBroadcast(TouristsLocateGuideActivity.class);
    }

    @Override
    protected void performDataRequest() {
    }

    private void openCityPicker() {
        Intent intent = new Intent(this, SelectCityActivity.class);
        // Asks the picker for city level 0 and cities in China, names this page as the caller, and
        // passes on this intent's data so the picker gets the same link.
        intent.putExtra(IntentKey.ARG_CITY_LEVEL, 0);
        intent.putExtra(IntentKey.ARG_CHINA_CITY, true);
        intent.putExtra(IntentKey.FROM, TouristsLocateGuideActivity.class.getSimpleName());
        intent.setData(getIntent().getData());
        startActivity(intent);
    }
}
