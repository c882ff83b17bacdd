/*
 * Extends the single-city widget with one row per upcoming day from the calendar view model's data
 * for the selected area. It also observes that calendar data and redraws when new data arrives.
 * During each draw, drawExtra appends the rows to the day container.
 */
package com.zalrevio.widget;

import android.text.TextUtils;
import android.widget.RemoteViews;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetCalendarWeatherModel;
import com.zalrevio.widget.helper.WidgetResourceHelper;
import com.zalrevio.widget.presenter.WidgetFortyCalendarViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 4X4 日历小组件：当天天气与农历，下方逐日列出日历天气接口返回的天气（从今天起最多 7 天）。
 */
public class WeatherWidget4x4Calendar extends SimpleWeatherWidget {

    private static final int MAX_DAYS = 7;
    private static WeatherWidget4x4Calendar instance;

    public static WeatherWidget4x4Calendar getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x4Calendar();
        }
        return instance;
    }

    @Override
    public String getWidgetName() {
        return "Widget4x4Calendar";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_4_calendar;
    }

    @Override
    protected void registerObservers() {
        super.registerObservers();
        // super.registerObservers clears the flag when it finishes, so the flag is set again to
        // skip the calendar value replayed on registration.
        isRegisteringObservers = true;
        WidgetFortyCalendarViewModel.getInstance().getCalendarLiveData().observeForever(model -> {
            if (!isRegisteringObservers) {
                draw(false);
            }
        });
        isRegisteringObservers = false;
    }

    @Override
    protected void drawExtra(DBMenuArea city) {
        // Clears the container so the rows added below are the only ones; it stays empty when
        // there is no city or no valid data.
        remoteViews.removeAllViews(R.id.ll_simple_widget_days);
        DTOWidgetCalendarWeatherModel model = WidgetFortyCalendarViewModel.getInstance().getCalendarData(getAreaId());
        if (city == null || !DTOBaseModel.isValidate(model)) {
            return;
        }
        // Zero-padded yyyy-MM-dd strings sort in date order, so compareTo below skips days before
        // today; the list's own order is kept.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
        int count = 0;
        for (DTOWidgetCalendarWeatherModel.DTOCalendarDay day : model.getList()) {
            if (!DTOBaseModel.isValidate(day) || day.getDate().compareTo(today) < 0) {
                continue;
            }
            RemoteViews item = new RemoteViews(AppContextProvider.getContext().getPackageName(),
                    R.layout.common_view_item_widget_calendar_day);
            // substring(5) drops the four-digit year and its hyphen, leaving month and day.
            item.setTextViewText(R.id.tv_calendar_day_date, day.getDate().substring(5));
            item.setTextViewText(R.id.tv_calendar_day_temp,
                    TextUtils.isEmpty(day.getTempText()) ? "--" : day.getTempText());
            // false asks for the daytime icon; a 0 result falls back to the placeholder.
            int icon = WidgetResourceHelper.getWeatherIconRes(day.getWeatherCode(), false);
            item.setImageViewResource(R.id.iv_calendar_day_icon, icon == 0 ? R.drawable.a_null : icon);
            remoteViews.addView(R.id.ll_simple_widget_days, item);
            // Only rows actually added are counted, so skipped past or invalid days don't use up
            // the seven slots.
            if (++count >= MAX_DAYS) {
                break;
            }
        }
    }
}
