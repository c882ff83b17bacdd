/*
 * Builds the resident weather notification from notification data. It uses either custom remote
 * views (a collapsed and an expanded layout) or, in simple style, the standard title, text and
 * large icon. createNotification stores the data and hands the built notification to a callback,
 * and getNotification rebuilds from the stored data. buildNotification calls buildRemoteViews once
 * per layout, which extracts temperature, weather text, icon code, AQI and city name and passes
 * them to small per-view update methods. Expanded views also get guide, rain and alert-or-trend
 * modules, with click actions from bindButtonClick, and several updates record a show statistic at
 * most once a day through shared preferences.
 */
package com.zalrevio.notification.notifybar;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melvinex.core.framework.AppContextHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.AppPrefs;
import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsReporter;
import com.melvinex.core.utils.BitmapUtil;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ThemeUtil;
import com.melvinex.core.utils.TintUtil;
import com.melvinex.repository.api.user.UserCityManager;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.city.AreaNameFormatter;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.notification.bean.DTONotifyAreaInfo;
import com.zalrevio.notification.bean.DTONotifyBtn;
import com.zalrevio.notification.bean.DTONotifyData;
import com.zalrevio.notification.bean.DTONotifyItemInfo;
import com.zalrevio.notification.bean.DTONotifyRealTime;
import com.zalrevio.notification.bean.DTONotifyTodayWeather;
import com.zalrevio.notification.creator.NotificationBuilderCompact;
import com.zalrevio.notification.resident.ResidentNotificationHelper;
import com.zalrevio.notification.helper.NotificationHelper;
import com.zalrevio.notify.helper.NotificationTextColors;
import com.zalrevio.notify.intent.NotificationPendingIntents;
import com.zalrevio.utils.AlertResUtil;
import com.zalrevio.utils.LayoutInflateChecker;
import com.zalrevio.utils.WeatherIconUtil;

public class WeatherNotification {
    /**
     * Prepended to a position name to form the preference key that holds its last show time, e.g.
     * "StatisticsTimeMillis_minuteRain".
     */
    public static final String STATISTICS_TIME_PREFIX = "StatisticsTimeMillis_";
    public static final String WEATHER_PLACEHOLDER = "{weather_2345}";
    /**
     * Data from the latest createNotification call that passed the resident check, possibly null;
     * getNotification rebuilds from it.
     */
    private DTONotifyData notifyData;

    /**
     * Called only for the expanded layout. The alert branch needs both the module and its alert
     * info to be valid, because the alert info picks the icon and its tint and is passed on to the
     * click intent.
     */
    private void updateAlertAndTrendModules(RemoteViews remoteViews, DTONotifyData data) {
        DTONotifyItemInfo alertModule = data.getAlertModule();
        DTONotifyItemInfo dailyTrendModule = data.getDailyTrendModule();
        // The alert module takes precedence over the daily trend module, and at most one of the
        // two containers is visible.
        if (DTOBaseModel.isValidate(alertModule) && DTOBaseModel.isValidate(alertModule.getAlertInfo())) {
            remoteViews.setViewVisibility(R.id.ll_alert_module_container, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ll_trend_module_container, View.GONE);
            remoteViews.setTextViewText(R.id.tv_alert_module_label, alertModule.getTitle());
            if (DTOBaseModel.isValidate(alertModule.getBtn())) {
                remoteViews.setTextViewText(R.id.tv_trend_module_btn, alertModule.getBtn().getText());
                // The alert info goes to the intent builder here; the trend, rain and guide
                // modules pass null instead.
                bindButtonClick(remoteViews, R.id.ll_alert_module_container, alertModule.getBtn(), "weatherWarning", alertModule.getAlertInfo());
            } else {
                remoteViews.setTextViewText(R.id.tv_trend_module_btn, "查看预警");
            }
            // The icon chosen by warning type is tinted with the colour for its level and sent as
            // a bitmap, because a tinted drawable cannot be given to RemoteViews as a resource id.
            int typeIconRes = AlertResUtil.getTypeIcon(alertModule.getAlertInfo().getType());
            int levelColorRes = AlertResUtil.getLevelColor(alertModule.getAlertInfo().getLevel());
            remoteViews.setImageViewBitmap(R.id.iv_alert_module_icon, BitmapUtil.drawableToBitmap(TintUtil.tint(ResUtil.getDrawable(typeIconRes), ResUtil.getColor(levelColorRes))));
            reportDailyShow("weatherWarning");
        } else if (DTOBaseModel.isValidate(dailyTrendModule)) {
            remoteViews.setViewVisibility(R.id.ll_alert_module_container, View.GONE);
            remoteViews.setViewVisibility(R.id.ll_trend_module_container, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_trend_module_label, dailyTrendModule.getTitle());
            if (DTOBaseModel.isValidate(dailyTrendModule.getBtn())) {
                remoteViews.setTextViewText(R.id.tv_trend_module_btn, dailyTrendModule.getBtn().getText());
                bindButtonClick(remoteViews, R.id.ll_trend_module_container, dailyTrendModule.getBtn(), "15dayWeather", null);
            } else {
                remoteViews.setTextViewText(R.id.tv_trend_module_btn, "查看趋势");
            }
            reportDailyShow("15dayWeather");
        } else {
            remoteViews.setViewVisibility(R.id.ll_alert_module_container, View.GONE);
            remoteViews.setViewVisibility(R.id.ll_trend_module_container, View.GONE);
        }
    }

    /**
     * Simple-style path: the same field extraction as buildRemoteViews, minus the current
     * temperature, but the results go into the standard title, text and large icon. An empty value
     * leaves that builder field unset rather than set to an empty string.
     */
    private void fillBuilderContent(NotificationBuilderCompact notificationBuilderCompact, DTONotifyData data) {
        String cityName = "";
        String weatherText = "";
        String weatherCode = "";
        int aqi = 0;
        String aqiDesc = "";
        String todayTemp = "";
        boolean isNight = false;
        if (DTOBaseModel.isValidate(data)) {
            if (DTOBaseModel.isValidate(data.getWeatherInfo())) {
                DTONotifyRealTime realtime = data.getWeatherInfo().getRealtime();
                DTONotifyTodayWeather todayWeather = data.getWeatherInfo().getTodayWeather();
                // The weather text prefers today's whole-day description, while the weather code
                // prefers the realtime code.
                weatherText = getWeatherText(realtime, todayWeather);
                weatherCode = getWeatherCodeText(realtime, todayWeather);
                if (DTOBaseModel.isValidate(realtime)) {
                    aqi = realtime.getAqi();
                    aqiDesc = realtime.getAqiDesc();
                }
                if (DTOBaseModel.isValidate(todayWeather)) {
                    todayTemp = getTodayTempRange(todayWeather);
                    isNight = todayWeather.isNight();
                }
            }
            if (DTOBaseModel.isValidate(data.getAreaInfo())) {
                // The default city, when one exists, wins over the area info (see
                // resolveCityName).
                DBMenuArea defaultCity = UserCityManager.getInstance().getDefaultCity();
                cityName = resolveCityName(data.getAreaInfo(), defaultCity);
            }
        } else {
            DBMenuArea defaultCity = UserCityManager.getInstance().getDefaultCity();
            if (defaultCity != null) {
                cityName = defaultCity.getAreaName();
            }
        }
        if (StringUtil.isNotEmpty(cityName)) {
            notificationBuilderCompact.setContentTitle(cityName);
        }
        String summaryText = buildSummaryText(weatherText, todayTemp, aqi, aqiDesc);
        if (StringUtil.isNotEmpty(summaryText)) {
            notificationBuilderCompact.setContentText(summaryText);
        }
        // An empty code maps to the default notification drawable; loadIconBitmap returns null for
        // id 0 or a sizeless drawable, and the large icon is then left unset.
        Bitmap iconBitmap = loadIconBitmap(getWeatherIconResId(weatherCode, isNight));
        if (iconBitmap != null) {
            notificationBuilderCompact.setLargeIcon(iconBitmap);
        }
    }

    /**
     * AQI of zero or below hides the pill. Otherwise the background is chosen from the numeric
     * value while the text shown is the description.
     */
    private void updateAqiView(RemoteViews remoteViews, int aqiValue, String aqiText) {
        if (aqiValue <= 0) {
            remoteViews.setViewVisibility(R.id.tv_aqi, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.tv_aqi, View.VISIBLE);
        remoteViews.setInt(R.id.tv_aqi, "setBackgroundResource", AqiHelper.getAqiBackgroundRes(aqiValue));
        remoteViews.setTextViewText(R.id.tv_aqi, aqiText);
        // Adds 3dp of horizontal padding on each side inside the pill, with no vertical padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            remoteViews.setViewPadding(R.id.tv_aqi, DensityUtil.dp2px(AppContextHolder.getContext(), 3.0f), 0, DensityUtil.dp2px(AppContextHolder.getContext(), 3.0f), 0);
        }
    }

    /**
     * City uses the title colour on versions where applyTextColor sets colours.
     */
    private void updateCityName(RemoteViews remoteViews, String cityName) {
        remoteViews.setTextViewText(R.id.tv_city, cityName);
        applyTextColor(remoteViews, R.id.tv_city, true);
    }

    /**
     * Expanded layout only. Unlike the rain module, showing the guide module records no daily show
     * statistic.
     */
    private void updateGuideModule(RemoteViews remoteViews, DTONotifyItemInfo guideModule) {
        if (!DTOBaseModel.isValidate(guideModule)) {
            remoteViews.setViewVisibility(R.id.ll_guide_module_container, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.ll_guide_module_container, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_guide_module_label, guideModule.getTitle());
        if (DTOBaseModel.isValidate(guideModule.getBtn())) {
            remoteViews.setTextViewText(R.id.tv_guide_module_btn, guideModule.getBtn().getText());
            // Clicks are reported under the "voiceBroadcast" position, the same position the
            // collapsed voice button uses.
            bindButtonClick(remoteViews, R.id.ll_guide_module_container, guideModule.getBtn(), "voiceBroadcast", null);
            return;
        }
        // Without a valid button, the fallback label is shown and the container gets no click
        // action.
        remoteViews.setTextViewText(R.id.tv_guide_module_btn, "语音播报");
    }

    /**
     * Sets the weather icon, pads it on narrow screens, and records the "weather" show statistic.
     */
    private void updateWeatherIcon(RemoteViews remoteViews, String weatherCode, boolean isNight) {
        int weatherIconResId = getWeatherIconResId(weatherCode, isNight);
        // A zero id leaves whatever icon the layout already holds.
        if (weatherIconResId != 0) {
            remoteViews.setImageViewResource(R.id.iv_weather_icon, weatherIconResId);
        }
        // When ScreenUtil reports a width of 480 or less, the icon gets 2dp of horizontal padding
        // on each side.
        if (ScreenUtil.getScreenWidth(AppContextHolder.getContext()) <= 480 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            remoteViews.setViewPadding(R.id.iv_weather_icon, DensityUtil.dp2px(AppContextHolder.getContext(), 2.0f), 0, DensityUtil.dp2px(AppContextHolder.getContext(), 2.0f), 0);
        }
        // Runs on every build of either layout; reportDailyShow keeps this to one report per day.
        reportDailyShow("weather");
    }

    /**
     * Expanded layout only; the fallback label is used when the module has no valid button.
     */
    private void updateRainModule(RemoteViews remoteViews, DTONotifyItemInfo rainModule) {
        if (!DTOBaseModel.isValidate(rainModule)) {
            remoteViews.setViewVisibility(R.id.ll_rain_module_container, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.ll_rain_module_container, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_rain_module_label, rainModule.getTitle());
        if (DTOBaseModel.isValidate(rainModule.getBtn())) {
            remoteViews.setTextViewText(R.id.tv_rain_module_btn, rainModule.getBtn().getText());
            bindButtonClick(remoteViews, R.id.ll_rain_module_container, rainModule.getBtn(), "minuteRain", null);
        } else {
            remoteViews.setTextViewText(R.id.tv_rain_module_btn, "查看地图");
        }
        // Reported only when the module is visible, since the invalid case returned above.
        reportDailyShow("minuteRain");
    }

    /**
     * Collapsed layout only; btn comes from the weather info and is null when that info is
     * invalid, which hides the view.
     */
    private void updateVoiceButton(RemoteViews remoteViews, DTONotifyBtn btn) {
        if (DTOBaseModel.isValidate(btn)) {
            remoteViews.setViewVisibility(R.id.tv_play_voice, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_play_voice, btn.getText());
            bindButtonClick(remoteViews, R.id.tv_play_voice, btn, "voiceBroadcast", null);
        } else {
            remoteViews.setViewVisibility(R.id.tv_play_voice, View.GONE);
        }
        // Reached in both branches, so the position is reported even when the button is hidden.
        reportDailyShow("voiceBroadcast");
    }

    private void updateTodayTemp(RemoteViews remoteViews, String wholeDayTemp) {
        remoteViews.setTextViewText(R.id.tv_today_temp, wholeDayTemp);
        applyTextColor(remoteViews, R.id.tv_today_temp, false);
    }

    /**
     * Example: weather "W", range "18~25°", aqi 42 and description "D" give "今天 W 18~25° 空气D".
     * With no weather and no range, the result is just "空气D", with no leading space.
     */
    private String buildSummaryText(String weather, String wholeDayTemp, int aqiValue, String aqiDesc) {
        StringBuilder sb = new StringBuilder();
        if (StringUtil.isNotEmpty(weather) || StringUtil.isNotEmpty(wholeDayTemp)) {
            sb.append("今天");
            if (StringUtil.isNotEmpty(weather)) {
                sb.append(" ");
                sb.append(weather);
            }
            if (StringUtil.isNotEmpty(wholeDayTemp)) {
                sb.append(" ");
                sb.append(wholeDayTemp);
            }
        }
        // The AQI part needs both a positive value and a non-empty description; the separating
        // space is added only when text already precedes it.
        if (aqiValue > 0 && StringUtil.isNotEmpty(aqiDesc)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append("空气");
            sb.append(aqiDesc);
        }
        return sb.toString();
    }

    /**
     * Returns null for id 0, a missing drawable, or one with no positive intrinsic width and
     * height, so drawableToBitmap only receives a drawable with a usable size.
     */
    private Bitmap loadIconBitmap(int iconResId) {
        if (iconResId == 0) {
            return null;
        }
        Drawable drawable = ResUtil.getDrawable(iconResId);
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        return BitmapUtil.drawableToBitmap(drawable);
    }

    /**
     * In simple style no collapsed views are built and the content comes from fillBuilderContent.
     * Otherwise the collapsed views must build, or null is returned. The expanded views are always
     * built but only attached on Android N and later. Any exception while building the
     * notification also yields null.
     */
    private Notification buildNotification(DTONotifyData data, int notificationId) {
        RemoteViews expandedViews;
        RemoteViews remoteViews;
        boolean simpleStyle = ResidentNotificationHelper.isSimpleStyle();
        RemoteViews remoteViews2 = null;
        if (simpleStyle) {
            remoteViews = null;
        } else {
            remoteViews2 = buildRemoteViews(data, false);
            remoteViews = remoteViews2;
        }
        expandedViews = buildRemoteViews(data, true);
        // Non-simple style with a failed collapsed build skips the builder entirely.
        if (simpleStyle || remoteViews2 != null) {
            try {
                Context context = AppContextHolder.getContext();
                NotificationBuilderCompact notificationBuilderCompact = new NotificationBuilderCompact(context);
                // The notification stays pinned unless the user setting allows removing it.
                notificationBuilderCompact.setOngoing(!NotificationHelper.isRemovable());
                notificationBuilderCompact.setPriority(NotificationCompat.PRIORITY_MAX);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationBuilderCompact.setCustomBigContentView(expandedViews);
                }
                notificationBuilderCompact.setAutoCancel(false);
                notificationBuilderCompact.setShowWhen(true);
                notificationBuilderCompact.setWhen(System.currentTimeMillis());
                if (simpleStyle) {
                    fillBuilderContent(notificationBuilderCompact, data);
                } else {
                    notificationBuilderCompact.setContent(remoteViews);
                    // The decorated style wraps the custom view in the system header, except on
                    // brands that BrandUtil flags. That same flag shows iv_notify_logo inside the
                    // layout, so exactly one of the two is present.
                    if (!BrandUtil.isCustomNotificationBrand()) {
                        notificationBuilderCompact.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                    }
                }
                notificationBuilderCompact.setSmallIcon(R.drawable.icon);
                notificationBuilderCompact.setIconRes(R.drawable.icon);
                notificationBuilderCompact.setAccentColor(context.getResources().getColor(R.color.notification_accent_color_v21));
                // Tapping the notification body uses the default intent, built from the
                // notification id and the "weather" position.
                notificationBuilderCompact.setContentIntent(NotificationPendingIntents.createDefaultIntent(notificationId, "weather"));
                return notificationBuilderCompact.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Example: a default city whose AOI name is empty yields its formatted area name. The area
     * info's own name is used only when there is no default city at all.
     */
    private String resolveCityName(DTONotifyAreaInfo areaInfo, DBMenuArea defaultCity) {
        if (defaultCity != null) {
            return StringUtil.firstNonEmpty(defaultCity.getAoiName(), AreaNameFormatter.format(defaultCity.getAreaName()));
        }
        return AreaNameFormatter.format(areaInfo.getAreaName());
    }

    /**
     * Returns null on any failure. The caller treats a null collapsed view as a failed build,
     * while a null expanded view is still passed along.
     */
    private RemoteViews buildRemoteViews(DTONotifyData data, boolean isExpandView) {
        int layoutId;
        // Gives up when the layout cannot be used for remote views.
        try {
            Context context = AppContextHolder.getContext();
            if (isExpandView) {
                layoutId = getExpandedLayoutId();
            } else {
                layoutId = getCollapsedLayoutId();
            }
            // A failed check returns null before any RemoteViews is created.
            LayoutInflateChecker.check(context, layoutId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            // The layout id is chosen again here because the one picked above lives only inside
            // the first try block.
            RemoteViews remoteViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), isExpandView ? getExpandedLayoutId() : getCollapsedLayoutId());
            remoteViews.setViewPadding(R.id.notification_root_layout, 0, 0, 0, 0);
            // 0 and 8 are the View.VISIBLE and View.GONE values.
            remoteViews.setViewVisibility(R.id.iv_notify_logo, BrandUtil.isCustomNotificationBrand() ? 0 : 8);
            String cityName = "";
            String tempText = "";
            String weatherText = "";
            String weatherCode = "";
            int aqi = 0;
            String aqiDesc = "";
            String todayTemp = "";
            boolean isNight = false;
            if (DTOBaseModel.isValidate(data)) {
                if (DTOBaseModel.isValidate(data.getWeatherInfo())) {
                    DTONotifyRealTime realtime = data.getWeatherInfo().getRealtime();
                    DTONotifyTodayWeather todayWeather = data.getWeatherInfo().getTodayWeather();
                    tempText = getTempText(realtime, todayWeather);
                    weatherText = getWeatherText(realtime, todayWeather);
                    weatherCode = getWeatherCodeText(realtime, todayWeather);
                    if (DTOBaseModel.isValidate(realtime)) {
                        aqi = realtime.getAqi();
                        aqiDesc = realtime.getAqiDesc();
                    }
                    if (DTOBaseModel.isValidate(todayWeather)) {
                        todayTemp = getTodayTempRange(todayWeather);
                        isNight = todayWeather.isNight();
                    }
                    // The whole weather area opens the default intent, with the container's view
                    // id as the first argument; it is bound only when weather info is valid.
                    remoteViews.setOnClickPendingIntent(R.id.ll_weather_container_layout, NotificationPendingIntents.createDefaultIntent(R.id.ll_weather_container_layout, "weather"));
                }
                if (DTOBaseModel.isValidate(data.getAreaInfo())) {
                    DBMenuArea defaultCity = UserCityManager.getInstance().getDefaultCity();
                    cityName = resolveCityName(data.getAreaInfo(), defaultCity);
                }
                // The expanded layout gets the three module sections, and the collapsed layout
                // gets only the voice button.
                if (isExpandView) {
                    updateGuideModule(remoteViews, data.getGuideModule());
                    updateRainModule(remoteViews, data.getRainModule());
                    updateAlertAndTrendModules(remoteViews, data);
                } else {
                    updateVoiceButton(remoteViews, DTOBaseModel.isValidate(data.getWeatherInfo()) ? data.getWeatherInfo().getBtn() : null);
                }
            } else {
                // For invalid data the city falls back to the raw default city area name, and
                // every other field stays empty.
                DBMenuArea defaultCity = UserCityManager.getInstance().getDefaultCity();
                if (defaultCity != null) {
                    cityName = defaultCity.getAreaName();
                }
            }
            // These run in every case. With empty values, temperature, weather text and AQI are
            // hidden, and the icon falls back to the default drawable.
            updateWeatherIcon(remoteViews, weatherCode, isNight);
            updateWeatherText(remoteViews, weatherText);
            updateCityName(remoteViews, cityName);
            updateTemp(remoteViews, tempText);
            updateTodayTemp(remoteViews, todayTemp);
            updateAqiView(remoteViews, aqi, aqiDesc);
            return remoteViews;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: code "7" gives "a_7"; at night it gives "b_7" only if WeatherIconUtil has a night
     * icon for "7". An empty code gives "".
     */
    private static String getIconName(String weatherCode, boolean isNight) {
        if (TextUtils.isEmpty(weatherCode)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("a_");
        sb.append(weatherCode);
        String iconName = sb.toString();
        if (isNight && WeatherIconUtil.hasNightIcon(weatherCode)) {
            iconName = "b_" + weatherCode;
        }
        return iconName;
    }

    /**
     * The realtime temperature wins. Otherwise today's night or day temperature is used according
     * to isNight, and with no today data the result is "", which hides the temperature view.
     */
    private String getTempText(DTONotifyRealTime realtime, DTONotifyTodayWeather todayWeather) {
        if (DTOBaseModel.isValidate(realtime)) {
            return String.valueOf(realtime.getTemp());
        }
        return todayWeather != null ? String.valueOf(todayWeather.isNight() ? todayWeather.getNightTemp() : todayWeather.getDayTemp()) : "";
    }

    /**
     * The precedence is the reverse of getTempText: any non-null today weather supplies its
     * whole-day description, and realtime is used only when today weather is null.
     */
    private String getWeatherText(DTONotifyRealTime realtime, DTONotifyTodayWeather todayWeather) {
        return todayWeather != null ? todayWeather.getWholeWeather() : DTOBaseModel.isValidate(realtime) ? realtime.getWeather() : "";
    }

    /**
     * Same precedence as getTempText: the realtime code first, then today's night or day code by
     * isNight, else "".
     */
    private String getWeatherCodeText(DTONotifyRealTime realtime, DTONotifyTodayWeather todayWeather) {
        if (DTOBaseModel.isValidate(realtime)) {
            return String.valueOf(realtime.getWeatherCode());
        }
        return todayWeather != null ? String.valueOf(todayWeather.isNight() ? todayWeather.getNightWeatherCode() : todayWeather.getDayWeatherCode()) : "";
    }

    /**
     * Native and deeplink buttons use the deeplink, and webview buttons use the link. The
     * placeholder token is replaced with a fixed package name before the intent is built. An empty
     * target or an unknown ad type leaves the view without a click action, and so does a null
     * type.
     */
    private void bindButtonClick(RemoteViews remoteViews, int layoutId, DTONotifyBtn btn, String position, DTONotifyItemInfo.DTONotifyAlert alertInfo) {
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        String adType = btn.getAdType();
        if (adType == null) {
            return;
        }
        switch (adType) {
            case "native":
                if (StringUtil.isNotEmpty(btn.getDeeplink())) {
                    remoteViews.setOnClickPendingIntent(layoutId, NotificationPendingIntents.createNativeIntent(layoutId, btn.getDeeplink().replace("{weather_2345}", "com.caldenix"), position, null, null, alertInfo));
                }
                break;
            case "deeplink":
                if (StringUtil.isNotEmpty(btn.getDeeplink())) {
                    remoteViews.setOnClickPendingIntent(layoutId, NotificationPendingIntents.createDeeplinkIntent(layoutId, btn.getDeeplink().replace("{weather_2345}", "com.caldenix"), position, null, null, alertInfo));
                }
                break;
            case "webview":
                if (StringUtil.isNotEmpty(btn.getLink())) {
                    remoteViews.setOnClickPendingIntent(layoutId, NotificationPendingIntents.createWebViewIntent(layoutId, btn.getLink().replace("{weather_2345}", "com.caldenix"), position, null, null, alertInfo));
                }
                break;
            default:
                break;
        }
    }

    // Reports a show event at most once per day for each position.
    private void reportDailyShow(String position) {
        // The default of 0 stands for never reported; the stored value is the time of the last
        // report for this position.
        long lastShowTime = AppPrefs.getInstance().getLong(STATISTICS_TIME_PREFIX + position, 0L);
        long currentTimeMillis = System.currentTimeMillis();
        if (DateUtil.isSameDay(lastShowTime, currentTimeMillis)) {
            return;
        }
        StatisticsReporter.report(new StatisticsEvent().setAction("show").setPageName("cztzl").setPosition(position));
        // The timestamp is saved only after report returns, so if report throws, the next build
        // tries again.
        AppPrefs.getInstance().saveLong(STATISTICS_TIME_PREFIX + position, currentTimeMillis);
    }

    /**
     * From Android N on, this returns and leaves colours to the layout. Before that, city and
     * current temperature get the theme's title colour, while weather text and today's range get
     * its content colour.
     */
    private void applyTextColor(RemoteViews remoteViews, int viewId, boolean isTitle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }
        remoteViews.setTextColor(viewId, isTitle ? NotificationTextColors.getTitleColor(ThemeUtil.getTheme()) : NotificationTextColors.getContentColor(ThemeUtil.getTheme()));
    }

    /**
     * Example: "21" is shown as "21°"; an empty value hides the view.
     */
    protected void updateTemp(RemoteViews remoteViews, String curTemp) {
        if (TextUtils.isEmpty(curTemp)) {
            remoteViews.setViewVisibility(R.id.tv_temp, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.tv_temp, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_temp, curTemp + "°");
        applyTextColor(remoteViews, R.id.tv_temp, true);
    }

    /**
     * An empty description hides the view instead of showing blank text.
     */
    protected void updateWeatherText(RemoteViews remoteViews, String currentWeather) {
        if (TextUtils.isEmpty(currentWeather)) {
            remoteViews.setViewVisibility(R.id.tv_weather_txt, View.GONE);
            return;
        }
        remoteViews.setViewVisibility(R.id.tv_weather_txt, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_weather_txt, currentWeather);
        applyTextColor(remoteViews, R.id.tv_weather_txt, false);
    }

    /**
     * Before any successful createNotification, notifyData is null and this builds the
     * default-city fallback.
     */
    public Notification getNotification() {
        return buildNotification(this.notifyData, NotificationBarManager.NOTIFICATION_ID);
    }

    @SuppressLint({"CheckResult"})
    public synchronized void createNotification(DTONotifyData data, int notificationId, INotifyBarCreateCallback callback) {
        Notification notification;
        if (!ResidentNotificationHelper.isResidentEnabled()) {
            return;
        }
        this.notifyData = data;
        // Both branches build the same way, with null data taking the default-city fallback. The
        // callback fires only for a non-null notification.
        if (data == null) {
            notification = buildNotification(null, notificationId);
            if (callback != null && notification != null) {
                callback.onCreateViewSuccess(notification);
            }
            return;
        }
        notification = buildNotification(data, notificationId);
        if (callback != null && notification != null) {
            callback.onCreateViewSuccess(notification);
        }
    }

    /**
     * Example: an empty whole-day text with night 18 and day 25 gives "18~25°", night first; a
     * whole-day text "20~28" gives "20~28°".
     */
    protected String getTodayTempRange(DTONotifyTodayWeather todayWeather) {
        if (todayWeather == null) {
            return "";
        }
        String wholeTemp = todayWeather.getWholeTemp();
        return TextUtils.isEmpty(wholeTemp) ? todayWeather.getNightTemp() + "~" + todayWeather.getDayTemp() + "°" : wholeTemp + "°";
    }

    /**
     * An empty code returns the default notification drawable. Otherwise the name from getIconName
     * (e.g. "a_7") is looked up through ResUtil.getDrawableId.
     */
    protected int getWeatherIconResId(String weatherIcon, boolean isNight) {
        if (!StringUtil.isNotEmpty(weatherIcon)) {
            return R.drawable.notification_weather_default;
        }
        String iconName = getIconName(weatherIcon, isNight);
        return !TextUtils.isEmpty(iconName) ? ResUtil.getDrawableId(iconName) : R.drawable.a_null;
    }

    private int getCollapsedLayoutId() {
        return R.layout.notification_collapsed_layout;
    }

    private int getExpandedLayoutId() {
        return R.layout.notification_expanded_layout;
    }
}
