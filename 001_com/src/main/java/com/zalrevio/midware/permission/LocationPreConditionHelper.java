/*
 * Gates location work behind an explanatory dialog whose daily limit LocationHintState checks.
 * checkAndRun runs the action at once when a location permission is held or the hint was already
 * shown today. Otherwise it runs the action only when the user picks the exact-location button.
 * showPermissionDeniedDialog reuses the same dialog after a denial and leads to the system
 * settings page instead. Its listener hears either that the daily limit blocked it or that the
 * dialog closed.
 */
package com.zalrevio.midware.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.utils.AppContextProvider;

/**
 * Preconditions of a location request. Without location permission the hint dialog explains why
 * it is needed before the request runs (at most once a day; otherwise the request runs at once).
 * After a permanent denial the same dialog leads to the app's settings page.
 */
public class LocationPreConditionHelper {

    public interface ILocationPermissionDialogListener {
        /**
         * The dialog was not shown because it was already shown today.
         */
        void onRetentionDialogBlocked();

        void onDialogDismiss();
    }

    /**
     * A fine or a coarse grant alone is enough, so an approximate-only grant also skips the
     * dialog; a null context counts as no permission.
     */
    private static boolean hasLocationPermission(Context context) {
        return context != null
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static void checkAndRun(FragmentActivity activity, Runnable action) {
        // With no action or a dead activity nothing happens at all, not even the action.
        if (action == null || !AppContextProvider.isActivityAlive(activity)) {
            return;
        }
        // When the hint can't show today the action still runs, so the request goes ahead without
        // the explanation rather than being dropped.
        if (hasLocationPermission(activity) || !LocationHintState.canShow()) {
            action.run();
            return;
        }
        LocationHintDialog dialog = new LocationHintDialog();
        dialog.setListener(new LocationHintDialog.OnClickListener() {
            @Override
            public void onExactLocation() {
                // Only this button runs the action; cancel and dismiss leave it unrun, so no
                // location request happens for this call.
                action.run();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "location_hint");
    }

    public static void showPermissionDeniedDialog(FragmentActivity activity, ILocationPermissionDialogListener listener) {
        if (!AppContextProvider.isActivityAlive(activity)) {
            return;
        }
        // Unlike checkAndRun, a blocked dialog runs nothing here and only tells the listener,
        // leaving the fallback to the caller.
        if (!LocationHintState.canShow()) {
            if (listener != null) {
                listener.onRetentionDialogBlocked();
            }
            return;
        }
        LocationHintDialog dialog = new LocationHintDialog();
        dialog.setListener(new LocationHintDialog.OnClickListener() {
            @Override
            public void onExactLocation() {
                // Opens this app's system details page, where the permanently denied permission
                // can be granted.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                // startActivity throws when no activity handles the intent; the error is only
                // printed.
                try {
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            // Cancel reports nothing; the listener hears only this dismissal.
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDialogDismiss();
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "location_permission_denied");
    }
}
