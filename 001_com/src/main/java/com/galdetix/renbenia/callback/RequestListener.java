package com.galdetix.renbenia.callback;

import android.app.Activity;

/**
 * The request that PermissionActivity runs: it asks from the activity and gets the answer back.
 */
public interface RequestListener {
    void requestPermission(Activity activity);

    /**
     * Both arrays are null when the activity could not deliver an answer.
     */
    void dispatchResult(String[] permissions, int[] grantResults);
}
