/*
 * Returns true only when the app context holder and its module bridge both exist and the bridge
 * reports policy agreement; if any piece is missing, the result is false.
 */
package com.zalrevio.widget.helper;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContextHolder;

/**
 * 小组件广播发送前的检查：用户同意隐私政策前不发送（广播会触发联网请求）。
 */
public final class WidgetBroadcastChecker {

    private WidgetBroadcastChecker() {
    }

    public static boolean canSend() {
        AppContextHolder holder = AppContextHolder.getInstance();
        ModuleBridge moduleBridge = holder == null ? null : holder.getModuleBridge();
        return moduleBridge != null && moduleBridge.isAgreePolicy();
    }
}
