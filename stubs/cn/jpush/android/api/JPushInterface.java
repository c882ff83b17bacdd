/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), which no registry serves. There is no push
 * server here: init() registers the device locally (a random registration id, kept in the app's
 * preferences) once data collection was authorised through JCollectionAuth, tags and aliases are
 * kept locally, and every result reaches the app as a broadcast with ACTION_MESSAGE to its own
 * package, the way pushed messages would. A channel subscription request is answered with a
 * failure (no vendor channel on this device).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE = "cn.jpush.android.intent.MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_REGISTER = "register";
    public static final String TYPE_CONNECTION = "connection";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFICATION_OPENED = "notification_opened";
    public static final String TYPE_NOTIFICATION_DISMISSED = "notification_dismissed";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_TAGS = "tags";
    public static final String TYPE_ALIAS = "alias";

    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CONTENT_TYPE = "content_type";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_BIG_PIC_PATH = "big_pic_path";
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_MSG = "msg";
    public static final String EXTRA_CMD_EXTRA = "cmd_extra";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_ALIAS = "alias";

    /** Answer code of an operation tried before init or without authorisation. */
    public static final int ERROR_NOT_REGISTERED = 6001;
    /** Answer code of a channel subscription: no vendor channel on this device. */
    public static final int ERROR_CHANNEL_UNSUPPORTED = 6022;
    public static final int CMD_SUBSCRIBE_CHANNEL = 2012;

    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;

    /**
     * In this stub, debug mode only logs each delivered result under the tag JPushInterface; the
     * real SDK's setDebugMode switches on its own debug logging.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (!JCollectionAuth.isAuth(context)) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        String registrationId = prefs.getString(EXTRA_REGISTRATION_ID, null);
        if (TextUtils.isEmpty(registrationId)) {
            // The real SDK gets its registration id from the JPush server; this stub takes the
            // first 19 of the 32 hex digits of a random UUID and keeps it until the preferences
            // are cleared.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(EXTRA_REGISTRATION_ID, registrationId).apply();
        }
        Bundle register = new Bundle();
        register.putString(EXTRA_REGISTRATION_ID, registrationId);
        deliver(context, TYPE_REGISTER, register);
        Bundle connection = new Bundle();
        connection.putBoolean(EXTRA_CONNECTED, true);
        deliver(context, TYPE_CONNECTION, connection);
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(EXTRA_REGISTRATION_ID, "");
    }

    public static void requestSubscribeChannel(Context context, List<String> channels) {
        Bundle result = new Bundle();
        result.putInt(EXTRA_CMD, CMD_SUBSCRIBE_CHANNEL);
        result.putInt(EXTRA_ERROR_CODE, ERROR_CHANNEL_UNSUPPORTED);
        result.putString(EXTRA_MSG, "channel subscription unsupported: " + channels);
        result.putBundle(EXTRA_CMD_EXTRA, new Bundle());
        deliver(context, TYPE_COMMAND, result);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        int code = registered(context) ? 0 : ERROR_NOT_REGISTERED;
        if (code == 0) {
            prefs(context).edit().putStringSet(EXTRA_TAGS, tags == null ? new HashSet<>() : new HashSet<>(tags)).apply();
        }
        deliverTags(context, sequence, code, code == 0 ? tags : null);
    }

    public static void getAllTags(Context context, int sequence) {
        int code = registered(context) ? 0 : ERROR_NOT_REGISTERED;
        Set<String> tags = code == 0 ? prefs(context).getStringSet(EXTRA_TAGS, new HashSet<>()) : null;
        deliverTags(context, sequence, code, tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        int code = registered(context) && !TextUtils.isEmpty(alias) ? 0 : ERROR_NOT_REGISTERED;
        if (code == 0) {
            prefs(context).edit().putString(EXTRA_ALIAS, alias).apply();
        }
        Bundle result = new Bundle();
        result.putInt(EXTRA_SEQUENCE, sequence);
        result.putInt(EXTRA_ERROR_CODE, code);
        result.putString(EXTRA_ALIAS, alias);
        deliver(context, TYPE_ALIAS, result);
    }

    private static void deliverTags(Context context, int sequence, int code, Set<String> tags) {
        Bundle result = new Bundle();
        result.putInt(EXTRA_SEQUENCE, sequence);
        result.putInt(EXTRA_ERROR_CODE, code);
        if (tags != null) {
            result.putStringArrayList(EXTRA_TAGS, new ArrayList<>(tags));
        }
        deliver(context, TYPE_TAGS, result);
    }

    private static boolean registered(Context context) {
        return !TextUtils.isEmpty(getRegistrationID(context));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void deliver(Context context, String type, Bundle extras) {
        Intent intent = new Intent(ACTION_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        intent.putExtra(EXTRA_TYPE, type);
        if (debugMode) {
            android.util.Log.d("JPushInterface", "deliver " + type + " " + extras);
        }
        context.sendBroadcast(intent);
    }
}
