// Stand-in for the in-house "about page" library (com.light2345.appinfo), which no registry serves:
// the about page itself, built in code from AppInfoManager's style and rows: a title bar with a
// back button, the logo, one row per InfoItem and the company text.
package com.light2345.appinfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.light2345.appinfo.bean.InfoItem;

import java.lang.ref.WeakReference;

public class AppInfoActivity extends Activity {
    private static WeakReference<AppInfoActivity> current = new WeakReference<>(null);

    private LinearLayout menuContainer;

    static AppInfoActivity current() {
        return current.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoManager.SettingsBuilder settings = AppInfoManager.SETTINGS;
        if (settings.immersedStatusBar) {
            getWindow().setStatusBarColor(settings.titleBarColor);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(settings.backgroundColor);

        FrameLayout titleBar = new FrameLayout(this);
        titleBar.setBackgroundColor(settings.titleBarColor);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(settings.titleBarHeightDp)));
        ImageView back = new ImageView(this);
        if (settings.titleBackIconResId != 0) {
            back.setImageResource(settings.titleBackIconResId);
        }
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setOnClickListener(v -> finish());
        titleBar.addView(back, new FrameLayout.LayoutParams(dp(settings.titleBarHeightDp), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        TextView title = new TextView(this);
        title.setText(settings.titleBarText);
        title.setTextColor(settings.titleTextColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (settings.showTitleBarDivider) {
            View divider = new View(this);
            divider.setBackgroundColor(0xFFE5E5E5);
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        ScrollView scroll = new ScrollView(this);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(body);
        ImageView logo = new ImageView(this);
        if (settings.logoDrawableResId != 0) {
            logo.setImageResource(settings.logoDrawableResId);
        }
        logo.setOnClickListener(v -> {
            if (AppInfoManager.logoClickListener != null) {
                AppInfoManager.logoClickListener.onClick(v);
            }
        });
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(72), dp(72));
        logoParams.gravity = Gravity.CENTER_HORIZONTAL;
        logoParams.topMargin = dp(32);
        logoParams.bottomMargin = dp(32);
        body.addView(logo, logoParams);
        menuContainer = new LinearLayout(this);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        body.addView(menuContainer);
        TextView company = new TextView(this);
        company.setText(settings.company);
        company.setTextColor(Color.GRAY);
        company.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        company.setGravity(Gravity.CENTER);
        company.setPadding(dp(16), dp(24), dp(16), dp(24));
        body.addView(company);

        setContentView(root);
        current = new WeakReference<>(this);
        bindMenu();
    }

    @Override
    protected void onDestroy() {
        if (current.get() == this) {
            current = new WeakReference<>(null);
        }
        super.onDestroy();
    }

    void bindMenu() {
        menuContainer.removeAllViews();
        for (int i = 0; i < AppInfoManager.MENU.size(); i++) {
            menuContainer.addView(row(AppInfoManager.MENU.get(i), i));
        }
    }

    private View row(InfoItem item, int position) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(dp(16), 0, dp(16), 0);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
        TextView title = text(item.getTitle(), 0xFF222222, 15);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!TextUtils.isEmpty(item.getLabel())) {
            row.addView(text(item.getLabel(), 0xFFF04848, 12));
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            TextView content = text(item.getContent(), Color.GRAY, 14);
            content.setPadding(dp(8), 0, 0, 0);
            row.addView(content);
        }
        if (item.isShowArrow()) {
            TextView arrow = text(">", Color.GRAY, 15);
            arrow.setPadding(dp(8), 0, 0, 0);
            row.addView(arrow);
        }
        if (item.isClickable()) {
            row.setOnClickListener(v -> {
                if (AppInfoManager.menuClickListener != null) {
                    AppInfoManager.menuClickListener.onMenuClick(this, position, item.getKey());
                }
            });
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52));
        params.bottomMargin = 1;
        row.setLayoutParams(params);
        return row;
    }

    private TextView text(String value, int color, int sp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
