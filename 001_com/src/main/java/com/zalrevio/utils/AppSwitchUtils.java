package com.zalrevio.utils;

import android.os.SystemClock;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.ToastUtil;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.event.EventHub;

/**
 * Hidden switches of the app. The assist (debug) entry of the settings page is turned on and off
 * by tapping the about page's logo five times in a row (less than a second apart).
 */
public class AppSwitchUtils {

    private static final String KEY_ASSIST_ENTRY = "app_switch_assist_entry";
    private static final int TAPS = 5;
    private static final long TAP_INTERVAL_MS = 1000L;

    private static int tapCount;
    private static long lastTapTime;

    /**
     * One tap on the logo; the fifth quick tap flips the assist entry.
     *
     * @param showToast tell the user the new state
     */
    public static void toggle(boolean showToast) {
        long now = SystemClock.elapsedRealtime();
        tapCount = now - lastTapTime < TAP_INTERVAL_MS ? tapCount + 1 : 1;
        lastTapTime = now;
        if (tapCount < TAPS) {
            return;
        }
        tapCount = 0;
        boolean enabled = !hasAssistEntry();
        PrefsHelper.getInstance().saveBoolean(KEY_ASSIST_ENTRY, enabled);
        if (showToast) {
            ToastUtil.show(enabled ? "已开启辅助功能入口" : "已关闭辅助功能入口");
        }
    }

    public static boolean hasAssistEntry() {
        return PrefsHelper.getInstance().getBoolean(KEY_ASSIST_ENTRY, false);
    }

    /**
     * Switches the main page to its home tab.
     *
     * @param immediately switch now rather than after the page's pending work
     */
    public static void openHomeTab(boolean immediately) {
        EventHub.ChangeFragEvent event = new EventHub.ChangeFragEvent(NewMainActivity.TAB_HOME);
        if (!immediately) {
            event.setDelayTime(500L);
        }
        EventBus.getInstance().post(event);
    }
}
