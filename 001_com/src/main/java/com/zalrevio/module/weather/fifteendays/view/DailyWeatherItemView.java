/*
 * Binds one day's weather detail into a header card whose layout and text sizes depend on which
 * platform flag is active. getInflatedLayout sets the platform flags and picks the layout,
 * onInitializeCompleted looks up the child views, and bindData fills them from a DTODailyDetail.
 * bindData finds that day's timestamp entry in the shared DailyAnimationState.dateList to pick the
 * weather icon. It also decides whether to show the voice button, AQI badge and summary row. Some
 * padding changes are posted so they run after the text has been laid out with its new size.
 */
package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailDate;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailHourly;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailWeatherDetail;
import com.zalrevio.module.weather.fifteendays.utils.DailyAnimationState;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.view.SafeShadowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DailyWeatherItemView extends BaseFrameLayout {

    private View topWeatherRoot;
    private ImageView weatherIcon;
    private TextView weatherText;
    private TextView tempText;
    private ImageView limitIcon;
    private TextView aqiText;
    private SafeShadowLayout shadowLayout;
    private TextView summaryText;
    private LinearLayout precipitationLayout;
    private ImageView voicePlayButton;

    /**
     * Platform flags, all set in getInflatedLayout; onInitializeCompleted and bindData read them,
     * so getInflatedLayout must run before either one.
     */
    private boolean isYbxLayout;
    private boolean isYbwLayout;
    private boolean is15DaysLayout;
    private boolean isQxbLayout;
    private boolean isMainLayout;
    private boolean isBfLayout;
    private boolean isWptqLayout;

    /**
     * Looked up only when isBfLayout is set and null on every other layout, which is why
     * applyContainerPadding checks it.
     */
    private View containerLayout;

    public DailyWeatherItemView(Context context) {
        super(context);
    }

    public DailyWeatherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyWeatherItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the first valid entry whose formatted timestamp equals currentDateString, or null
     * when the list is empty or nothing matches. The caller's string and DateUtil.formatDate's
     * output must use the same format, or no entry ever matches.
     */
    private DTODailyDetailDate findDateDetail(ArrayList<DTODailyDetailDate> dates, String currentDateString) {
        if (!CollectionUtil.isNotEmpty(dates)) {
            return null;
        }
        DTODailyDetailDate selectedDay = null;
        for (int index = 0; index < dates.size(); index++) {
            DTODailyDetailDate date = dates.get(index);
            if (DTOBaseModel.isValidate(date)) {
                // Timestamps here are seconds. Multiplying by 1L widens to long before the
                // conversion, so 1,700,000,000 s becomes 1,700,000,000,000 ms without int
                // overflow.
                int timeStamp = date.getTime();

                String dateStr = DateUtil.formatDate(
                        TimeUnit.MILLISECONDS.convert(timeStamp * 1L, TimeUnit.SECONDS));

                if (StringUtil.isAllNotEmpty(dateStr)) {
                    if (dateStr.equals(currentDateString)) {
                        selectedDay = date;
                        break;
                    }
                }
            }
        }
        return selectedDay;
    }

    /**
     * Adds 10dp of bottom padding to the root when the weather text wraps to more than one line,
     * and sets it to 0 otherwise, keeping the other three paddings.
     */
    private void applyWeatherTextPadding() {
        topWeatherRoot.setPadding(
                topWeatherRoot.getPaddingLeft(),
                topWeatherRoot.getPaddingTop(),
                topWeatherRoot.getPaddingRight(),
                weatherText.getLineCount() > 1 ? DensityUtil.dpToPx(10f) : 0);
    }

    /**
     * Same rule as applyWeatherTextPadding; bindData uses it for the Qxb layout.
     */
    private void applyWeatherTextPaddingAlt() {
        topWeatherRoot.setPadding(
                topWeatherRoot.getPaddingLeft(),
                topWeatherRoot.getPaddingTop(),
                topWeatherRoot.getPaddingRight(),
                weatherText.getLineCount() > 1 ? DensityUtil.dpToPx(10f) : 0);
    }

    /**
     * Puts the wrap-dependent bottom padding on the Bf container rather than the root. It does
     * nothing when containerLayout was not found.
     */
    private void applyContainerPadding() {
        if (containerLayout != null) {
            containerLayout.setPadding(
                    containerLayout.getPaddingLeft(),
                    containerLayout.getPaddingTop(),
                    containerLayout.getPaddingRight(),
                    weatherText.getLineCount() > 1 ? DensityUtil.dpToPx(10f) : 0);
        }
    }

    /**
     * Returns without touching any view when the detail is null, date is empty, or there is no
     * weather detail, so views keep whatever the previous bind set.
     */
    public void bindData(DTODailyDetail dailyWeatherDetail, String date, DBMenuArea area, View.OnClickListener listener) {
        if (dailyWeatherDetail == null || !StringUtil.isAllNotEmpty(date)) {
            return;
        }
        DTODailyDetailWeatherDetail weatherDetail = dailyWeatherDetail.getWeatherDetail();
        if (weatherDetail == null) {
            return;
        }

        // The voice button is shown only for today or tomorrow, and only when the repository finds
        // the area. The listener is attached only in that case, so a hidden button gets no new
        // listener.
        Date currentDate = DateUtil.parseDate(date, "yyyyMMdd");
        if (currentDate != null && area != null && (DateUtil.isToday(currentDate.getTime())
                || DateUtil.isTomorrow(currentDate.getTime()))) {
            DBMenuArea areaFromLocalHistory = AreaWeatherRepository.getInstance().findArea(area);
            if (areaFromLocalHistory != null) {
                voicePlayButton.setVisibility(VISIBLE);
                voicePlayButton.setOnClickListener(listener);
            } else {
                voicePlayButton.setVisibility(GONE);
            }
        } else {
            voicePlayButton.setVisibility(GONE);
        }

        ArrayList<DTODailyDetailHourly> hourlyList = dailyWeatherDetail.getHourly();
        // With no hourly list or fewer than 6 hours, the card gets an 18dp corner and its bottom
        // shadow is shown. There is no else branch, so those settings are not reset for longer
        // lists.
        if (!CollectionUtil.isNotEmpty(hourlyList) || hourlyList.size() < 6) {
            shadowLayout.setCornerRadius(DensityUtil.dpToPx(18f));
            shadowLayout.setShadowHiddenBottom(false);
        }

        topWeatherRoot.setVisibility(View.VISIBLE);
        // The icon is set only when the date list holds a valid entry for this date; otherwise
        // weatherIcon keeps its previous image.
        DTODailyDetailDate dailyDetailDate = findDateDetail(DailyAnimationState.dateList, date);

        if (DTOBaseModel.isValidate(dailyDetailDate)) {
            // The int seconds value is cast to long before multiplying by 1000, so the millisecond
            // value cannot overflow int.
            boolean isToday = DateUtil.isToday((long) dailyDetailDate.getTime() * 1000);
            int code = 0;
            boolean isNightWeather = weatherDetail.isNight();
            String weatherCode;
            // Only today uses the night code when the detail is marked night. Every other day
            // always uses the day code with the night flag forced to false.
            if (isToday) {
                if (isNightWeather) {
                    code = weatherDetail.getNightWeatherCode();
                } else {
                    code = weatherDetail.getDayWeatherCode();
                }
                weatherCode = String.valueOf(code);
            } else {
                isNightWeather = false;
                weatherCode = String.valueOf(weatherDetail.getDayWeatherCode());
            }

            // These platforms pass false as the second icon argument, and all others pass true.
            if (isBfLayout || TQPlatform.isLite() || TQPlatform.isMini() || isYbxLayout || isYbwLayout) {
                weatherIcon.setImageResource(WeatherIconUtil.getWeatherIconResId(weatherCode, false, isNightWeather));
            } else {
                weatherIcon.setImageResource(WeatherIconUtil.getWeatherIconResId(weatherCode, true, isNightWeather));
            }
        }

        // The same flag later disables the AQI badge, so on any of these platforms wind is
        // appended and AQI is hidden.
        boolean isDisplayWind = isMainLayout || isQxbLayout || isBfLayout || isWptqLayout || isYbwLayout || isYbxLayout || is15DaysLayout;
        if (StringUtil.isAllNotEmpty(weatherDetail.getWholeWea())) {
            String wholeWeatherStr = weatherDetail.getWholeWea();
            if (isDisplayWind && StringUtil.isAllNotEmpty(weatherDetail.getDayWindDirection())) {
                // Wind level 0 appends the direction plus a fixed wording. Any other level appends
                // the direction, the number and a unit suffix; for example direction D at level 3
                // gives " D3" plus the suffix.
                if (weatherDetail.getDayWindLevel() == 0) {
                    wholeWeatherStr += " " + weatherDetail.getDayWindDirection() + "微风";
                } else {
                    wholeWeatherStr += " " + weatherDetail.getDayWindDirection() + weatherDetail.getDayWindLevel() + "级";
                }
            }
            weatherText.setText(wholeWeatherStr);

            // Ybw shrinks the text to 19dip past 5 characters. Other layouts shrink only past 10
            // characters, and only on Main (18), Qxb (18) and Bf (16).
            if (isYbwLayout) {
                if (wholeWeatherStr.length() > 5) {
                    weatherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                }
            } else {
                if (wholeWeatherStr.length() > 10) {
                    if (isMainLayout) {
                        weatherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        // Posted rather than called directly, so the line count is read after the
                        // view is laid out again with the smaller size.
                        weatherText.post(this::applyWeatherTextPadding);
                    } else if (isQxbLayout) {
                        weatherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        weatherText.post(this::applyWeatherTextPaddingAlt);
                    } else if (isBfLayout) {
                        weatherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        weatherText.post(this::applyContainerPadding);
                    }
                }
            }

        }

        // Loads the font asset on every bind. Any failure is printed and skipped, leaving tempText
        // with its current typeface.
        try {
            if (getContext() != null) {
                tempText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "pingfang_regular.otf"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String tempString = weatherDetail.getWholeTemp();
        if (StringUtil.isAllNotEmpty(tempString)) {
            tempText.setText(tempString);
            // Qxb always uses 41dip. 15-day uses 40dip only when the text contains "-", for
            // example a below-zero value, and otherwise keeps the layout's size. Wptq uses 55dip
            // and all other layouts use 50dip.
            if (isQxbLayout) {
                tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
            } else {
                if (is15DaysLayout) {
                    if (tempString.contains("-")) {
                        tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
                    }
                } else if (isWptqLayout) {
                    tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 55);
                } else {
                    tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
                }
            }
            // limitIcon follows the temperature text: it is visible whenever that text is
            // non-empty.
            limitIcon.setVisibility(View.VISIBLE);
        } else {
            limitIcon.setVisibility(View.GONE);
        }

        boolean showAqi = isDisplayWind;
        String aqiDescription = weatherDetail.getAqi();
        if (!showAqi && StringUtil.isAllNotEmpty(aqiDescription)) {
            // The cast assumes the AQI background resource is a GradientDrawable. Its corners are
            // set to 12dp before it is applied, and a null drawable leaves the old background in
            // place.
            GradientDrawable gradientDrawable = (GradientDrawable) ResUtil.getDrawable(
                    AqiHelper.getAqiBgRes(weatherDetail.getAqiValue()));
            if (gradientDrawable != null) {
                gradientDrawable.setCornerRadius(DensityUtil.dpToPx(12f));
                aqiText.setBackground(gradientDrawable);
            }
            aqiText.setTextColor(Color.WHITE);
            aqiText.setText(aqiDescription);
            //设置aqi是否展示
            aqiText.setVisibility(View.VISIBLE);
        } else {
            aqiText.setVisibility(View.GONE);
        }

        // The summary row appears only on Ybw and only when the tips text is non-empty; every
        // other case hides it.
        if (isYbwLayout && DTOBaseModel.isValidate(dailyWeatherDetail.getWeatherDetail()) && StringUtil.isAllNotEmpty(dailyWeatherDetail.getWeatherDetail().getSummarizeTips())) {
            summaryText.setText(dailyWeatherDetail.getWeatherDetail().getSummarizeTips());
            precipitationLayout.setVisibility(View.VISIBLE);
        } else {
            precipitationLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getInflatedLayout() {
        isYbxLayout = TQPlatform.isYbx();
        isYbwLayout = TQPlatform.isYbw();
        is15DaysLayout = TQPlatform.isFifteenDays() || TQPlatform.isFifteenDaysPlus();
        isQxbLayout = TQPlatform.isQxb();
        isMainLayout = TQPlatform.isMain();
        isBfLayout = TQPlatform.isBf();
        isWptqLayout = TQPlatform.isWptq();

        if (isYbxLayout) {
            return R.layout.view_daily_top_weather_ybx;
        }
        if (isYbwLayout) {
            return R.layout.view_daily_top_weather_ybw;
        }
        if (isQxbLayout) {
            return R.layout.view_daily_top_weather_qxb;
        }
        if (isMainLayout) {
            return R.layout.view_daily_top_weather_main;
        }
        if (isBfLayout) {
            return R.layout.view_daily_top_weather_bf;
        }
        if (is15DaysLayout) {
            return R.layout.view_daily_top_weather_15;
        }
        if (isWptqLayout) {
            return R.layout.view_daily_top_weather_wptq;
        }
        return R.layout.view_daily_top_weather;
    }

    @Override
    protected void onInitializeCompleted(View inflatedView) {
        topWeatherRoot = findViewById(R.id.daily_top_weather_root);
        weatherIcon = findViewById(R.id.iv_weather);
        weatherText = findViewById(R.id.tv_weather);
        tempText = findViewById(R.id.tv_weather_temp);
        limitIcon = findViewById(R.id.iv_limit);
        aqiText = findViewById(R.id.tv_aqi_text);
        shadowLayout = findViewById(R.id.sl_daily_detail_top_item);
        precipitationLayout = findViewById(R.id.ll_daily_precipitation_detail);
        summaryText = findViewById(R.id.tv_daily_precipitation_detail);
        voicePlayButton = findViewById(R.id.iv_voice_play_btn);

        if (isBfLayout) {
            containerLayout = findViewById(R.id.ll_container);
        }

    }
}
