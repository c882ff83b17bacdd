/*
 * Static facade over WidgetHelper for widget state queries; each method forwards a single call and
 * adds no logic of its own.
 */
package com.zalrevio.widget.helper;

/**
 * 小组件状态查询：功能是否在用、类型是否可添加、是否已放置。
 */
public final class WidgetStateHelper {

    private WidgetStateHelper() {
    }

    /**
     * 是否有小组件在使用。
     */
    public static boolean isEnabled() {
        return WidgetHelper.isWidgetEnabled();
    }

    /**
     * 类型是否在当前平台可添加的列表中。
     */
    public static boolean isTypeSupported(String widgetType) {
        // Membership uses the listed types' contains check, so a type that is not listed reports
        // as unsupported.
        return WidgetHelper.getListedWidgetTypes().contains(widgetType);
    }

    /**
     * 非特殊品牌时，一键添加依赖系统桌面是否支持固定小组件。
     */
    public static boolean isDefaultBrandSupported() {
        return WidgetHelper.isPinWidgetSupported();
    }

    public static boolean isWidgetAdded(String widgetType) {
        return WidgetHelper.isWidgetAdded(widgetType);
    }
}
