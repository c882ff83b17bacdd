/*
 * Delegates to ActivityStarter.startSafely and returns the boolean it gives.
 */
package com.melvinex.core.framework;

import android.content.Context;
import android.content.Intent;

public class IntentStarter {

    private IntentStarter() {
    }

    public static boolean startActivity(Context context, Intent intent) {
        return ActivityStarter.startSafely(context, intent);
    }
}
