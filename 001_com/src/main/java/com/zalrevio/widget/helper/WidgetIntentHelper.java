package com.zalrevio.widget.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.AppUtils;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.widget.activity.Widget4X1ClockVoiceAlertActivity;
import com.zalrevio.widget.activity.Widget4X2ClockAlertActivity;
import com.zalrevio.widget.activity.WidgetSettingAlertActivity;
import com.zalrevio.widget.bean.DTOUniversalWidgetAlert;
import com.zalrevio.widget.bean.DTOUniversalWidgetClickEvent;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.receiver.WidgetProcessReceiver;
import com.zalrevio.widget.receiver.WidgetProviderProcessReceiver;
import com.zalrevio.widget.universal.widget4x2.config.Universal4x2WidgetSettings;

/**
 * 小组件 Intent / PendingIntent 统一生成工具。
 */
public class WidgetIntentHelper {

    private static final String TAG = "WidgetIntentHelper";
    /**
     * Loaded by name through Class.forName in createMainIntent rather than a class literal; if the
     * class is absent, entry-point methods see a null intent.
     */
    public static final String MAIN_ACTIVITY_CLASS = "com.zalrevio.activity.NewMainActivity";
    public static final String FIFTEEN_DAYS_DETAIL_URL = "app://" + AppUtils
            .getPackageName2(AppContextProvider.getContext()) + "/ar/activity/fifteenDaysDetail";

    /**
     * action 类型：deeplink
     */
    public static final String DEEPLINK_TYPE = "deeplink";
    public static final String WEBVIEW_TYPE = "webview";


    public static Uri buildWidgetUri(Context context, int appWidgetId, String businessType,
                                     String timestamp, Universal4x2WidgetSettings.City city) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("universal-widget")
                .authority(context.getPackageName())
                .appendPath(String.valueOf(appWidgetId));
        if (StringUtils.isNotEmpty(businessType)) {
            builder.appendPath(businessType);
        }
        // The timestamp is always appended, so a new timestamp yields a new URI and, once used as
        // a category, a distinct PendingIntent.
        builder.appendPath(timestamp);
        if (DTOBaseModel.isValidate(city)) {
            builder.appendPath(city.getAreaId())
                    .appendPath(String.valueOf(city.getAreaType()))
                    .appendPath(city.getAoiId());
        }
        return builder.build();
    }


    /**
     * Returns null instead of throwing when the main activity class cannot be loaded; callers
     * either give up with a null PendingIntent or throw IllegalStateException.
     */
    public static Intent createMainIntent(Context context) {
        Intent result = null;
        try {
            result = new Intent(context, Class.forName(MAIN_ACTIVITY_CLASS));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Prefers the alert's own click event; if the alert or its click event fails validation, or
     * the event yields no PendingIntent, it falls back to the plain launcher entry tagged with
     * from, which throws if the main activity cannot be loaded.
     */
    public static PendingIntent getAlertPendingIntent(Context context, int widgetId, Uri uri,
                                                      DTOUniversalWidgetAlert alert,
                                                      Universal4x2WidgetSettings.City city, String from) {
        if (DTOBaseModel.isValidate(alert) && DTOBaseModel.isValidate(alert.getClickEvent())) {
            PendingIntent intent = alert.getClickEvent().createPendingIntent(context, widgetId, uri, city);
            if (intent != null) {
                return intent;
            }
        }
        // 预警为空或解析失败，降级到温度行入口
        Trace.d(TAG, "getUniversal4x2AlertPendingIntent：预警动作不可用，使用温度行默认应用入口");
        return getPositionPendingIntent(context, widgetId, uri, from, city);
    }

    /**
     * Returns null when the city is invalid or the main activity cannot be loaded, so the caller
     * must tolerate a missing click action. Otherwise the main activity gets the operation action
     * and a deeplink extra for the AQI detail page, with the city's area id, area type and aoi id
     * as query parameters.
     */
    public static PendingIntent getAqiPendingIntent(Context context, int widgetId, Uri uri,
                                                    Universal4x2WidgetSettings.City city) {
        if (!DTOBaseModel.isValidate(city)) {
            Trace.d(TAG, "getUniversal4x2AqiPendingIntent：城市无效，不创建详情跳转");
            return null;
        }
        Intent intent = createMainIntent(context);
        if (intent == null) {
            Trace.e(TAG, "getUniversal4x2AqiPendingIntent：应用入口不可用，取消空气质量点击");
            return null;
        }
        Uri deeplink = new Uri.Builder()
                .scheme("app")
                .authority(context.getPackageName())
                .path("/ar/activity/aqiDetail")
                .appendQueryParameter("areaId", city.getAreaId())
                .appendQueryParameter("areaType", String.valueOf(city.getAreaType()))
                .appendQueryParameter("aoiId", city.getAoiId())
                .build();
        // Extras do not count under Intent.filterEquals, so the widget URI as a category is what
        // separates this intent from other click areas of the same widget id; without it, their
        // PendingIntents could overwrite each other.
        intent.addCategory(uri.toString());
        intent.setAction("com.zalrevio.widget.operation");
        intent.putExtra("from", "from_widget");
        intent.putExtra("operationJumpType", DEEPLINK_TYPE);
        intent.putExtra("operationLink", deeplink.toString());
        intent.putExtra("redirect_city_id", city.getAreaId());
        intent.putExtra("redirect_city_aoi_id", city.getAoiId());
        Trace.d(TAG, "getUniversal4x2AqiPendingIntent：已绑定空气质量详情，组件="
                + widgetId);
        // The widget id is the request code, so each widget instance gets its own PendingIntent
        // slot.
        return PendingIntent.getActivity(context, widgetId, intent, getPendingIntentFlags());
    }

    /**
     * Unlike the AQI path, this throws IllegalStateException when the main activity cannot be
     * loaded. An assistant counts as an operation only when it is non-null and
     * StringUtils.isNotEmpty accepts both its jump type and link; then both go into the URI and
     * the operation extras, otherwise the intent just opens the main activity for the city.
     */
    public static PendingIntent getAssistantPendingIntent(Context context, int widgetId, Uri uri,
                                                          Universal4x2WidgetSettings.City city, String from,
                                                          DTOWidgetWeatherAssistant.DTOWeatherAssistant assistant) {
        Intent intent = createMainIntent(context);
        if (intent == null) {
            throw new IllegalStateException("无法生成小组件应用入口");
        }
        String operationLink = assistant == null ? null : assistant.getLink();
        boolean hasOperation = assistant != null
                && StringUtils.isNotEmpty(assistant.getJumpType(), operationLink);
        Uri resolvedUri = uri;
        if (hasOperation) {
            // Appending jump type and link keeps PendingIntents for different assistant entries
            // apart, since the category is taken from this URI.
            resolvedUri = uri.buildUpon()
                    .appendPath(assistant.getJumpType())
                    .appendPath(operationLink)
                    .build();
        }
        intent.addCategory(resolvedUri.toString());
        intent.putExtra("from", "from_widget");
        // The two ad-skip flags are set on this path only, not in buildLauncherPendingIntent.
        intent.putExtra("skip_splash_ad", true);
        intent.putExtra("skip_interstitial_ad", true);
        intent.putExtra("redirect_city_id", city.getAreaId());
        intent.putExtra("redirect_city_aoi_id", city.getAoiId());
        intent.putExtra("statistics_widget_style_desc",
                StatisticsDefine.desc("Widget4x2Assistant"));
        intent.putExtra("statistics_position", from);
        if (hasOperation) {
            intent.setAction("com.zalrevio.widget.operation");
            intent.putExtra("operationJumpType", assistant.getJumpType());
            intent.putExtra("operationLink", operationLink);
            intent.putExtra("statistics_column2", assistant.getType());
            intent.putExtra("statistics_column3", assistant.getJumpText());
        }
        return PendingIntent.getActivity(context, widgetId, intent, getPendingIntentFlags());
    }

    public static PendingIntent getCommutePendingIntent(Context context, int widgetId, Uri uri,
                                                        Universal4x2WidgetSettings.City city) {
        // Delegates to a click event built from a fixed commute deeplink with journeyType=0,
        // forwarding the widget URI and city, so any null result comes from createPendingIntent.
        DTOUniversalWidgetClickEvent commuteEvent =
                DTOUniversalWidgetClickEvent.deeplink("app://{weather_2345}/ar/activity/commute/entry"
                        + "?journeyType=0");
        return commuteEvent.createPendingIntent(context, widgetId, uri, city);
    }

    /**
     * 应用入口 PendingIntent：不带统计位置与自定义 Action。
     */
    public static PendingIntent getLauncherPendingIntent(Context context, int widgetId, Uri uri,
                                                         Universal4x2WidgetSettings.City city) {
        return buildLauncherPendingIntent(context, widgetId, uri, null, null, city);
    }

    /**
     * Maps the click position to the statistics label: 1 gives area1, 2 gives area2, and any other
     * value, such as 0 or 3, gives area. No city is passed, so no redirect city extras are set.
     */
    public static PendingIntent getSettingPendingIntent(Context context, int widgetId, Uri uri, int position) {
        String from;
        if (position == 1) {
            from = "area1";
        } else if (position == 2) {
            from = "area2";
        } else {
            from = "area";
        }
        return buildLauncherPendingIntent(context, widgetId, uri, from,
                "com.zalrevio.widget.setting", null);
    }

    public static PendingIntent getFishPendingIntent(Context context, int widgetId, Uri uri,
                                                     Universal4x2WidgetSettings.City city) {
        if (!DTOBaseModel.isValidate(city)) {
            Trace.d(TAG, "getUniversal4x2FishPendingIntent：城市无效，不创建详情跳转");
            return null;
        }
        String deeplink = new Uri.Builder()
                .scheme("app")
                .authority(context.getPackageName())
                .path("/ar/activity/fishIndexDetail")
                .appendQueryParameter("areaId", city.getAreaId())
                .appendQueryParameter("areaType", String.valueOf(city.getAreaType()))
                .appendQueryParameter("aoiId", city.getAoiId())
                .build()
                .toString();
        PendingIntent intent = DTOUniversalWidgetClickEvent.deeplink(deeplink)
                .createPendingIntent(context, widgetId, uri, city);
        Trace.d(TAG, "getUniversal4x2FishPendingIntent：已绑定钓鱼详情，组件=" + widgetId
                + "，动作可用=" + (intent != null));
        return intent;
    }

    /**
     * 通用应用入口构造：小组件默认配置 + 可选 from 文案 + 可选自定义 Action。
     */
    private static PendingIntent buildLauncherPendingIntent(Context context, int widgetId, Uri uri, String from,
                                                            String action,
                                                            Universal4x2WidgetSettings.City city) {
        // Throws rather than returning null, so every public method routed through here either
        // returns a PendingIntent or propagates IllegalStateException.
        Intent intent = createMainIntent(context);
        if (intent == null) {
            Trace.e(TAG, "getUniversal4x2LauncherPendingIntent：无法生成应用入口");
            throw new IllegalStateException("无法生成小组件应用入口");
        }
        // A null action leaves the intent without an explicit action; the setting and voice
        // actions come only from their dedicated callers.
        if (action != null) {
            intent.setAction(action);
        }
        intent.addCategory(uri.toString());
        intent.putExtra("from", "from_widget");
        intent.putExtra("statistics_widget_style_desc",
                StatisticsDefine.desc("Widget4x2Clock"));
        if (from != null) {
            intent.putExtra("statistics_position", from);
        }
        // Every launcher intent is tagged as the Widget4x2Clock style, whatever the caller,
        // together with that style's click position.
        intent.putExtra("open_widget_setting_widget_type", "Widget4x2Clock");
        intent.putExtra("widget_refresh_click_position",
                StatisticsDefine.getClickPosition("Widget4x2Clock"));
        // City extras are optional here because the setting entry passes a null city.
        if (DTOBaseModel.isValidate(city)) {
            intent.putExtra("redirect_city_id", city.getAreaId());
            intent.putExtra("redirect_city_aoi_id", city.getAoiId());
        }
        // Only the voice broadcast entry passes this action, so only it gets main_tab_type 0.
        if ("com.zalrevio.widget.PLAY_VOICE".equals(action)) {
            intent.putExtra("main_tab_type", 0);
        }
        return PendingIntent.getActivity(context, widgetId, intent, getPendingIntentFlags());
    }

    /**
     * Shares the setting action with getSettingPendingIntent but fixes the label to area and
     * carries the city, so redirect extras are added when it validates.
     */
    public static PendingIntent getAreaPendingIntent(Context context, int widgetId, Uri uri,
                                                     Universal4x2WidgetSettings.City city) {
        return buildLauncherPendingIntent(context, widgetId, uri, "area",
                "com.zalrevio.widget.setting", city);
    }

    /**
     * Targets the clock alert activity directly instead of the main activity; SINGLE_TOP with
     * CLEAR_TOP reuses an existing instance, clearing activities above it, instead of stacking
     * another.
     */
    public static PendingIntent getClockAlertPendingIntent(Context context, int widgetId, Uri uri) {
        Intent intent = new Intent(context, Widget4X2ClockAlertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(uri.toString());
        intent.putExtra("from", "from_widget");
        intent.putExtra("open_widget_setting_widget_type", "Widget4x2Clock");
        return PendingIntent.getActivity(context, widgetId, intent, getPendingIntentFlags());
    }

    /**
     * Built the same way as the fish entry but for the starry page; returns null for an invalid
     * city or when the click event yields nothing.
     */
    public static PendingIntent getStarryPendingIntent(Context context, int widgetId, Uri uri,
                                                       Universal4x2WidgetSettings.City city) {
        if (!DTOBaseModel.isValidate(city)) {
            Trace.d(TAG, "getUniversal4x2StarryPendingIntent：城市无效，不创建详情跳转");
            return null;
        }
        String deeplink = new Uri.Builder()
                .scheme("app")
                .authority(context.getPackageName())
                .path("/ar/activity/starry")
                .appendQueryParameter("areaId", city.getAreaId())
                .appendQueryParameter("areaType", String.valueOf(city.getAreaType()))
                .appendQueryParameter("aoiId", city.getAoiId())
                .build()
                .toString();
        PendingIntent intent = DTOUniversalWidgetClickEvent.deeplink(deeplink)
                .createPendingIntent(context, widgetId, uri, city);
        Trace.d(TAG, "getUniversal4x2StarryPendingIntent：已绑定观星详情，组件=" + widgetId
                + "，动作可用=" + (intent != null));
        return intent;
    }

    /**
     * 通用小组件样式页 PendingIntent
     */
    public static PendingIntent getUniversalStylePendingIntent(Context context, int widgetId, Uri uri) {
        // The style page takes no city, so null is passed on and the page URI carries no query
        // parameters.
        Uri targetUri = new Uri.Builder()
                .scheme("app")
                .authority(context.getPackageName())
                .path("/ar/activity/universalWidgetStyle")
                .build();
        return DTOUniversalWidgetClickEvent.deeplink(targetUri.toString())
                .createPendingIntent(context, widgetId, uri, null);
    }

    /**
     * Sends a broadcast to WidgetProcessReceiver instead of opening a screen; the widget URI, set
     * as data, separates PendingIntents per widget and is carried to the receiver.
     */
    public static PendingIntent getSkinSwitchPendingIntent(Context context, int widgetId, Uri uri) {
        Intent intent = new Intent(context, WidgetProcessReceiver.class);
        intent.setAction("com.zalrevio.widget.universalSwitchSkin");
        intent.setData(uri);
        return PendingIntent.getBroadcast(context, widgetId, intent, getPendingIntentFlags());
    }

    public static PendingIntent getTimePendingIntent(Context context, int widgetId, Uri uri,
                                                     Universal4x2WidgetSettings.City city) {
        // Labels the click as time and passes no action, so the main activity opens with only the
        // default launcher extras.
        return buildLauncherPendingIntent(context, widgetId, uri, "time", null, city);
    }

    /**
     * Generic launcher entry, also the fallback of getAlertPendingIntent; from becomes
     * statistics_position and may be null, in which case that extra is omitted.
     */
    public static PendingIntent getPositionPendingIntent(Context context, int widgetId, Uri uri, String from,
                                                         Universal4x2WidgetSettings.City city) {
        return buildLauncherPendingIntent(context, widgetId, uri, from, null, city);
    }

    public static PendingIntent getVoiceBroadcastPendingIntent(Context context, int widgetId, Uri uri,
                                                               Universal4x2WidgetSettings.City city) {
        // The PLAY_VOICE action makes buildLauncherPendingIntent also add main_tab_type 0.
        return buildLauncherPendingIntent(context, widgetId, uri, "voiceBroadcast",
                "com.zalrevio.widget.PLAY_VOICE", city);
    }

    /**
     * Picks WidgetProcessReceiver when the activity is running and WidgetProviderProcessReceiver
     * otherwise; the bounded return type means the latter extends the former.
     */
    public static Class<? extends WidgetProcessReceiver> getReceiverClass(boolean isActivityRunning) {
        return isActivityRunning
                ? WidgetProcessReceiver.class : WidgetProviderProcessReceiver.class;
    }

    /**
     * Does nothing for a null activity or an empty widget type. Widget4x1ClockVoice opens the
     * voice alert, Widget4x2Clock opens the clock alert with SINGLE_TOP and CLEAR_TOP, and every
     * other type opens the generic setting alert; the type is passed on as WIDGET_STYLE.
     */
    public static void startWidgetAlertActivity(Activity activity, String widgetType) {
        if (activity == null || !StringUtils.isNotEmpty(widgetType)) {
            return;
        }
        Class<?> settingAlertActivity = WidgetSettingAlertActivity.class;
        if (TextUtils.equals(widgetType, "Widget4x1ClockVoice")) {
            settingAlertActivity = Widget4X1ClockVoiceAlertActivity.class;
        }
        // The second check overrides the first choice only for Widget4x2Clock; the two type names
        // cannot both match, so at most one override applies.
        Class<?> targetActivity = settingAlertActivity;
        if ("Widget4x2Clock".equals(widgetType)) {
            targetActivity = Widget4X2ClockAlertActivity.class;
        }
        Intent intent = new Intent(activity, targetActivity);
        if ("Widget4x2Clock".equals(widgetType)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("WIDGET_STYLE", widgetType);
        activity.startActivity(intent);
    }


    /**
     * Builds an explicit broadcast intent for the receiver chosen by getReceiverClass; operateType
     * 0 sets the refresh action, 1 sets PLAY_VOICE, and any other value, such as 2, sets no
     * action, while from is always sent as the click position.
     */
    public static Intent createRefreshIntent(Context context, int from, int operateType,
                                             boolean isActivityRunning) {
        Intent intent = new Intent(context, getReceiverClass(isActivityRunning));
        intent.putExtra("widget_refresh_click_position", from);
        if (operateType == 0) {
            intent.setAction("com.zalrevio.widget.refresh");
        } else if (operateType == 1) {
            intent.setAction("com.zalrevio.widget.PLAY_VOICE");
        }
        return intent;
    }


    /**
     * FLAG_IMMUTABLE exists from API 23, so older devices get only FLAG_UPDATE_CURRENT; from API
     * 23 both are combined, so a matching request updates the existing PendingIntent's extras
     * while the holder cannot fill in the intent when sending it.
     */
    private static int getPendingIntentFlags() {
        return (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)
                | PendingIntent.FLAG_UPDATE_CURRENT;
    }

}
