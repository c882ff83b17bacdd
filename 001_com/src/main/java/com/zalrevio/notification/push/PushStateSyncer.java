/*
 * sync compares the time of the last report, stored in prefs, with now. Only on a different day
 * does it ask NotificationChannelManager to report the switches, and then it stores now. Further
 * calls on the same day do nothing.
 */
package com.zalrevio.notification.push;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.notification.channel.NotificationChannelManager;

/**
 * Reports the notification switches (master switch and channels) at most once a day, after push
 * has started.
 */
public class PushStateSyncer {
    private static final String KEY_LAST_SYNC = "push_state_last_sync_time";
    private static volatile PushStateSyncer instance;

    private PushStateSyncer() {
    }

    public static PushStateSyncer getInstance() {
        if (instance == null) {
            synchronized (PushStateSyncer.class) {
                if (instance == null) {
                    instance = new PushStateSyncer();
                }
            }
        }
        return instance;
    }

    public void sync() {
        long now = System.currentTimeMillis();
        // The default of 0 stands for "never synced", which makes the first call report.
        if (DateUtil.isSameDay(PrefsHelper.getInstance().getLong(KEY_LAST_SYNC, 0L), now)) {
            return;
        }
        NotificationChannelManager.getInstance().reportNotificationStatus(AppContextProvider.getContext());
        // The time is saved only after the report call returns. If the report throws, nothing is
        // stored and the next call tries again.
        PrefsHelper.getInstance().saveLong(KEY_LAST_SYNC, now);
    }
}
