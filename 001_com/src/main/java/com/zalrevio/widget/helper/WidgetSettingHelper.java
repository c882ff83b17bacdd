/*
 * Decides which widget styles open a settings page before they are added: a style qualifies only
 * if its exact name appears in a fixed list.
 */
package com.zalrevio.widget.helper;

import java.util.Arrays;
import java.util.List;

/**
 * 小组件列表页：哪些样式先进入设置页（选城市、透明度），其余直接一键添加。
 */
public final class WidgetSettingHelper {

    private static final List<String> STYLES_WITH_SETTINGS = Arrays.asList(
            "Widget4x2Clock", "Widget4x1", "Widget4x1ClockVoice", "Widget4x2Areas", "Widget4x3",
            "Widget4x2Assistant", "Widget4x2Advice", "Widget4x2Tools", "Widget4x4Calendar", "Widget4x4Wish");

    private WidgetSettingHelper() {
    }

    public static boolean hasSettingPage(String widgetStyle) {
        // This is an exact, case-sensitive match, so a null or unlisted style returns false and
        // the widget is added in one step.
        return STYLES_WITH_SETTINGS.contains(widgetStyle);
    }
}
