// Stand-in for the in-house statistics SDK (com.statistic2345), which no registry serves: device
// identifiers read from the system where Android still gives them.
package com.statistic2345;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class WlbInfoUtils {

    private static final String PREFS = "statistic2345_info";

    private WlbInfoUtils() {
    }

    public static String getAndroidID(Context context, String valueOnError) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? valueOnError : id;
        } catch (Exception e) {
            return valueOnError;
        }
    }

    /** Apps can no longer read the hardware address, so this gives valueOnError. */
    public static String getMAC(Context context, String valueOnError) {
        return valueOnError;
    }

    /** A random id made on first use and kept in the SDK's own preferences. */
    public static String getWlbUid(Context context, String valueOnError) {
        if (context == null) {
            return valueOnError;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String uid = prefs.getString("uid", null);
            if (TextUtils.isEmpty(uid)) {
                uid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("uid", uid).apply();
            }
            return uid;
        } catch (Exception e) {
            return valueOnError;
        }
    }
}
