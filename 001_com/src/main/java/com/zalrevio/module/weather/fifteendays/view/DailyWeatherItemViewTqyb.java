package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;

/**
 * Top weather card of the daily detail page on the tqyb platforms: the platform's card, bound
 * without an area, so it offers no voice playback.
 */
public class DailyWeatherItemViewTqyb extends DailyWeatherItemView {

    public DailyWeatherItemViewTqyb(Context context) {
        super(context);
    }

    public DailyWeatherItemViewTqyb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DTODailyDetail dailyDetail, String date) {
        bindData(dailyDetail, date, null, null);
    }
}
