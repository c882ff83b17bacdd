/*
 * Builds analytics event names for permission prompts, permission dialogs and the privacy dialog,
 * and hands each one to the app's statistics client. Each report method builds a name from a phase
 * prefix, an action piece and the last dotted segment of the permission. It then passes the name
 * to sendEvent, which drops a null context, empty names and the listed location events before
 * sending and logging. For permRequestType 0 and for the author events, the prefix comes from the
 * guide flag. That flag stays false until loadPermissionGuideConfig has run, so the load should
 * come before any report.
 */
package renbenia.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.galdetix.renbenia.rom.PermissionLog;
import com.statistic2345.IWlbClient;
import com.statistic2345.WlbStatistic;

import java.util.Arrays;
import java.util.Locale;

public class PermissionEventReporter {

    /**
     * Public pieces that callers pass in as dialog, click, button or actionSuffix values, so event
     * names are built from the same spellings.
     */
    public static final String CLOSE_SUFFIX = "#close";
    public static final String WARNING_DIALOG_SUFFIX = "#warning_dialog";
    public static final String WARNING_DIALOG = "warning_dialog";
    public static final String SETTING_DIALOG = "setting_dialog";
    public static final String PRIVACY_DIALOG = "privacy_dialog";
    public static final String GO_SETTING_SUFFIX = "#go_setting";
    public static final String PRIVACY_WARNING_DIALOG = "privacy_warning_dialog";
    public static final String NOT_SETTING_SUFFIX = "#not_setting";
    public static final String KNOWN_SUFFIX = "#known";
    public static final String AGREE_SUFFIX = "#agree";
    public static final String DISAGREE_SUFFIX = "#disagree";
    public static final String PRIVACY_SUFFIX = "#privacy";
    public static final String TEENAGER_SUFFIX = "#teenager";
    public static final String PROTOCOL_SUFFIX = "#protocol";
    public static final String PRIVACY_SUMMARY_SUFFIX = "#privacySummary";
    private static final String FIRST_LAUNCH_PREFIX = "first_launch#";
    private static final String RUNTIME_PREFIX = "runtime#";
    private static final String NORMAL_LAUNCH_PREFIX = "normal_launch#";
    private static final String CALL_AUTHOR = "call_author";
    private static final String DENIED_PREFIX = "denied#";
    private static final String GO_SETTING_PREFIX = "go_setting#";
    private static final String AUTHOR_SUCCESS = "author_success";
    private static final String REQUEST_PREFIX = "request#";
    private static final String GRANTED_PREFIX = "granted#";
    private static final String SHOW_INFIX = "#show#";
    private static final String FOREVER_DENIED_PREFIX = "forever_denied#";
    private static final String CLICK_INFIX = "#click#";
    //屏蔽不需要上报给服务器的事件
    private static final String[] IGNORED_EVENTS = new String[]{
            RUNTIME_PREFIX + DENIED_PREFIX + "access_coarse_location",
            RUNTIME_PREFIX + DENIED_PREFIX + "access_coarse_location" + WARNING_DIALOG_SUFFIX,
            RUNTIME_PREFIX + GO_SETTING_PREFIX + GRANTED_PREFIX + "access_fine_location",
            RUNTIME_PREFIX + DENIED_PREFIX + "access_fine_location",
            RUNTIME_PREFIX + DENIED_PREFIX + "access_fine_location" + WARNING_DIALOG_SUFFIX,
            RUNTIME_PREFIX + FOREVER_DENIED_PREFIX + "access_coarse_location",
            RUNTIME_PREFIX + FOREVER_DENIED_PREFIX + "access_fine_location",
            RUNTIME_PREFIX + GO_SETTING_PREFIX + DENIED_PREFIX + "access_coarse_location",
            RUNTIME_PREFIX + GO_SETTING_PREFIX + DENIED_PREFIX + "access_fine_location",
            RUNTIME_PREFIX + FOREVER_DENIED_PREFIX + "access_fine_location",
            RUNTIME_PREFIX + GO_SETTING_PREFIX + DENIED_PREFIX + "access_coarse_location",
            RUNTIME_PREFIX + GO_SETTING_PREFIX + DENIED_PREFIX + "access_fine_location",
            RUNTIME_PREFIX + GRANTED_PREFIX + "access_fine_location" + WARNING_DIALOG_SUFFIX,
            RUNTIME_PREFIX + REQUEST_PREFIX + "access_coarse_location",
            RUNTIME_PREFIX + REQUEST_PREFIX + "access_coarse_location" + WARNING_DIALOG_SUFFIX,
            RUNTIME_PREFIX + REQUEST_PREFIX + "access_fine_location",
            RUNTIME_PREFIX + REQUEST_PREFIX + "access_fine_location" + WARNING_DIALOG_SUFFIX,
            RUNTIME_PREFIX + SETTING_DIALOG + GO_SETTING_SUFFIX + CLICK_INFIX + "access_coarse_location",
            RUNTIME_PREFIX + SETTING_DIALOG + GO_SETTING_SUFFIX + CLICK_INFIX + "access_fine_location",
            RUNTIME_PREFIX + SETTING_DIALOG + NOT_SETTING_SUFFIX + CLICK_INFIX + "access_coarse_location",
            RUNTIME_PREFIX + SETTING_DIALOG + NOT_SETTING_SUFFIX + CLICK_INFIX + "access_fine_location",
            RUNTIME_PREFIX + SETTING_DIALOG + SHOW_INFIX + "access_coarse_location",
            RUNTIME_PREFIX + SETTING_DIALOG + SHOW_INFIX + "access_fine_location",
            RUNTIME_PREFIX + WARNING_DIALOG + KNOWN_SUFFIX + CLICK_INFIX + "access_coarse_location",
            RUNTIME_PREFIX + WARNING_DIALOG + KNOWN_SUFFIX + CLICK_INFIX + "access_fine_location",
            RUNTIME_PREFIX + WARNING_DIALOG + SHOW_INFIX + "access_coarse_location",
            RUNTIME_PREFIX + WARNING_DIALOG + SHOW_INFIX + "access_fine_location",
            RUNTIME_PREFIX + GO_SETTING_PREFIX + GRANTED_PREFIX + "access_coarse_location",
            RUNTIME_PREFIX + GRANTED_PREFIX + "access_coarse_location",
            RUNTIME_PREFIX + GRANTED_PREFIX + "access_coarse_location" + WARNING_DIALOG_SUFFIX,
            RUNTIME_PREFIX + GRANTED_PREFIX + "access_fine_location"
    };

    /**
     * Picks first_launch# or normal_launch# for calls with permRequestType 0 and for
     * reportAuthorSuccess and reportCallAuthor. It starts false, so before
     * loadPermissionGuideConfig runs, those events all carry normal_launch#.
     */
    private static boolean SHOW_PERMISSION_GUIDE = false;

    private PermissionEventReporter() {

    }

    /**
     * 读取权限引导页的用户设置
     */
    public static void loadPermissionGuideConfig() {
        // The stored value wins. The true passed here is the fallback the store is asked for when
        // it holds nothing under this key.
        SHOW_PERMISSION_GUIDE = PermissionSpStore.getBoolean(
                "show_permission_guide_key",
                true);
    }

    /**
     * When permRequestType is 0, the prefix is first_launch# or normal_launch#, chosen by the
     * guide flag. Any other value gives runtime#, with "#" + permissionType added when that is
     * non-empty. actionSuffix goes after the permission name.
     */
    public static void reportForeverDenied(Context context, String actionSuffix, String pms, int permRequestType,
                                           String permissionType) {
        // permName can be null, and concatenation then writes the text "null" into the event name.
        String permName = getPermissionName(pms);
        String event;
        if (permRequestType == 0) {
            if (SHOW_PERMISSION_GUIDE) {
                // Launch-path names never carry permissionType. Only the runtime branch appends
                // it.
                event = FIRST_LAUNCH_PREFIX + FOREVER_DENIED_PREFIX + permName + actionSuffix;
            } else {
                event = NORMAL_LAUNCH_PREFIX + FOREVER_DENIED_PREFIX + permName + actionSuffix;
            }
        } else {
            // Example: pms "android.permission.ACCESS_FINE_LOCATION", actionSuffix
            // WARNING_DIALOG_SUFFIX, empty permissionType gives
            // "runtime#forever_denied#ACCESS_FINE_LOCATION#warning_dialog".
            event = RUNTIME_PREFIX + FOREVER_DENIED_PREFIX + permName + actionSuffix + (TextUtils.isEmpty(permissionType) ? "" : "#" + permissionType);
        }
        sendEvent(context, event);
    }

    /**
     * Returns the text after the last dot, so "android.permission.CAMERA" gives "CAMERA". A name
     * without dots comes back whole, and null or empty input gives null.
     */
    private static String getPermissionName(String pms) {
        if (TextUtils.isEmpty(pms)) {
            return null;
        }
        String permName = null;
        try {
            // split takes a regular expression, so the dot is escaped. A bare "." would match
            // every character, leave only empty strings (which split removes), and make this
            // method return null.
            String[] names = pms.split("\\.");
            if (names != null && names.length > 0) {
                permName = names[names.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return permName;
    }

    /**
     * Common exit for every report method. Nothing is sent for a null context or an empty name.
     */
    private static void sendEvent(Context context, String event) {
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        // The check uses the lowercased name, while the name that is sent keeps its case. For
        // example, "runtime#denied#ACCESS_FINE_LOCATION" lowercases to a list entry and is
        // dropped. A trailing "#" + permissionType or a launch prefix makes the name miss the
        // list, so those are still sent. List entries only match when written in lowercase.
        if (Arrays.asList(IGNORED_EVENTS).contains(event.toLowerCase(Locale.ROOT))) {
            //屏蔽不需要上报给服务器的事件
            return;
        }
        // Without a client the event is neither sent nor logged. The debug log is written only
        // after onEvent.
        IWlbClient client = WlbStatistic.getAppClient(context);
        if (client != null) {
            client.onEvent(event);
            PermissionLog.logDebug(event);
        }

    }

    /**
     * Takes no permRequestType, so only the guide flag picks the prefix, for example
     * "normal_launch#author_success".
     */
    public static void reportAuthorSuccess(Context context) {
        String event;
        if (SHOW_PERMISSION_GUIDE) {
            event = FIRST_LAUNCH_PREFIX + AUTHOR_SUCCESS;
        } else {
            event = NORMAL_LAUNCH_PREFIX + AUTHOR_SUCCESS;
        }
        sendEvent(context, event);
    }

    /**
     * Same layout as reportForeverDenied with denied# in place of forever_denied#. With empty
     * permissionType, a location permission on the runtime path matches an ignored entry and is
     * dropped.
     */
    public static void reportDenied(Context context, String actionSuffix, String pms, int permRequestType, String permissionType) {
        String permName = getPermissionName(pms);
        String event;
        if (permRequestType == 0) {
            if (SHOW_PERMISSION_GUIDE) {
                event = FIRST_LAUNCH_PREFIX + DENIED_PREFIX + permName + actionSuffix;
            } else {
                event = NORMAL_LAUNCH_PREFIX + DENIED_PREFIX + permName + actionSuffix;
            }
        } else {
            event = RUNTIME_PREFIX + DENIED_PREFIX + permName + actionSuffix + (TextUtils.isEmpty(permissionType) ? "" : "#" + permissionType);
        }
        sendEvent(context, event);
    }

    /**
     * Like reportAuthorSuccess: "first_launch#call_author" or "normal_launch#call_author", chosen
     * only by the guide flag.
     */
    public static void reportCallAuthor(Context context) {
        String event;
        if (SHOW_PERMISSION_GUIDE) {
            event = FIRST_LAUNCH_PREFIX + CALL_AUTHOR;
        } else {
            event = NORMAL_LAUNCH_PREFIX + CALL_AUTHOR;
        }
        sendEvent(context, event);
    }

    /**
     * dialog and click are joined with no separator, so click must bring its own "#", as the
     * *_SUFFIX constants do. SETTING_DIALOG with GO_SETTING_SUFFIX for "android.permission.CAMERA"
     * on the runtime path gives "runtime#setting_dialog#go_setting#click#CAMERA".
     */
    public static void reportDialogClick(Context context, String pms, String dialog, String click, int permRequestType, String permissionType) {
        String permName = getPermissionName(pms);
        String event;
        if (permRequestType == 0) {
            if (SHOW_PERMISSION_GUIDE) {
                event = FIRST_LAUNCH_PREFIX + dialog + click + CLICK_INFIX + permName;
            } else {
                event = NORMAL_LAUNCH_PREFIX + dialog + click + CLICK_INFIX + permName;
            }
        } else {
            // permissionType goes after the permission name here, not after an action suffix,
            // because the click piece sits before CLICK_INFIX.
            event = RUNTIME_PREFIX + dialog + click + CLICK_INFIX + permName + (TextUtils.isEmpty(permissionType) ? "" : "#" + permissionType);
        }
        sendEvent(context, event);
    }

    /**
     * dialog should be one of the plain names such as WARNING_DIALOG, since SHOW_INFIX supplies
     * the separators. With the guide flag set and permRequestType 0 this gives
     * "first_launch#warning_dialog#show#CAMERA".
     */
    public static void reportDialogShow(Context context, String pms, String dialog, int permRequestType, String permissionType) {
        String permName = getPermissionName(pms);
        String event;
        if (permRequestType == 0) {
            if (SHOW_PERMISSION_GUIDE) {
                event = FIRST_LAUNCH_PREFIX + dialog + SHOW_INFIX + permName;
            } else {
                event = NORMAL_LAUNCH_PREFIX + dialog + SHOW_INFIX + permName;
            }
        } else {
            event = RUNTIME_PREFIX + dialog + SHOW_INFIX + permName + (TextUtils.isEmpty(permissionType) ? "" : "#" + permissionType);
        }
        sendEvent(context, event);
    }

    /**
     * Same layout as reportDenied with granted#. The runtime name for a coarse location permission
     * with empty permissionType is on the ignore list.
     */
    public static void reportGranted(Context context, String actionSuffix, String pms, int permRequestType, String permissionType) {
        String permName = getPermissionName(pms);
        String event;
        if (permRequestType == 0) {
            if (SHOW_PERMISSION_GUIDE) {
                event = FIRST_LAUNCH_PREFIX + GRANTED_PREFIX + permName + actionSuffix;
            } else {
                event = NORMAL_LAUNCH_PREFIX + GRANTED_PREFIX + permName + actionSuffix;
            }
        } else {
            event = RUNTIME_PREFIX + GRANTED_PREFIX + permName + actionSuffix + (TextUtils.isEmpty(permissionType) ? "" : "#" + permissionType);
        }
        sendEvent(context, event);
    }

    /**
     * Same layout with request#. Runtime location requests, with or without WARNING_DIALOG_SUFFIX
     * as actionSuffix, are ignored when permissionType is empty.
     */
    public static void reportRequest(Context context, String actionSuffix, String pms, int permRequestType, String permissionType) {
        String permName = getPermissionName(pms);
        String event;
        if (permRequestType == 0) {
            if (SHOW_PERMISSION_GUIDE) {
                event = FIRST_LAUNCH_PREFIX + REQUEST_PREFIX + permName + actionSuffix;
            } else {
                event = NORMAL_LAUNCH_PREFIX + REQUEST_PREFIX + permName + actionSuffix;
            }
        } else {
            event = RUNTIME_PREFIX + REQUEST_PREFIX + permName + actionSuffix + (TextUtils.isEmpty(permissionType) ? "" : "#" + permissionType);
        }
        sendEvent(context, event);
    }

    /**
     * Always the fixed name "privacy_dialog#agree", with no phase prefix or permission.
     */
    public static void reportPrivacyAgree(Context context) {
        String event = PRIVACY_DIALOG + AGREE_SUFFIX;
        sendEvent(context, event);
    }

    /**
     * Appends "#show" with no trailing "#" and no permission, unlike SHOW_INFIX. PRIVACY_DIALOG
     * gives "privacy_dialog#show".
     */
    public static void reportSimpleDialogShow(Context context, String dialog) {
        String event = dialog + "#show";
        sendEvent(context, event);
    }

    /**
     * button needs its leading "#": PRIVACY_DIALOG with DISAGREE_SUFFIX gives
     * "privacy_dialog#disagree#click".
     */
    public static void reportButtonClick(Context context, String dialog, String button) {
        String event = dialog + button + "#click";
        sendEvent(context, event);
    }

    /**
     * No actionSuffix here. The name ends at the permission name, plus "#" + permissionType on the
     * runtime path.
     */
    public static void reportGoSettingDenied(Context context, String pms, int permRequestType, String permissionType) {
        String permName = getPermissionName(pms);
        String event;
        if (permRequestType == 0) {
            if (SHOW_PERMISSION_GUIDE) {
                event = FIRST_LAUNCH_PREFIX + GO_SETTING_PREFIX + DENIED_PREFIX + permName;
            } else {
                event = NORMAL_LAUNCH_PREFIX + GO_SETTING_PREFIX + DENIED_PREFIX + permName;
            }
        } else {
            // With empty permissionType, a fine or coarse location permission yields a name that
            // is on the ignore list, so it is not sent.
            event = RUNTIME_PREFIX + GO_SETTING_PREFIX + DENIED_PREFIX + permName + (TextUtils.isEmpty(permissionType) ? "" : "#" + permissionType);
        }
        sendEvent(context, event);
    }

    /**
     * Mirrors reportGoSettingDenied with granted#.
     * "runtime#go_setting#granted#ACCESS_COARSE_LOCATION" lowercases to an ignored entry and is
     * dropped.
     */
    public static void reportGoSettingGranted(Context context, String pms, int permRequestType, String permissionType) {
        String permName = getPermissionName(pms);
        String event;
        if (permRequestType == 0) {
            if (SHOW_PERMISSION_GUIDE) {
                event = FIRST_LAUNCH_PREFIX + GO_SETTING_PREFIX + GRANTED_PREFIX + permName;
            } else {
                event = NORMAL_LAUNCH_PREFIX + GO_SETTING_PREFIX + GRANTED_PREFIX + permName;
            }
        } else {
            event = RUNTIME_PREFIX + GO_SETTING_PREFIX + GRANTED_PREFIX + permName + (TextUtils.isEmpty(permissionType) ? "" : "#" + permissionType);
        }
        sendEvent(context, event);
    }
}
