/*
 * Adds three tool entries to the single-city widget. Their labels are set on every draw, and their
 * clicks are bound on every push after the shared entries.
 */
package com.zalrevio.widget;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.db.model.DBMenuArea;

/**
 * 4X2 工具小组件：当天天气加 15 天、空气质量、40 天三个入口。
 */
public class WeatherWidget4x2Tools extends SimpleWeatherWidget {

    private static WeatherWidget4x2Tools instance;

    public static WeatherWidget4x2Tools getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x2Tools();
        }
        return instance;
    }

    @Override
    public String getWidgetName() {
        return "Widget4x2Tools";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_2_tools;
    }

    @Override
    protected void bindClickIntents() {
        super.bindClickIntents();
        String host = "app://" + AppContextProvider.getContext().getPackageName();
        // Is -1 when no city is selected.
        int cityId = getCityId();
        bindJumpAction(remoteViews, R.id.tv_simple_widget_tool_fifteen, "deeplink",
                host + "/ar/activity/fifteenDaysDetail", cityId, "fifteenDays", "tool", "15天");
        bindJumpAction(remoteViews, R.id.tv_simple_widget_tool_aqi, "deeplink",
                host + "/ar/activity/aqiDetail", cityId, "aqi", "tool", "空气质量");
        // The 40-day entry uses the main page's own action instead of a deep link, with both ads
        // skipped.
        setOnClickPendingIntent(R.id.tv_simple_widget_tool_forty, getFortyDayIntent());
    }

    @Override
    protected void drawExtra(DBMenuArea city) {
        setText(R.id.tv_simple_widget_tool_fifteen, "15天");
        setText(R.id.tv_simple_widget_tool_aqi, "空气质量");
        setText(R.id.tv_simple_widget_tool_forty, "40天");
    }
}
