package com.zalrevio.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.module.browser.WebViewActivity;

import java.util.Locale;

/**
 * Weather warnings: the icon and the colour of a warning's level (named in its title, level name
 * or code: 蓝色/黄色/橙色/红色/白色, or blue/yellow/orange/red/white), what a level means, and the
 * warning's detail page.
 */
public class WarningUtils {

    private static final int BLUE = 1;
    private static final int YELLOW = 2;
    private static final int ORANGE = 3;
    private static final int RED = 4;
    private static final int WHITE = 5;

    /**
     * The level a text names, 0 when it names none.
     */
    static int parseLevel(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        if (text.contains("蓝色") || lower.contains("blue")) {
            return BLUE;
        } else if (text.contains("黄色") || lower.contains("yellow")) {
            return YELLOW;
        } else if (text.contains("橙色") || lower.contains("orange")) {
            return ORANGE;
        } else if (text.contains("红色") || lower.contains("red")) {
            return RED;
        } else if (text.contains("白色") || lower.contains("white")) {
            return WHITE;
        }
        return 0;
    }

    /**
     * Icon of the warning whose title, level name or code is given, in its level's colour.
     */
    public static int getWarningIcon(String text) {
        switch (parseLevel(text)) {
            case BLUE:
                return R.drawable.ic_warning_blue;
            case YELLOW:
                return R.drawable.ic_warning_yellow;
            case ORANGE:
                return R.drawable.ic_warning_orange;
            case RED:
                return R.drawable.ic_warning_red;
            case WHITE:
                return R.drawable.ic_warning_white;
            default:
                return R.drawable.ic_warning_default;
        }
    }

    /**
     * Colour resource of the level the text names.
     */
    public static int getLevelColor(String text) {
        switch (parseLevel(text)) {
            case BLUE:
                return R.color.warning_level_blue;
            case YELLOW:
                return R.color.warning_level_yellow;
            case ORANGE:
                return R.color.warning_level_orange;
            case RED:
                return R.color.warning_level_red;
            case WHITE:
                return R.color.warning_level_white;
            default:
                return R.color.warning_level_default;
        }
    }

    /**
     * What the level means: red 特别严重 (I), orange 严重 (II), yellow 较重 (III), blue 一般 (IV);
     * "" for a level without a grade.
     */
    public static String getLevelDesc(String levelName) {
        switch (parseLevel(levelName)) {
            case RED:
                return "Ⅰ级 特别严重";
            case ORANGE:
                return "Ⅱ级 严重";
            case YELLOW:
                return "Ⅲ级 较重";
            case BLUE:
                return "Ⅳ级 一般";
            default:
                return "";
        }
    }

    /**
     * Opens the warning's detail page, titled with its title.
     */
    public static void openWarningDetail(Waring warning) {
        if (warning == null || TextUtils.isEmpty(warning.getUrl())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", warning.getUrl());
        bundle.putString("title", warning.getTitle());
        WebViewActivity.start(AppContextProvider.getContext(), true, bundle);
    }
}
