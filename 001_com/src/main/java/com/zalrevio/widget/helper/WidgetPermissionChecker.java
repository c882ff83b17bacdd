/*
 * Reports whether the app holds the launcher permission to install shortcuts, using the platform
 * permission check against the app context.
 */
package com.zalrevio.widget.helper;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.melvinex.core.utils.AppContextProvider;

/**
 * 需要厂商授权的机型上，应用是否持有向桌面添加内容的权限。
 */
public final class WidgetPermissionChecker {

    private static final String INSTALL_SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";

    private WidgetPermissionChecker() {
    }

    public static boolean hasPermission() {
        try {
            return ContextCompat.checkSelfPermission(AppContextProvider.getContext(), INSTALL_SHORTCUT)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
