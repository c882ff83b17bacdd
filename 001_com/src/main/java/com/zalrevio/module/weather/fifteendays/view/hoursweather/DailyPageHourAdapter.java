/*
 * Binds the hourly forecast list to one card per hour in a horizontal list: time, weather icon,
 * description, wind direction and level, and an optional air-quality badge. Platform and A/B-test
 * flags are read each time a holder is created. They pick the item layout and also the colour and
 * font rules that binding later applies, so bindItemView relies on onCreateContentView having run
 * first. Hours already passed are dimmed, and each dimmed property is set back for other hours
 * because holders are recycled. setData swaps the list and redraws everything.
 */
package com.zalrevio.module.weather.fifteendays.view.hoursweather;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.homepage.adapter.hoursweather.HourBaseAdapter;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.view.RecyclerViewPlus;

import java.util.List;

public class DailyPageHourAdapter extends HourBaseAdapter {

    /**
     * These flags start false and are filled only in onCreateContentView, so binding reads
     * whatever the latest holder creation saw.
     */
    private boolean isPlatformDark;
    private boolean isPlatformPlain;
    private boolean isWptq;
    private boolean isPlatformAlt;
    private boolean isPlatformLight;
    private boolean isTqyb;
    private boolean isTqybB;
    private Context context = AppContextHolder.getContext();

    /**
     * Returns true as soon as any non-null hour has an AQI that parses to non-zero, and an empty
     * or null list gives false. It is rescanned on every bind, so the badge shows in all cards or
     * in none.
     */
    private boolean hasAqiData() {
        if (!CollectionUtil.isNotEmpty(hourDataList)) {
            return false;
        }

        for (DTOHourData dtoHourData : hourDataList) {
            if (dtoHourData != null) {
                if (TemperatureParser.parseInt(dtoHourData.getAqi()) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getContentItemCount() {
        // Lists shorter than six hours show no cards at all: five entries give a count of 0, while
        // six give 6.
        if (hourDataList == null || hourDataList.size() < 6) {
            return 0;
        }
        return hourDataList.size();
    }

    @Override
    protected void onBindContentViewHolder(RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder cvh, int position) {
        bindItemView((HourItemViewHolder) cvh, position);
    }

    /**
     * Layout priority: any of the plain, dark, light or alt platforms wins, then wptq, then either
     * test group, and otherwise the default layout.
     */
    @Override
    public RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        isPlatformDark = TQPlatform.isDarkPlatform() || TQPlatform.isDarkPlatformVariant();
        isPlatformPlain = TQPlatform.isPlainPlatform();
        isPlatformLight = TQPlatform.isLightPlatform();
        isPlatformAlt = TQPlatform.isAltPlatform();
        isWptq = TQPlatform.isWptqPlatform();
        isTqyb = AbTestManager.isAitqYbGroupA();
        isTqybB = AbTestManager.isAitqYbNotGroupA();
        int resId = R.layout.item_daily_weather_hours;
        if (isPlatformPlain || isPlatformDark || isPlatformLight || isPlatformAlt) {
            resId = R.layout.item_daily_weather_hours_bf;
        } else if (isWptq) {
            resId = R.layout.item_daily_weather_hours_wptq;
        } else if (isTqyb || isTqybB) {
            resId = R.layout.item_daily_weather_hours_tqyb_a;
        }
        View view = LayoutInflater.from(context).inflate(resId, parent, false);
        return new HourItemViewHolder(view);
    }

    //单个item 绑定
    private void bindItemView(HourItemViewHolder cvh, final int i) {
        DTOHourData data = hourDataList.get(i);
        // A null entry leaves the recycled holder showing whatever it bound before.
        if (data == null) {
            return;
        }
        if (itemClickListener != null && cvh.itemLayout != null) {
            // The lambda captures this bind's position and data, so a click reports the hour shown
            // when the card was last bound.
            cvh.itemLayout.setOnClickListener(v -> onItemClicked(i, data, v));
        }
        if (cvh.itemLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cvh.itemLayout.getLayoutParams();
            // Each card is a fifth of the screen width minus 20dp, so about five fit across. On a
            // 1080px screen at density 3 this gives (1080 - 60) / 5 = 204px.
            int sc = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(20.0F);
            params.width = sc / 5;
            cvh.itemLayout.setLayoutParams(params);
        }
        // The default platforms and the four listed ones use different base colours, and past
        // hours swap in semi-transparent variants of each.
        int textColor = Color.parseColor(!isPlatformDark && !isPlatformAlt && !isPlatformLight && !isPlatformPlain ? "#666666" : "#222222");
        if (data.isPassTime()) {
            textColor = Color.parseColor(!isPlatformDark && !isPlatformAlt && !isPlatformLight && !isPlatformPlain ? "#7a222222" : "#99222222");
        }
        int timeTextColor = textColor;
        // On wptq and the test groups, the time label drops that base colour and picks one of
        // three colours, for the current, past or upcoming hour.
        if (isWptq || isTqyb || isTqybB) {
            if (data.isNowTime()) {
                timeTextColor = ColorHelper.parseColor("#e6000000");
            } else if (data.isPassTime()) {
                timeTextColor = Color.parseColor("#99222222");
            } else {
                timeTextColor = ColorHelper.parseColor("#cc222222");
            }
        }

        Typeface typeface = Typeface.DEFAULT;
        // Style 0 is Typeface.NORMAL, so only the current hour on those platforms is bold. Setting
        // the style on every bind undoes bold left over in a recycled holder.
        int style = 0;
        if (isWptq || isTqyb || isTqybB) {
            if (data.isNowTime()) {
                style = Typeface.BOLD;
            } else {
                style = Typeface.NORMAL;
            }
        }
        cvh.timeText.setTypeface(typeface, style);
        cvh.timeText.setTextColor(timeTextColor);
        cvh.timeText.setText(data.timeText);

        int icon = 0;
        // Sunrise and sunset entries use fixed arrow drawables, while other entries map the icon
        // code plus the night flag to a weather icon.
        if ("sunset".equals(data.type)) {
            icon = R.drawable.a_down;
            ImageService.loadResource(cvh.iconView, icon);
        } else if ("sunrise".equals(data.type)) {
            icon = R.drawable.a_up;
            ImageService.loadResource(cvh.iconView, icon);
        } else {
            icon = WeatherIconUtil.getWeatherIconResId(String.valueOf(data.getIcon()), data.isNight);
            ImageService.loadResource(cvh.iconView, icon);
        }

        // Alpha is set in both branches so a holder dimmed for a past hour is restored when
        // reused.
        if (data.isPassTime()) {
            cvh.iconView.setAlpha(0.6f);
        } else {
            cvh.iconView.setAlpha(1f);
        }

        if ("sunset".equals(data.type)) {
            cvh.weatherText.setText(R.string.text_sunset);
        } else if ("sunrise".equals(data.type)) {
            cvh.weatherText.setText(R.string.text_sunrise);
        } else {
            if (TextUtils.isEmpty(data.getWeather())) {
                cvh.weatherText.setText("-");
            } else {
                cvh.weatherText.setText(data.getWeather());
            }
        }

        if (data.isPassTime()) {
            cvh.weatherText.setTextColor(ColorHelper.parseColor("#8a000000"));
        } else {
            // The ColorStateList saved when the holder was built restores the layout's colour
            // after a past-hour tint. The wind texts below follow the same rule.
            cvh.weatherText.setTextColor(cvh.weatherTextColors);
        }
        // A missing wind direction or level shows "-" instead of an empty field.
        cvh.windText.setText(StringUtils.isNotEmpty(data.getWindDirection()) ? data.getWindDirection() : "-");
        cvh.windLevelText.setText(StringUtils.isNotEmpty(data.getWindLevel()) ? data.getWindLevel() : "-");
        if (data.isPassTime()) {
            cvh.windText.setTextColor(ColorHelper.parseColor("#5c000000"));
            cvh.windLevelText.setTextColor(ColorHelper.parseColor("#4d222222"));
        } else {
            cvh.windText.setTextColor(cvh.windTextColors);
            cvh.windLevelText.setTextColor(cvh.windLevelTextColors);
        }

        if (hasAqiData()) {
            String aqiDesc = "";
            int aqi = TemperatureParser.parseInt(data.getAqi());
            // A value of zero or below shows the not-available text, so the badge keeps its place
            // in cards without a reading.
            if (aqi > 0) {
                aqiDesc = AqiHelper.getAqiDesc(aqi);
            } else {
                aqiDesc = context.getResources().getString(R.string.not_available);
            }
            cvh.aqiText.setText(aqiDesc);

            // The background is chosen from the same AQI value, including zero, and gets 9dp
            // rounded corners when it is a non-null GradientDrawable.
            int drawable = AqiHelper.getAqiBgRes(aqi);
            GradientDrawable mGd = (GradientDrawable) ResourceHelper.getDrawable(drawable);
            if (mGd != null) {
                mGd.setCornerRadius(DensityUtil.dp2px(9.00f));
                cvh.aqiText.setBackground(mGd);
            }
            cvh.aqiText.setVisibility(View.VISIBLE);
            if (data.isPassTime()) {
                cvh.aqiText.setAlpha(0.6f);
            } else {
                cvh.aqiText.setAlpha(1f);
            }
        } else {
            // GONE, unlike INVISIBLE, removes the badge's space when no hour has AQI.
            cvh.aqiText.setVisibility(View.GONE);
        }
    }

    /**
     * item 点击事件
     */
    private void onItemClicked(int index, DTOHourData data, View view) {
        // Reached only through listeners set while itemClickListener was non-null at bind time.
        itemClickListener.onItemClick(index, data);
    }

    @Override
    public void setData(List<DTOHourData> data) {
        // The list reference itself is kept, so later changes to it by the caller show up on the
        // next bind. notifyDataSetChanged rebinds every card.
        hourDataList = data;
        notifyDataSetChanged();
    }

    private static class HourItemViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
        View itemLayout;
        TextView timeText;
        TextView weatherText;
        View emptyView;
        TextView windText;
        TextView windLevelText;
        View aqiDividerView;
        ImageView iconView;
        TextView aqiText;
        ColorStateList weatherTextColors;
        ColorStateList windTextColors;
        ColorStateList windLevelTextColors;

        HourItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item);
            timeText = itemView.findViewById(R.id.detail_time);
            iconView = itemView.findViewById(R.id.detail_ic);
            weatherText = itemView.findViewById(R.id.tv_weather_desc);
            emptyView = itemView.findViewById(R.id.view_empty);
            windText = itemView.findViewById(R.id.tv_wind);
            windLevelText = itemView.findViewById(R.id.tv_wind_level);
            aqiText = itemView.findViewById(R.id.aqi);
            aqiDividerView = itemView.findViewById(R.id.aqi_divider_view);
            // The layout's original text colours are captured here, before any binding tints them,
            // so past-hour colours can be undone on reuse.
            weatherTextColors = weatherText.getTextColors();
            windTextColors = windText.getTextColors();
            windLevelTextColors = windLevelText.getTextColors();
        }
    }
}
