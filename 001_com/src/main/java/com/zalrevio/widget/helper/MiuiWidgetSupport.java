/*
 * Answers whether the device's launcher supports widgets and widget detail pages, and asks the
 * system to pin a widget with extra launcher hints. Every public method first passes the shared
 * device gate. The two queries then call a content provider method by name and read a Boolean
 * stored under that same name in the returned Bundle, so a null Bundle, a missing key or any
 * exception all count as unsupported. Pinning passes no callback, so callers never learn whether
 * the user accepted.
 */
package com.zalrevio.widget.helper;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.BrandUtil;

/**
 * Miui 桌面小部件支持工具类。
 */
public class MiuiWidgetSupport {

    /**
     * Shared gate for all three public methods: a usable context, the brand check, and API 26 or
     * later. API 26 is the level that introduced AppWidgetManager's pin-request methods, which is
     * why requestPinWidget can suppress the NewApi lint.
     */
    private static boolean isMiuiWidgetSupportedDevice(Context context) {
        return AppContextProvider.isContextAvailable(context) && BrandUtil.isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 是否支持 Miui 详情页小部件
     *
     * @param context 上下文
     * @return true - 支持，false - 不支持
     */
    public static boolean isMiuiWidgetDetailPageSupported(@NonNull Context context) {
        if (!isMiuiWidgetSupportedDevice(context)) {
            return false;
        }
        try {
            Uri uri = Uri.parse("content://com.miui.personalassistant.widget.external");
            Bundle result = context.getContentResolver()
                    .call(uri, "isMiuiWidgetDetailPageSupported", null, null);
            return result != null && result.getBoolean("isMiuiWidgetDetailPageSupported");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否支持 Miui 桌面小部件
     *
     * @param context 上下文
     * @return true - 支持，false - 不支持
     */
    public static boolean isMiuiWidgetSupported(@NonNull Context context) {
        if (!isMiuiWidgetSupportedDevice(context)) {
            return false;
        }
        try {
            Uri uri = Uri.parse("content://com.miui.personalassistant.widget.external");
            Bundle result = context.getContentResolver()
                    .call(uri, "isMiuiWidgetSupported", null, null);
            return result != null && result.getBoolean("isMiuiWidgetSupported");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 请求将小部件固定到 Miui 桌面
     *
     * @param context              上下文
     * @param widgetProviderClazz  小部件提供类
     */
    @SuppressLint("NewApi")
    public static void requestPinWidget(@NonNull Context context, @NonNull Class<?> widgetProviderClazz) {
        if (!isMiuiWidgetSupportedDevice(context)) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, widgetProviderClazz);
        // If the launcher cannot accept pin requests, the method returns without doing anything.
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            Bundle bundle = new Bundle();
            bundle.putString("addType", "appWidgetDetail");
            // widgetName is the package name and the provider's fully qualified class name joined
            // by a slash, describing the same widget as the ComponentName built above.
            bundle.putString("widgetName",
                    context.getPackageName() + "/" + widgetProviderClazz.getName());

            appWidgetManager.requestPinAppWidget(componentName, bundle, null);
        }
    }
}
