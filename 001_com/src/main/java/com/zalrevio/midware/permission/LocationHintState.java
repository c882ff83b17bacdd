package com.zalrevio.midware.permission;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.utils.DateUtil;

/**
 * When the location hint was last shown. It is shown at most once a day.
 */
public class LocationHintState {
    private static final String KEY_LAST_SHOWN = "location_hint_dialog_last_show_time";

    public static void onDialogShown() {
        PrefsHelper.getInstance().saveLong(KEY_LAST_SHOWN, System.currentTimeMillis());
    }

    public static boolean canShow() {
        return !DateUtil.isToday(PrefsHelper.getInstance().getLong(KEY_LAST_SHOWN, 0L));
    }
}
