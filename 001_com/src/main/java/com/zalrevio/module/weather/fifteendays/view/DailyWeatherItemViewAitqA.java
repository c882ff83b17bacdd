/*
 * Binds one DTODailyDetail onto the AitqA top card. setData checks the detail and the date,
 * chooses the day or night weather code and turns it into an icon through WeatherIconUtil. It then
 * writes the weather text and temperature range and shows or hides the limit icon and the tip row.
 * The views come from the generated binding inflated into this layout.
 */
package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.databinding.DailyTopWeatherAitqABinding;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailWeatherDetail;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.Date;

/**
 * Top weather card of the daily detail page in the AitqA test group: the day's weather icon,
 * weather text and temperature range, and the day's tip below them.
 */
public class DailyWeatherItemViewAitqA extends BaseFrameLayout<DailyTopWeatherAitqABinding> {

    public DailyWeatherItemViewAitqA(Context context) {
        super(context);
    }

    public DailyWeatherItemViewAitqA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected DailyTopWeatherAitqABinding inflateBinding() {
        return DailyTopWeatherAitqABinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Invalid data or an empty date leaves the card as it is. Only today shows the night icon at
     * night.
     */
    public void setData(DTODailyDetail dailyDetail, String date) {
        // DTODailyDetail.isAvailable rests on weatherDetail, so the detail read below comes from a
        // response that passed this check.
        if (!DTOBaseModel.isValidate(dailyDetail) || StringUtils.isEmpty(date)) {
            return;
        }
        DTODailyDetailWeatherDetail detail = dailyDetail.getWeatherDetail();
        Date day = DateUtil.parseDate(date, "yyyyMMdd");
        // For example, today's date with isNight true gives the night code, while a later day with
        // isNight true, or a date that does not parse as yyyyMMdd, gives the day code.
        boolean night = day != null && DateUtil.isToday(day.getTime()) && detail.isNight();
        int code = night ? detail.getNightWeatherCode() : detail.getDayWeatherCode();
        binding.ivWeather.setImageResource(WeatherIconUtil.getWeatherIconResId(String.valueOf(code), true, night));
        binding.tvWeather.setText(StringUtils.nullToEmpty(detail.getWholeWea()));
        binding.tvWeatherTemp.setText(StringUtils.nullToEmpty(detail.getWholeTemp()));
        binding.ivLimit.setVisibility(StringUtils.isNotEmpty(detail.getWholeTemp()) ? View.VISIBLE : View.GONE);
        // Both branches set visibility, so binding a day without tips hides a row that an earlier
        // bind showed.
        if (StringUtils.isNotEmpty(detail.getSummarizeTips())) {
            binding.tvDailyPrecipitationDetail.setText(detail.getSummarizeTips());
            binding.llDailyPrecipitationDetail.setVisibility(View.VISIBLE);
        } else {
            binding.llDailyPrecipitationDetail.setVisibility(View.GONE);
        }
    }
}
