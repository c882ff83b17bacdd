/*
 * Treats an activity as able to show a dialog only if it is non-null, not finishing and not
 * destroyed.
 */
package renbenia.privacy.sdk.util;

import android.app.Activity;
import android.os.Build;

/**
 * Whether an activity can still show a dialog.
 */
public class ActivityChecker {

    public static boolean isActivityValid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older releases rely on the finishing check
        // alone.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
