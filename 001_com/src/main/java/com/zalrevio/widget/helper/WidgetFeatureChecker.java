/*
 * Exposes one feature switch, read from MainServiceProxy on every call; supportWidgetSolution is
 * an alias of isSolutionEnabled.
 */
package com.zalrevio.widget.helper;

import com.zalrevio.module.MainServiceProxy;

/**
 * 小组件相关功能开关。
 */
public final class WidgetFeatureChecker {

    private WidgetFeatureChecker() {
    }

    /**
     * 是否显示"小组件异常解决方案"入口。
     */
    public static boolean isSolutionEnabled() {
        return MainServiceProxy.supportWidgetSolution();
    }

    public static boolean supportWidgetSolution() {
        return isSolutionEnabled();
    }
}
