package com.zalrevio.widget.helper;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.widget.WeatherWidget;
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

public class WidgetHelper2 {
    /**
     * Null or empty types are rejected before the lookup, so only names in the full widget type
     * list count as supported.
     */
    public static boolean isSupportedType(String widgetType) {
        if (TextUtils.isEmpty(widgetType)) {
            return false;
        }
        return WidgetHelper.getAllWidgetTypes().contains(widgetType);
    }

    /**
     * Each widget is refreshed only when at least one instance of it is placed, so nothing is
     * rebuilt for widgets that are not on screen.
     */
    public static void updateAllWidgets() {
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
        for (String widgetType : WidgetHelper.getListedWidgetTypes()) {
            if (isWidgetAdded(widgetType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyWidgetAdded() {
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
            int[] appWidgetIds = AppWidgetManager.getInstance(AppContextProvider.getContext()).getAppWidgetIds(new ComponentName(AppContextProvider.getContext(), widgetClass));
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            WidgetStatHelper.trackError(widgetType, "isAddWidget", e);
        }
        return false;
    }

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
