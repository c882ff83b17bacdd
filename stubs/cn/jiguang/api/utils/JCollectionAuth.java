/*
 * Stand-in for JCore's collection authorisation (cn.jiguang.sdk:jcore), which no registry serves:
 * remembers whether the user allowed the push SDK to collect data; the JPush stand-in registers
 * only after it was allowed.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static final String PREFS = "jcore_stand_in";

    public static void setAuth(Context context, boolean auth) {
        context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putBoolean("auth", auth).apply();
    }

    public static boolean isAuth(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean("auth", false);
    }
}
