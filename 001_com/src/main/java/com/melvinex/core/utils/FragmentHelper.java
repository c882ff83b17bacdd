package com.melvinex.core.utils;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * Adds the fragment to the activity without a container (a DialogFragment is shown). Nothing
     * happens on a dead activity, after its state was saved, or when the fragment is already added.
     */
    public static boolean addFragment(Context context, Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            return DialogUtil.show(context, (DialogFragment) fragment);
        }
        android.app.Activity activity = AppContextProvider.findActivity(context);
        if (!(activity instanceof FragmentActivity) || fragment == null || !AppContextProvider.isActivityAlive(activity)) {
            return false;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fm.isStateSaved() || fragment.isAdded()) {
            return false;
        }
        fm.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commit();
        return true;
    }
}
