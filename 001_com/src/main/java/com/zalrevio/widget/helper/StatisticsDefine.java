/*
 * Maps each widget type to its statistics description and to a click position number, both taken
 * from one fixed table. desc and getClickPosition scan the table by type name, and getStyle
 * reverses the position lookup by index. As a result, a position produced by getClickPosition and
 * read back by getStyle gives the same type.
 */
package com.zalrevio.widget.helper;

import android.text.TextUtils;

/**
 * 小组件统计口径：每种小组件类型的统计描述（c1 字段）与点击位置编号。
 * 点击位置编号随刷新/公告关闭广播以 widget_refresh_click_position 传递，再由
 * {@link #getStyle(int)} 反查类型；0 表示没有位置，因此编号从 1 开始。
 */
public final class StatisticsDefine {

    /**
     * Position equals index plus one, so appending rows keeps existing numbers, while inserting or
     * reordering shifts them; with twelve rows, valid positions run from 1 to 12.
     */
    private static final String[][] TYPES = {
            // {类型, 统计描述}，下标 + 1 即点击位置编号
            {"Widget4x1", "4x1天气"},
            {"Widget4x2Areas", "4x2双城"},
            {"Widget4x3", "4x3天气"},
            {"Widget4x2Assistant", "4x2天气助手"},
            {"Widget4x2Advice", "4x2出行建议"},
            {"Widget4x2Tools", "4x2工具"},
            {"Widget4x4Calendar", "4x4日历"},
            {"Widget4x2ClockMi", "4x2时钟MIUI"},
            {"Widget4x2ClockVivo", "4x2时钟vivo"},
            {"Widget4x1ClockVoice", "4x1语音闹钟"},
            {"Widget4x4Wish", "4x4心愿"},
            {"Widget4x2Clock", "4x2万能"},
    };

    private StatisticsDefine() {
    }

    /**
     * 类型的统计描述；未知类型返回 null。
     */
    public static String desc(String widgetType) {
        for (String[] type : TYPES) {
            if (TextUtils.equals(type[0], widgetType)) {
                return type[1];
            }
        }
        return null;
    }

    /**
     * 类型的点击位置编号；未知类型返回 0。
     */
    public static int getClickPosition(String widgetType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TextUtils.equals(TYPES[i][0], widgetType)) {
                // Example: "Widget4x3" sits at index 2 and returns 3. A null or unknown type
                // matches no row and falls through to 0.
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * 由点击位置编号反查类型；0 或越界返回 null。
     */
    public static String getStyle(int clickPosition) {
        return clickPosition >= 1 && clickPosition <= TYPES.length ? TYPES[clickPosition - 1][0] : null;
    }
}
