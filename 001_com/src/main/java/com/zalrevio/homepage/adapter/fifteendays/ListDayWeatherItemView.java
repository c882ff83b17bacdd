/*
 * A single row of the home screen's fifteen-day weather list. inflateBinding picks the big or
 * regular row layout, and onInitializeCompleted caches that layout's views and sets the text
 * sizes, colors and icon metrics for it. Callers then call bindDay once per row. It stores the
 * yesterday flag first and then fills the date, temperature, icon and description. It sets the
 * row's click action and background last. A yesterday row at position 0 is drawn faded, and
 * today's row gets a highlighted card background.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.TemperatureParser;
import com.melvinex.core.utils.TextSpanBuilder;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.databinding.ItemHome15daysListBigBinding;
import com.zalrevio.databinding.ItemHome15daysListBinding;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.utils.WeatherRouter;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ListDayWeatherItemView extends BaseFrameLayout<ViewBinding> {

    private View itemContainer;
    private TextView timeText;
    private TextView weatherText;
    private TextView tempText;
    /**
     * Set by bindDay before any binding. When true, position 0 is yesterday and gets faded colors
     * and alpha.
     */
    private boolean hasYesterday;
    private View divider;
    private LinearLayout cardLayout;

    private int weekTextSize;
    private int dateTextSize;
    private int tempColor;
    private int weatherColor;
    /**
     * Colors kept as strings are passed to TextSpanBuilder. The ones with eight hex digits carry
     * an alpha prefix, so "#80222222" is about half as opaque as "#CC222222".
     */
    private String dayColor;
    private String firstDayColor;
    private String secondaryColor;
    private String firstSecondaryColor;
    private int iconMargin;
    private int iconSize;

    public ListDayWeatherItemView(Context context) {
        super(context);
    }

    public ListDayWeatherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListDayWeatherItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    /**
     * Normalizes the temperature range: full-width tildes become "~", spaces are dropped and a
     * degree sign is added, so "3 ～ 12" shows as "3~12°". A null range clears the text rather than
     * leaving an old value on the row.
     */
    private void bindTempText(TextView w15TempText, OneDayWeather oneDayWeather) {
        if (w15TempText == null || oneDayWeather == null) {
            return;
        }
        String wholeTemp = oneDayWeather.getWholeTemp();
        if (wholeTemp != null) {
            w15TempText.setText(wholeTemp.replace("～", "~").replace(" ", "") + "°");
        } else {
            w15TempText.setText("");
        }
    }

    /**
     * Icons are looked up by name with "a_" for day. "b_" is used only when the day is today, it
     * is night and WeatherIconUtil reports a night variant. A name with no matching drawable gives
     * 0, which callers skip.
     */
    private int getIconResId(String iconName, OneDayWeather oneDayWeather) {
        String prefix = "a_";
        if (isToday(oneDayWeather) && oneDayWeather.isNight && WeatherIconUtil.hasNightIcon(iconName)) {
            prefix = "b_";
        }
        return ResourceHelper.getDrawableIdByName(prefix + iconName);
    }

    /**
     * Any one of these platform, font-size or A/B checks selects the big row layout.
     */
    private boolean useBigLayout() {
        return TQPlatform.isBigLayoutPlatform()
                || FontSizeManager.isLargeFont()
                || AbTestManager.isAitqGroupA()
                || AbTestManager.isAitqYbGroupA();
    }

    /**
     * Returns false when the item has no time, before getTimeMill is called.
     */
    private boolean isToday(OneDayWeather oneDayWeather) {
        if (oneDayWeather == null) {
            return false;
        }
        if (TextUtils.isEmpty(oneDayWeather.getTime())) {
            return false;
        }
        return DateUtil.isSameDay(oneDayWeather.getTimeMill(), System.currentTimeMillis());
    }

    /**
     * Picks the image to show. Any day that is not night uses dayImg. Only today's item at night
     * switches to nightImg, so a future night item still shows its day image. Lookup failures are
     * caught and printed, so a bad icon leaves the row without an icon rather than failing the
     * bind.
     */
    private void bindWeatherIcon(final TextView w15WeatherText, OneDayWeather oneDayWeather) {
        if (w15WeatherText == null || oneDayWeather == null) {
            return;
        }
        String dayImg = oneDayWeather.getDayImg();
        String nightImg = oneDayWeather.getNightImg();
        try {
            // Only today's item may switch to the night image
            if (!oneDayWeather.isNight) {
                nightImg = dayImg;
            }
            if (isToday(oneDayWeather)) {
                dayImg = nightImg;
            }
            if (StringUtils.isNotEmpty(dayImg)) {
                final int resourceId = getIconResId(dayImg, oneDayWeather);
                if (resourceId != 0) {
                    setWeatherIcon(w15WeatherText, resourceId);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Date, temperature, icon and description are bound in turn, and then the colors for the row's
     * position.
     */
    private void bindItem(OneDayWeather oneDayWeather, int positionIn15Day) {
        if (oneDayWeather == null) {
            return;
        }
        bindDateText(timeText, positionIn15Day, oneDayWeather);
        bindTempText(tempText, oneDayWeather);
        bindWeatherIcon(weatherText, oneDayWeather);
        bindWholeWeather(weatherText, oneDayWeather);
        setItemTextColor(positionIn15Day);
    }

    /**
     * The divider is shown again here for rows outside that A/B group. The listener captures this
     * item and position, so a reused view always opens the day it was last bound to. Analytics
     * gets a position starting at 1.
     */
    private void bindClickAndBackground(final OneDayWeather oneDayWeather, final int positionIn15Day) {
        if (oneDayWeather == null) {
            return;
        }
        if (AbTestManager.isAitqYbGroupA()){
            divider.setVisibility(INVISIBLE);
        }else{
            divider.setVisibility(VISIBLE);
        }
        itemContainer.setOnClickListener(new PrivacyClickListener(getContext(), "首页15日天气") {
            @Override
            protected void onViewClick(View v) {
                String dayStr = DateUtil.formatDay(oneDayWeather.getTimeMill());
                WeatherRouter.openFifteenDaysPage(dayStr);
                BannerAnalytics.report("列表",String.valueOf(positionIn15Day + 1));
            }
        });
        if (DateUtil.isToday(oneDayWeather.getTimeMill())) {
            int resId = getTodayItemBg();
            cardLayout.setBackgroundResource(resId);
        } else {
            cardLayout.setBackgroundResource(R.drawable.card_inner_item_selector);
        }
    }

    /**
     * The time string is epoch seconds. Blank values or the literal "null" clear the text.
     * Otherwise the text is a span of the weekday name in weekTextSize and the "MM/dd" date in
     * dateTextSize. The week name uses the server time from the repository, or 0 when no weather
     * info is loaded yet.
     */
    private void bindDateText(TextView w15TimeText, int positionIn15Day, OneDayWeather oneDayWeather) {
        if (w15TimeText == null || oneDayWeather == null) {
            return;
        }
        String timestamp = oneDayWeather.getTime();
        if (timestamp != null && !timestamp.trim().equals("") && !timestamp.equalsIgnoreCase("null")) {
            Calendar aCalendar = Calendar.getInstance();
            aCalendar.setTimeInMillis(TemperatureParser.parseLong(timestamp) * 1000L);

            itemContainer.setBackgroundResource(R.drawable.card_inner_item_selector);
            String itemWeekColor = dayColor;
            String itemDateColor = secondaryColor;
            if (hasYesterday && positionIn15Day == 0) {
                itemWeekColor = firstDayColor;
                itemDateColor = firstSecondaryColor;
            }
            String dateText = DateUtil.formatTime(TimeUnit.SECONDS.toMillis(TemperatureParser.parseLong(timestamp)), "MM/dd");
            AreaWeatherInfo areaWeatherInfo = AreaWeatherRepository.getInstance().getWeatherInfo();
            String weekChinese = oneDayWeather.getWeekChinese(areaWeatherInfo == null ? 0 : areaWeatherInfo.getServerTimeMill());
            TextSpanBuilder textSpanBuilder = new TextSpanBuilder();
            textSpanBuilder.append(weekChinese + " " ,weekTextSize, itemWeekColor)
                    .append(dateText,dateTextSize, itemDateColor);
            w15TimeText.setText(textSpanBuilder.build());
        } else {
            w15TimeText.setText("");
        }
    }

    private void bindWholeWeather(TextView w15WeatherText, OneDayWeather oneDayWeather) {
        if (w15WeatherText == null || oneDayWeather == null) {
            return;
        }
        String wholeWeather = oneDayWeather.getLongWholeWea();
        w15WeatherText.setText(wholeWeather);
    }

    /**
     * The icon is sized to iconSize square and placed to the left of the text, spaced by
     * iconMargin. A missing drawable leaves the previous compound drawable in place.
     */
    private void setWeatherIcon(TextView textView, int iconResource) {
        if (textView != null) {
            Drawable weatherIcon = ResourceHelper.getDrawable(iconResource);
            if (weatherIcon != null) {
                weatherIcon.setBounds(0, 0, iconSize, iconSize);
                textView.setCompoundDrawablePadding(iconMargin);
                textView.setCompoundDrawables(weatherIcon, null, null, null);
            }
        }
    }

    /**
     * The first matching condition wins, so the A/B group check overrides the platform checks.
     */
    private int getTodayItemBg(){
        if (AbTestManager.isAitqYbGroupA()) {
            return R.drawable.main_home_15_days_list_bg_aitqyb;
        } else if (TQPlatform.isV2Platform()) {
            return R.drawable.main_home_15_days_list_bg_v2;
        } else if (TQPlatform.isTtHwPlatform()) {
                return R.drawable.main_home_15_days_list_bg_tt_hw;
        } else {
            return R.drawable.main_home_15_days_list_bg;
        }
    }

    /**
     * Both branches set the same colors. Only the alpha differs: 0.6 for the yesterday row and 1
     * for the rest, so reused views are reset.
     */
    private void setItemTextColor(int positionIn15Day) {
        if (hasYesterday && positionIn15Day == 0) {
            weatherText.setTextColor(weatherColor);
            tempText.setTextColor(tempColor);
            weatherText.setAlpha(0.6F);
            tempText.setAlpha(0.6F);
        } else {
            weatherText.setTextColor(weatherColor);
            tempText.setTextColor(tempColor);
            weatherText.setAlpha(1F);
            tempText.setAlpha(1F);
        }
    }

    public void bindDay(boolean hasYesterday, OneDayWeather oneDayWeather, int positionIn15Day){
        // Must be stored before bindItem, since the date colors and text alpha read it.
        this.hasYesterday = hasYesterday;
        bindItem(oneDayWeather,positionIn15Day);
        bindClickAndBackground(oneDayWeather,positionIn15Day);
    }

    /**
     * Unlike the INVISIBLE state set in bindClickAndBackground, GONE frees the divider's space. A
     * later bindDay makes it visible or invisible again.
     */
    public void hideDivider() {
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewBinding inflateBinding() {
        // Attaches the chosen layout to this view. onInitializeCompleted then reads its views by
        // checking the binding's type.
        if (useBigLayout()){
            return ItemHome15daysListBigBinding.inflate(getLayoutInflater(), this, true);
        }
        return ItemHome15daysListBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View root) {
        // These defaults are for the regular layout. The big-layout branch overrides only some of
        // them, so the others stay shared.
        weekTextSize = 16;
        dateTextSize = 14;
        tempColor = ColorHelper.parseColor("#222222");
        weatherColor = ColorHelper.parseColor("#222222");
        dayColor = "#CC222222";
        firstDayColor = "#80222222";
        secondaryColor = "#80000000";
        firstSecondaryColor = "#4D000000";

        iconSize = ResourceHelper.getDimensionPixelSize(R.dimen.w15_icon_wh);
        iconMargin = ResourceHelper.getDimensionPixelSize(R.dimen.w15_icon_right_margin);
        if (binding instanceof ItemHome15daysListBigBinding){
            ItemHome15daysListBigBinding bigBinding = (ItemHome15daysListBigBinding) binding;
            itemContainer = bigBinding.rlItem;
            timeText = bigBinding.w15dTime1;
            weatherText = bigBinding.w15dWeather1;
            tempText = bigBinding.w15dTemp1;
            divider = bigBinding.bottomDivideView;
            cardLayout = bigBinding.llContent;

            weekTextSize = 18;
            weatherColor = 0xFF000000;
            dayColor = "#222222";
            // The big layout uses a fixed 5dp margin instead of the dimension resource.
            iconMargin = DensityUtil.dp2px(5.0F);
        }else if (binding instanceof ItemHome15daysListBinding){
            ItemHome15daysListBinding smallBinding = (ItemHome15daysListBinding) binding;
            itemContainer = smallBinding.rlItem;
            timeText = smallBinding.w15dTime1;
            weatherText = smallBinding.w15dWeather1;
            tempText = smallBinding.w15dTemp1;
            divider = smallBinding.bottomDivideView;
            cardLayout = smallBinding.llContent;
        }
    }
}
