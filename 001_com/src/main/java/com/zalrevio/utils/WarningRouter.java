package com.zalrevio.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;

/**
 * Opens the detail page of a warning shown on the weather map, titled with the warning's title,
 * the way WarningUtils opens the warnings of the home header.
 */
public final class WarningRouter {

    private WarningRouter() {
    }

    public static void openWarningDetail(DTOMapWarning warning) {
        if (warning == null || TextUtils.isEmpty(warning.getUrl())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", warning.getUrl());
        bundle.putString("title", warning.getTitle());
        WebViewActivity.start(AppContextProvider.getContext(), true, bundle);
    }
}
