/*
 * Turns the outcomes of permission checks and requests into named analytics events. Each report
 * method builds a "renbenia_" key; for runtime permissions the key ends with the permission name
 * minus its "android.permission." prefix. All keys go through reportEvent, which logs them through
 * PermissionLog and forwards them to the app's analytics client. Nothing is sent while the static
 * enabled flag is false, which is its initial value, so a caller must set it. The list methods
 * loop over the single-permission methods.
 */
package com.galdetix.renbenia.rom;

import android.content.Context;
import android.text.TextUtils;

import com.statistic2345.IWlbClient;
import com.statistic2345.WlbStatistic;

import java.util.List;

public class PermissionStats {
    /**
     * This public static switch is process-wide. It is checked in reportEvent, and the runtime
     * methods check it again before building any string.
     */
    public static boolean enabled = false;

    public static void reportEvent(Context context, String eventName) {
        // A null context or an empty name drops the event silently.
        if (enabled && context != null && !TextUtils.isEmpty(eventName)) {
            // The event name is logged here too, but it only shows when PermissionLog's own switch
            // is on.
            PermissionLog.logWarning(eventName);
            IWlbClient client = WlbStatistic.getAppClient(context);
            // When no client is returned, the event is only logged.
            if (client != null) {
                client.onEvent(eventName);
            }
        }
    }

    /**
     * Window events follow the same scheme as the notification ones: check or request, each with
     * Start, Success and Failed, which gives six keys.
     */
    public static void reportWindowRequestSuccess(Context context) {
        reportEvent(context, "renbenia_requestWindowSuccess");
    }

    public static void reportWindowRequestFailed(Context context) {
        reportEvent(context, "renbenia_requestWindowFailed");
    }

    public static void reportWindowRequestStart(Context context) {
        reportEvent(context, "renbenia_requestWindowStart");
    }

    public static void reportWindowCheckSuccess(Context context) {
        reportEvent(context, "renbenia_checkWindowSuccess");
    }

    public static void reportWindowCheckFailed(Context context) {
        reportEvent(context, "renbenia_checkWindowFailed");
    }

    public static void reportWindowCheckStart(Context context) {
        reportEvent(context, "renbenia_checkWindowStart");
    }

    // Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS
    public static void reportNotificationListenerCheckFailed(Context context) {
        reportEvent(context, "renbenia_checkNotificationListenerFailed");
    }

    public static void reportNotificationListenerCheckStart(Context context) {
        reportEvent(context, "renbenia_checkNotificationListenerStart");
    }

    public static void reportNotificationListenerCheckSuccess(Context context) {
        reportEvent(context, "renbenia_checkNotificationListenerSuccess");
    }

    public static void reportNotificationListenerRequestSuccess(Context context) {
        reportEvent(context, "renbenia_requestNotificationListenerSuccess");
    }

    public static void reportNotificationListenerRequestFailed(Context context) {
        reportEvent(context, "renbenia_requestNotificationListenerFailed");
    }

    public static void reportNotificationListenerRequestStart(Context context) {
        reportEvent(context, "renbenia_requestNotificationListenerStart");
    }

    // Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Settings.ACTION_APP_NOTIFICATION_SETTINGS
    public static void reportNotificationCheckSuccess(Context context) {
        reportEvent(context, "renbenia_checkNotificationSuccess");
    }

    public static void reportNotificationCheckFailed(Context context) {
        reportEvent(context, "renbenia_checkNotificationFailed");
    }

    public static void reportNotificationCheckStart(Context context) {
        reportEvent(context, "renbenia_checkNotificationStart");
    }

    public static void reportNotificationRequestSuccess(Context context) {
        reportEvent(context, "renbenia_requestNotificationSuccess");
    }

    public static void reportNotificationRequestFailed(Context context) {
        reportEvent(context, "renbenia_requestNotificationFailed");
    }

    public static void reportNotificationRequestStart(Context context) {
        reportEvent(context, "renbenia_requestNotificationStart");
    }

    public static void reportRuntimeRequestFailed(Context context, String permission) {
        // The flag is tested before the name is built, so disabled stats skip the string work;
        // reportEvent tests it again.
        if (enabled) {
            try {
                // Only the first "android.permission." is removed, so "android.permission.CAMERA"
                // becomes "renbenia_requestRuntimeFailed_CAMERA". Names without the prefix pass
                // through unchanged. A null permission throws here, and the catch skips the event.
                reportEvent(context, "renbenia_requestRuntimeFailed_" + permission.replaceFirst
                        ("android.permission.", ""));
            } catch (Exception e) {
            }
        }

    }

    /**
     * When enabled, a non-null list is required. Each entry is reported on its own, and a null
     * entry is dropped by the catch in reportRuntimeRequestFailed.
     */
    public static void reportRuntimeRequestFailedAll(Context context, List<String> permission) {
        if (enabled) {
            for (String perm : permission) {
                reportRuntimeRequestFailed(context, perm);
            }
        }
    }

    public static void reportRuntimeRequestSuccess(Context context, String permission) {
        if (enabled) {
            // replaceFirst treats "android.permission." as a regular expression, so each '.'
            // matches any character. For real names the result is the same:
            // "android.permission.READ_PHONE_STATE" gives
            // "renbenia_requestRuntimeSuccess_READ_PHONE_STATE".
            try {
                reportEvent(context, "renbenia_requestRuntimeSuccess_" + permission.replaceFirst
                        ("android.permission.", ""));
            } catch (Exception e) {
            }
        }
    }

    /**
     * When enabled, a non-null list is required, and each entry is sent as a separate success
     * event.
     */
    public static void reportRuntimeRequestSuccessAll(Context context, List<String> permission) {
        if (enabled) {
            for (String perm : permission) {
                reportRuntimeRequestSuccess(context, perm);
            }
        }
    }

    /**
     * A null permission throws inside the try, and the catch skips the event.
     */
    public static void reportRuntimeRequestStart(Context context, String permission) {
        if (enabled) {
            try {
                reportEvent(context, "renbenia_requestRuntimeStart_" + permission.replaceFirst
                        ("android.permission.", ""));
            } catch (Exception e) {
            }
        }
    }

    /**
     * When enabled, a non-null list is required, and each entry gets its own start event.
     */
    public static void reportRuntimeRequestStartAll(Context context, List<String> permission)  {
        if (enabled) {
            for (String perm : permission) {
                reportRuntimeRequestStart(context, perm);
            }
        }
    }

    /**
     * A name without the prefix passes through unchanged; for example "CAMERA" gives
     * "renbenia_checkRuntimeSuccess_CAMERA".
     */
    public static void reportRuntimeCheckSuccess(Context context, String permission) {
        if (enabled) {
            try {
                reportEvent(context, "renbenia_checkRuntimeSuccess_" + permission.replaceFirst
                        ("android.permission.", ""));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike the request list methods, a null list is accepted here and reports nothing.
     */
    public static void reportRuntimeCheckGranted(Context context, List<String> permission) {
        if (enabled && permission != null) {
            for (String perm : permission) {
                reportRuntimeCheckSuccess(context, perm);
            }
        }
    }

    /**
     * This builds the "renbenia_checkRuntimeFailed_" key with the same prefix stripping. A null
     * permission is skipped through the catch.
     */
    public static void reportRuntimeCheckFailed(Context context, String permission) {
        if (enabled) {
            try {
                reportEvent(context, "renbenia_checkRuntimeFailed_" + permission.replaceFirst
                        ("android.permission.", ""));
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null list reports nothing. Otherwise each denied entry produces one failure event.
     */
    public static void reportRuntimeCheckDenied(Context context, List<String> permission) {
        if (enabled && permission != null) {
            for (String perm : permission) {
                reportRuntimeCheckFailed(context, perm);
            }
        }
    }

    /**
     * This builds the "renbenia_checkRuntimeStart_" key. As in the other runtime methods, a
     * failure while building or sending the key is swallowed.
     */
    public static void reportRuntimeCheckStart(Context context, String permission) {
        if (enabled) {
            try {
                reportEvent(context, "renbenia_checkRuntimeStart_" + permission.replaceFirst
                        ("android.permission.", ""));
            } catch (Exception e) {
            }
        }
    }
}
