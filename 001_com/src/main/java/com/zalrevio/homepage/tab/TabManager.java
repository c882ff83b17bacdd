package com.zalrevio.homepage.tab;

import android.util.SparseArray;

import com.melvinex.core.platform.TQPlatform;

/**
 * Answers how the main screen's bottom tab bar looks, from the platform: platforms with the bottom
 * tab style show a tab bar, others the single-page layout. On overlay-tab platforms the bar has a
 * raised middle tab that reaches over the content, so lists keep room for it at their end. An
 * instance belongs to the main screen and knows the key of each of its tabs by tab type.
 */
public class TabManager {

    private final SparseArray<String> tabKeys = new SparseArray<>();

    public void setTabKey(int tabType, String key) {
        tabKeys.put(tabType, key);
    }

    /**
     * The key of the tab of that type, "" when the screen has no such tab.
     */
    public String getTabKey(int tabType) {
        return tabKeys.get(tabType, "");
    }

    public static boolean isTabMode() {
        return TQPlatform.isBottomTabStyle();
    }

    public static boolean isBottomTabVisible() {
        return isTabMode();
    }

    public static boolean isSpecialShapedTab() {
        return isTabMode() && TQPlatform.isOverlayTabPlatform();
    }

    public static boolean isTabBarOverlay() {
        return isSpecialShapedTab();
    }
}
