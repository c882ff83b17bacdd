package com.zalrevio.homepage.header;

import android.content.Context;
import android.view.View;

/**
 * The home header of the main platform: the common header (temperature, AQI, warnings, voice
 * entry, banners). Its weather part is shown again once weather data is on the page.
 */
public class MainHeaderView extends CommonHeaderView {

    public MainHeaderView(Context context) {
        super(context);
    }

    public void showWeatherContent() {
        View container = getHeaderViewsContainer();
        if (container != null) {
            container.setVisibility(VISIBLE);
        }
    }
}
