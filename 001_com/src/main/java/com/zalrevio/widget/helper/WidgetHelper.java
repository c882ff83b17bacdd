/*
 * Keeps the table of widget type names and provides the placement checks that decide which widgets
 * get refreshed. ALL_TYPES fixes the full set and its order. getListedWidgetTypes filters that set
 * by brand and platform, and most list queries are built from the filtered result. getWidgetClass
 * maps a type to the class whose ComponentName isWidgetAdded passes to AppWidgetManager, so a type
 * without a case there is never reported as placed. Statistics names all come from
 * StatisticsDefine, and the refresh methods combine placement with the per-type enabled flag kept
 * by WidgetAreaManager.
 */
package com.zalrevio.widget.helper;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BrandUtil;
import com.zalrevio.widget.WeatherWidget;
import com.zalrevio.widget.WeatherWidget2;
import com.zalrevio.widget.WeatherWidget4x1ClockVoice;
import com.zalrevio.widget.WeatherWidget4x2Advice;
import com.zalrevio.widget.WeatherWidget4x2Areas;
import com.zalrevio.widget.WeatherWidget4x2Assistant;
import com.zalrevio.widget.WeatherWidget4x2ClockMi;
import com.zalrevio.widget.WeatherWidget4x2ClockVivo;
import com.zalrevio.widget.WeatherWidget4x2Tools;
import com.zalrevio.widget.WeatherWidget4x3;
import com.zalrevio.widget.WeatherWidget4x4Calendar;
import com.zalrevio.widget.WeatherWidget4x4Wish;
import com.zalrevio.widget.activity.BaseWidgetAlertActivity;
import com.zalrevio.widget.activity.Widget4X1ClockVoiceAlertActivity;
import com.zalrevio.widget.activity.Widget4X2ClockAlertActivity;
import com.zalrevio.widget.activity.WidgetSettingAlertActivity;
import com.zalrevio.widget.activity.WidgetSolutionActivity;
import com.zalrevio.widget.activity.WidgetStyleActivity;
import com.zalrevio.widget.provider.Widget4x1ClockVoiceProvider;
import com.zalrevio.widget.provider.Widget4x1Provider;
import com.zalrevio.widget.provider.Widget4x2AdviceProvider;
import com.zalrevio.widget.provider.Widget4x2AreasProvider;
import com.zalrevio.widget.provider.Widget4x2AssistantProvider;
import com.zalrevio.widget.provider.Widget4x2ClockMiProvider;
import com.zalrevio.widget.provider.Widget4x2ClockVivoProvider;
import com.zalrevio.widget.provider.Widget4x2ToolsProvider;
import com.zalrevio.widget.provider.Widget4x3Provider;
import com.zalrevio.widget.provider.Widget4x4CalendarProvider;
import com.zalrevio.widget.provider.Widget4x4WishProvider;
import com.zalrevio.widget.universal.widget4x2.Universal4x2WidgetController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 小组件类型表：类型与 AppWidgetProvider 的对应、可添加列表、统计名称与进程标记。
 */
public class WidgetHelper {

    /**
     * 全部类型；顺序即小组件列表页的展示顺序。
     */
    private static final List<String> ALL_TYPES = Collections.unmodifiableList(Arrays.asList(
            "Widget4x2Clock",
            "Widget4x1",
            "Widget4x2Areas",
            "Widget4x3",
            "Widget4x2Assistant",
            "Widget4x2Advice",
            "Widget4x2Tools",
            "Widget4x4Calendar",
            "Widget4x2ClockMi",
            "Widget4x2ClockVivo",
            "Widget4x1ClockVoice",
            "Widget4x4Wish"));

    /**
     * 各自有独立数据请求的类型；其余列出的类型共用普通天气请求。
     */
    private static final List<String> OWN_REQUEST_TYPES = Arrays.asList(
            "Widget4x2Clock", "Widget4x2Assistant", "Widget4x2Advice", "Widget4x4Calendar");

    /**
     * 发送小组件广播时是否由可统计的进程处理，由 WidgetManager.getInstance 的调用方写入。
     */
    private static volatile boolean allowOtherProcess = true;

    public static List<String> getAllWidgetTypes() {
        // Returns the shared unmodifiable list, so adding to it or removing from it throws
        // UnsupportedOperationException.
        return ALL_TYPES;
    }

    /**
     * 当前平台与机型可用的类型：时钟 MIUI/vivo 版只在对应品牌列出，语音闹钟与心愿只在主平台列出。
     */
    public static List<String> getListedWidgetTypes() {
        // Built fresh on each call, so the brand and platform checks run every time and the caller
        // owns the returned list.
        List<String> types = new ArrayList<>();
        for (String type : ALL_TYPES) {
            if ("Widget4x2ClockMi".equals(type) && !BrandUtil.isMiui()) {
                continue;
            }
            if ("Widget4x2ClockVivo".equals(type) && !BrandUtil.isVivo()) {
                continue;
            }
            // Example: on a MIUI device on a non-main platform, the vivo clock, voice clock and
            // wish types are dropped, which leaves nine of the twelve types.
            if (("Widget4x1ClockVoice".equals(type) || "Widget4x4Wish".equals(type))
                    && !TQPlatform.isMainPlatform()) {
                continue;
            }
            types.add(type);
        }
        return types;
    }

    /**
     * 小组件列表页展示的样式。
     */
    public static List<String> getWidgetStyles() {
        return getListedWidgetTypes();
    }

    /**
     * 共用普通天气请求的已列出样式。
     */
    public static List<String> getListedWidgetStyles() {
        List<String> styles = new ArrayList<>(getListedWidgetTypes());
        // Example: on the main platform with neither brand, ten listed types remain, and removing
        // the four own-request types leaves six: Widget4x1, Widget4x2Areas, Widget4x3,
        // Widget4x2Tools, Widget4x1ClockVoice and Widget4x4Wish.
        styles.removeAll(OWN_REQUEST_TYPES);
        return styles;
    }

    public static Class<?> getWidgetClass(String widgetType) {
        // Null is rejected before the switch, because switching on a null String throws
        // NullPointerException.
        if (widgetType == null) {
            return null;
        }
        switch (widgetType) {
            case "Widget4x2Clock":
                // Widget4x2Clock maps to WeatherWidget2 and not to a class in the provider
                // package; isWidgetAdded builds its ComponentName from whatever is returned here.
                return WeatherWidget2.class;
            case "Widget4x1":
                return Widget4x1Provider.class;
            case "Widget4x2Areas":
                return Widget4x2AreasProvider.class;
            case "Widget4x3":
                return Widget4x3Provider.class;
            case "Widget4x2Assistant":
                return Widget4x2AssistantProvider.class;
            case "Widget4x2Advice":
                return Widget4x2AdviceProvider.class;
            case "Widget4x2Tools":
                return Widget4x2ToolsProvider.class;
            case "Widget4x4Calendar":
                return Widget4x4CalendarProvider.class;
            case "Widget4x2ClockMi":
                return Widget4x2ClockMiProvider.class;
            case "Widget4x2ClockVivo":
                return Widget4x2ClockVivoProvider.class;
            case "Widget4x1ClockVoice":
                return Widget4x1ClockVoiceProvider.class;
            case "Widget4x4Wish":
                return Widget4x4WishProvider.class;
            default:
                // Unknown types get null, which makes isWidgetAdded return false without querying
                // the widget manager.
                return null;
        }
    }

    /**
     * 类型的统计描述，用作统计 c1 与各处展示名。
     */
    public static String getWidgetTypeDesc(String widgetType) {
        // Null for types that are not in the statistics table; every wrapper below returns this
        // same value.
        return StatisticsDefine.desc(widgetType);
    }

    public static String getStatName(String widgetType) {
        return getWidgetTypeDesc(widgetType);
    }

    public static String getStatisticsName(String widgetType) {
        return getWidgetTypeDesc(widgetType);
    }

    public static String getStatisticsInfo(String widgetType) {
        return getWidgetTypeDesc(widgetType);
    }

    public static String getStatIdFromStyle(String widgetStyle) {
        return getWidgetTypeDesc(widgetStyle);
    }

    public static String getAlias(String widgetKey) {
        return getWidgetTypeDesc(widgetKey);
    }

    /**
     * 点击位置编号对应的样式，0 或未知编号返回 null。
     */
    public static String getStyleFromPosition(int clickPosition) {
        // Example: position 3 gives "Widget4x3", because positions follow StatisticsDefine's
        // order, which differs from the display order of ALL_TYPES.
        return StatisticsDefine.getStyle(clickPosition);
    }

    /**
     * 背景透明度百分比的默认值：日历与心愿用不透明背景，其余半透明。
     */
    public static int getDefaultAlpha(String widgetType) {
        // Any other string, including null, gets 50.
        return "Widget4x4Calendar".equals(widgetType) || "Widget4x4Wish".equals(widgetType) ? 100 : 50;
    }

    /**
     * 是否有小组件在使用：没有放置任何小组件时不发小组件广播、不请求小组件数据。
     */
    public static boolean isWidgetEnabled() {
        // Checks all twelve types and not just the listed ones, so a widget already placed whose
        // type is hidden on this platform still counts.
        return isAnyWidgetAdded();
    }

    /**
     * 当前平台是否提供小组件（设置页是否显示小组件入口）。
     */
    public static boolean isWidgetInstalled() {
        // Always true with the current table, because Widget4x2Clock and the other types without a
        // brand or platform rule are never filtered out.
        return !getListedWidgetTypes().isEmpty();
    }

    /**
     * 是否可在应用内一键添加小组件。
     */
    public static boolean canAddWidget() {
        return isPinWidgetSupported();
    }

    /**
     * 是否已放置万能 4x2 小组件。
     */
    public static boolean hasUniversalWidget() {
        return Universal4x2WidgetController.hasWidgetInstances();
    }

    /**
     * 需要厂商授权的机型上可一键添加的类型：列表中除品牌专属时钟外的类型。
     */
    public static boolean isOneKeyAddTypeSupported(String widgetType) {
        // Example: on MIUI, Widget4x2ClockMi is listed but still rejected here, while
        // isMiuiOneKeyAddTypeSupported accepts it.
        return getListedWidgetTypes().contains(widgetType)
                && !"Widget4x2ClockMi".equals(widgetType)
                && !"Widget4x2ClockVivo".equals(widgetType);
    }

    /**
     * MIUI 上可一键添加的类型：列表中除 vivo 时钟外的类型。
     */
    public static boolean isMiuiOneKeyAddTypeSupported(String widgetType) {
        // Example: on a vivo device, the vivo clock is listed but rejected here, and the MIUI
        // clock is not listed at all, so both return false.
        return getListedWidgetTypes().contains(widgetType) && !"Widget4x2ClockVivo".equals(widgetType);
    }

    /**
     * 小组件相关页面，开屏广告在这些页面上不展示。
     */
    public static List<String> getWidgetActivityNames() {
        // A new fixed-size list is built on each call, so it cannot be grown or shrunk.
        return Arrays.asList(
                WidgetStyleActivity.class.getName(),
                BaseWidgetAlertActivity.class.getName(),
                WidgetSettingAlertActivity.class.getName(),
                Widget4X1ClockVoiceAlertActivity.class.getName(),
                Widget4X2ClockAlertActivity.class.getName(),
                WidgetSolutionActivity.class.getName());
    }

    public static boolean isAllowOtherProcess() {
        // The field is volatile, so a value set on one thread is seen by reads on any other thread
        // without locking.
        return allowOtherProcess;
    }

    public static void setAllowOtherProcess(boolean allow) {
        allowOtherProcess = allow;
    }

    /**
     * Null or empty types are rejected before the lookup, so only names in the full widget type
     * list count as supported.
     */
    public static boolean isSupportedType(String widgetType) {
        if (TextUtils.isEmpty(widgetType)) {
            return false;
        }
        // The full list is used, so a type hidden on this platform still counts as supported.
        return WidgetHelper.getAllWidgetTypes().contains(widgetType);
    }

    /**
     * Each widget is refreshed only when at least one instance of it is placed, so nothing is
     * rebuilt for widgets that are not on screen.
     */
    public static void updateAllWidgets() {
        // Each check is a separate AppWidgetManager query, so this makes up to eleven queries
        // before any update runs.
        if (isWidgetAdded("Widget4x1")) {
            WeatherWidget.getInstance().updateWidget();
        }
        if (isWidgetAdded("Widget4x2Areas")) {
            WeatherWidget4x2Areas.getInstance().updateWidget();
        }
        if (isWidgetAdded("Widget4x3")) {
            WeatherWidget4x3.getInstance().updateWidget();
        }
        if (isWidgetAdded("Widget4x2Assistant")) {
            WeatherWidget4x2Assistant.getInstance().updateWidget();
        }
        if (isWidgetAdded("Widget4x2Advice")) {
            WeatherWidget4x2Advice.getInstance().updateWidget();
        }
        if (isWidgetAdded("Widget4x2Tools")) {
            WeatherWidget4x2Tools.getInstance().updateWidget();
        }
        if (isWidgetAdded("Widget4x4Calendar")) {
            WeatherWidget4x4Calendar.getInstance().updateWidget();
        }
        if (isWidgetAdded("Widget4x2ClockMi")) {
            WeatherWidget4x2ClockMi.getInstance().updateWidget();
        }
        if (isWidgetAdded("Widget4x2ClockVivo")) {
            WeatherWidget4x2ClockVivo.getInstance().updateWidget();
        }
        // These two are refreshed only on the main platform, even when an instance is placed on
        // another platform.
        if (TQPlatform.isMainPlatform()) {
            if (isWidgetAdded("Widget4x1ClockVoice")) {
                WeatherWidget4x1ClockVoice.getInstance().updateWidget();
            }
            if (isWidgetAdded("Widget4x4Wish")) {
                WeatherWidget4x4Wish.getInstance().updateWidget();
            }
        }
    }

    /**
     * Stops at the first placed type. Every check is a separate widget manager query, so the cost
     * grows with the list length when nothing is placed.
     */
    public static boolean isAnyListedWidgetAdded() {
        // Unlike isAnyWidgetAdded, this ignores types filtered out by brand or platform, even when
        // they are placed.
        for (String widgetType : WidgetHelper.getListedWidgetTypes()) {
            if (isWidgetAdded(widgetType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyWidgetAdded() {
        // Walks all types in display order and returns on the first hit, so Widget4x2Clock is
        // checked first; with nothing placed, it makes twelve queries.
        for (String widgetType : WidgetHelper.getAllWidgetTypes()) {
            if (isWidgetAdded(widgetType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a type with no mapped class, for an empty id array, and when the widget
     * manager query throws. A failure is reported under this type before falling through to false.
     */
    public static boolean isWidgetAdded(String widgetType) {
        Class<?> widgetClass = WidgetHelper.getWidgetClass(widgetType);
        if (widgetClass == null) {
            return false;
        }
        try {
            // getAppWidgetIds returns the IDs of the placed instances bound to this class, whose
            // ComponentName is resolved in this app's package from the app context.
            int[] appWidgetIds = AppWidgetManager.getInstance(AppContextProvider.getContext()).getAppWidgetIds(new ComponentName(AppContextProvider.getContext(), widgetClass));
            // A null array is treated the same as an empty one.
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                return true;
            }
        } catch (Exception e) {
            // Errors are printed and reported but not rethrown, so callers never see an exception
            // from this check.
            e.printStackTrace();
            WidgetStatHelper.trackError(widgetType, "isAddWidget", e);
        }
        return false;
    }

    /**
     * True when Areas or Tools is both placed and flagged as enabled in WidgetAreaManager; Tools
     * is checked only when Areas fails.
     */
    public static boolean isAreasOrToolsWidgetActive() {
        return isAddedAndEnabled("Widget4x2Areas") || isAddedAndEnabled("Widget4x2Tools");
    }

    /**
     * Short-circuits, so the widget manager is not queried when the user has operated.
     */
    public static boolean isUserOperatedOrWidgetAdded(boolean isUserOperate, String widgetType) {
        return isUserOperate || isWidgetAdded(widgetType);
    }

    /**
     * Placement is checked first, so the enabled flag is read only for widgets that are on screen.
     */
    private static boolean isAddedAndEnabled(String widgetType) {
        return isWidgetAdded(widgetType) && WidgetAreaManager.isWidgetEnabled(widgetType);
    }

    public static boolean isPinWidgetSupported() {
        // Pin requests exist only from API 26. Older devices, a null manager or any exception all
        // report unsupported.
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        try {
            AppWidgetManager instance = AppWidgetManager.getInstance(AppContextProvider.getContext());
            if (instance != null) {
                return instance.isRequestPinAppWidgetSupported();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only widgets that are both placed and enabled get onVisible. The others are left untouched.
     */
    public static void refreshExtendedWidgets() {
        if (isAddedAndEnabled("Widget4x2Areas")) {
            WeatherWidget4x2Areas.getInstance().onVisible();
        }
        if (isAddedAndEnabled("Widget4x2Tools")) {
            WeatherWidget4x2Tools.getInstance().onVisible();
        }
    }
}
