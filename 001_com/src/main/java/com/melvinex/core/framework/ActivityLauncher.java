package com.melvinex.core.framework;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens pages of the app from another page.
 */
public class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Opens the page with the builder's arguments (may be null); with finishCurrent the calling
     * page closes once the new one is started.
     */
    public static boolean start(Activity from, Class<? extends Activity> page, boolean finishCurrent,
                                BundleBuilder args) {
        if (from == null || page == null) {
            return false;
        }
        Intent intent = new Intent(from, page);
        if (args != null) {
            intent.putExtras(args.build());
        }
        return startWithIntent(from, intent, finishCurrent);
    }

    public static boolean startWithIntent(Activity from, Intent intent) {
        return startWithIntent(from, intent, false);
    }

    private static boolean startWithIntent(Activity from, Intent intent, boolean finishCurrent) {
        boolean started = ActivityStarter.startSafely(from, intent);
        if (started && finishCurrent && from != null) {
            from.finish();
        }
        return started;
    }
}
