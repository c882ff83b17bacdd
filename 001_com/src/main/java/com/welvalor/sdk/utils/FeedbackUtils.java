/*
 * Two static Android helpers: one says whether the device has a connected active network, and one
 * hides the soft keyboard for a given view.
 */
package com.welvalor.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class FeedbackUtils {

    public static boolean isNetworkAvailable(Context context) {
        try {
            // The application context is used for the system service; any exception here,
            // including a null context, reads as offline.
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // Having no active network gives null info, so the result is false.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static void hideSoftInput(Activity activity, View view) {
        // A null activity or view is ignored silently.
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The keyboard is hidden for the window the view belongs to, with flags 0.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
