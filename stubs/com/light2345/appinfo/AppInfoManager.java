// Stand-in for the in-house "about page" library (com.light2345.appinfo), which no registry serves:
// holds the about page's style and menu rows and opens the page (AppInfoActivity).
package com.light2345.appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.light2345.appinfo.bean.InfoItem;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoManager {

    public interface OnMenuClickListener {
        /** clickObject is the key of the clicked row. */
        void onMenuClick(Context context, int position, Object clickObject);
    }

    /** The look of the about page; every setter returns the builder. */
    public static final class SettingsBuilder {
        boolean immersedStatusBar;
        int titleBarHeightDp = 48;
        int titleBarColor = 0xFFFFFFFF;
        int titleTextColor = 0xFF222222;
        int titleBackIconResId;
        boolean showTitleBarDivider = true;
        int backgroundColor = 0xFFF8F8F8;
        String titleBarText = "";
        int logoDrawableResId;
        String company = "";

        public SettingsBuilder setImmersedStatusBar(boolean immersed) {
            immersedStatusBar = immersed;
            return this;
        }

        /** In dp. */
        public SettingsBuilder setTitleBarHeight(int heightDp) {
            titleBarHeightDp = heightDp;
            return this;
        }

        public SettingsBuilder setTitleBarColor(int color) {
            titleBarColor = color;
            return this;
        }

        public SettingsBuilder setTitleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        public SettingsBuilder setTitleBackIconResId(int resId) {
            titleBackIconResId = resId;
            return this;
        }

        public SettingsBuilder setShowTitleBarDivider(boolean show) {
            showTitleBarDivider = show;
            return this;
        }

        public SettingsBuilder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public SettingsBuilder setTitleBarText(String text) {
            titleBarText = text;
            return this;
        }

        public SettingsBuilder setLogoDrawableResId(int resId) {
            logoDrawableResId = resId;
            return this;
        }

        /** Text at the bottom of the page; lines split by "\n". */
        public SettingsBuilder setCompany(String company) {
            this.company = company;
            return this;
        }
    }

    static final SettingsBuilder SETTINGS = new SettingsBuilder();
    static final List<InfoItem> MENU = new ArrayList<>();
    static OnMenuClickListener menuClickListener;
    static View.OnClickListener logoClickListener;

    private AppInfoManager() {
    }

    public static SettingsBuilder getSettingsBuilder(Context context) {
        return SETTINGS;
    }

    public static void initMenuList(List<InfoItem> items) {
        MENU.clear();
        if (items != null) {
            MENU.addAll(items);
        }
        refreshMenuList();
    }

    /** The row with this key, or null. */
    public static InfoItem getMenuItem(String key) {
        for (InfoItem item : MENU) {
            if (item.getKey() != null && item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }

    /** Redraws the rows of an open about page. */
    public static void refreshMenuList() {
        AppInfoActivity page = AppInfoActivity.current();
        if (page != null) {
            page.bindMenu();
        }
    }

    public static void setMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public static void setLogoClickListener(View.OnClickListener listener) {
        logoClickListener = listener;
    }

    public static void enterAppInfoPage(Context context) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
