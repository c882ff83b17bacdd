/*
 * Starts RenbeNia permission requests from the application and catches the proxy screen each one
 * launches. It drives that screen by hand: granting permissions or app-op modes through
 * Robolectric shadows, delivering results, then destroying the screen. Destroying the screen and
 * idling is when each callback is expected to report. The reported outcome is checked against the
 * permission state at that point, not just the result arrays passed in. Five cases are covered: a
 * runtime group request, a guided request with an item granted in advance, the notification route,
 * the all-files route and two overlapping all-files requests.
 */
package com.galdetix.renbenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PermissionItem;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionSimpleCallback;
import com.galdetix.renbenia.callback.PermissionCallback;
import com.galdetix.renbenia.callback.RequestCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** Requests go through the transparent proxy screens; results come from the permission state. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RuntimeRequestTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks append text here, and each test compares the whole string, so an extra or missing
     * call shows up.
     */
    private final StringBuilder outcome = new StringBuilder();

    @Before
    public void setUp() {
        RenbeNia.init(app);
    }

    @Test
    public void runtimeRequestAsksThroughPermissionActivity() {
        // The expected output shows CALENDAR as the read and write calendar pair, with the grant
        // results given in that order.
        RenbeNia.runtime(app, Permissions.PermissionGroups.CALENDAR).request(new RequestCallback() {
            @Override
            public void onPermissionsGranted(List<String> permissions) {
                outcome.append("granted ").append(permissions);
            }

            @Override
            public void onPermissionsDenied(List<String> denied, List<String> granted) {
                outcome.append("denied ").append(denied).append(" granted ").append(granted);
            }
        });
        // Idling lets the request start its screen. The recorded intent is then used to build that
        // screen under Robolectric.
        idle();
        ActivityController<PermissionActivity> proxy = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup();
        // The screen is expected to ask for the whole group in one system request.
        assertArrayEquals(Permissions.PermissionGroups.CALENDAR,
                shadowOf(proxy.get()).getLastRequestedPermission().requestedPermissions);

        // The user allows reading only.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The arrays here say read granted and write denied. The check later also matches the
        // grant made through the shadow just before.
        proxy.get().onRequestPermissionsResult(1, Permissions.PermissionGroups.CALENDAR,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The outcome is reported only after the screen is destroyed and the looper idled, listing
        // denied before granted.
        proxy.destroy();
        idle();
        assertEquals("denied [android.permission.WRITE_CALENDAR] granted [android.permission.READ_CALENDAR]", outcome.toString());
    }

    @Test
    public void guidedRequestAlsoReportsTheItemsGrantedBeforehand() {
        // READ_CALENDAR is granted before the request, and the result below carries only
        // WRITE_CALENDAR.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        PermissionItem read = new PermissionItem(Manifest.permission.READ_CALENDAR);
        PermissionItem write = new PermissionItem(Manifest.permission.WRITE_CALENDAR);
        // write is marked necessary, while read keeps its default.
        write.necessary = true;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RenbeNia.requestPermissions(activity, new IPermissionCallback() {
            @Override
            public void onRequestPermissionResult(PermissionItem[] granted, PermissionItem[] denied, boolean allGranted) {
                outcome.append(granted.length).append(" granted ").append(denied.length).append(" denied");
            }
        }, read, write);
        idle();
        ActivityController<PermissionActivity> proxy = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        proxy.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED});
        proxy.destroy();
        idle();
        // The item granted beforehand is reported alongside the newly granted one, giving 2
        // granted and 0 denied.
        assertEquals("2 granted 0 denied", outcome.toString());
    }

    @Test
    public void notificationsAreSwitchedOnInTheirSettingsScreen() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications start switched off, so the request goes to the settings screen.
        shadowOf(manager).setNotificationsEnabled(false);
        RenbeNia.notification(app).createRequest(new PermissionCallback() {
            @Override
            public void onSuccess() {
                outcome.append("on");
            }

            @Override
            public void onFailure() {
                outcome.append("off");
            }
        });
        idle();
        ActivityController<PermissionActivity> proxy = Robolectric.buildActivity(PermissionActivity.class, nextStarted()).setup();
        // The proxy screen is expected to open the app's notification settings for a result.
        Intent settings = shadowOf(proxy.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());

        // Notifications are switched on before the result arrives. Even though resultCode 0 is
        // RESULT_CANCELED, "on" is expected, because the outcome is read from the notification
        // state.
        shadowOf(manager).setNotificationsEnabled(true);
        shadowOf(proxy.get()).receiveResult(settings, 0, null);
        proxy.destroy();
        idle();
        assertEquals("on", outcome.toString());
    }

    @Test
    public void allFilesAccessIsExplainedThenAskedInSettings() {
        // MODE_IGNORED leaves the app-op not granted, so the request goes through the explanation
        // and settings.
        setAllFilesAccess(AppOpsManager.MODE_IGNORED);
        RenbeNia.requestAllFilesAccess(app, new PermissionItem(), new IPermissionSimpleCallback() {
            @Override
            public void onPermissionsGranted() {
                outcome.append("granted");
            }

            @Override
            public void onPermissionsDenied() {
                outcome.append("denied");
            }
        });
        // Unlike the other screens, this one is built before idling. Its explanation dialog is
        // found under the tag PmsSettingDialog in its own fragment manager.
        ActivityController<PermissionExternalActivity> screen =
                Robolectric.buildActivity(PermissionExternalActivity.class, nextStarted()).setup();
        idle();
        com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog dialog = (com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog)
                screen.get().getSupportFragmentManager().findFragmentByTag("PmsSettingDialog");
        // The positive button is expected to open the system all-files access settings for a
        // result.
        dialog.getPositiveButton().performClick();
        Intent settings = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());

        // As with notifications, the app-op is switched to allowed before the result, and the
        // outcome is read from it.
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(screen.get()).receiveResult(settings, 0, null);
        screen.destroy();
        idle();
        assertEquals("granted", outcome.toString());
    }

    @Test
    public void aSecondAllFilesRequestLeavesNeitherCallerWithoutItsOwnAnswer() {
        setAllFilesAccess(AppOpsManager.MODE_IGNORED);
        // Both requests start before either screen ends. The first screen is destroyed while
        // access is still ignored and should report denied. The second is destroyed after access
        // is allowed and should report granted. Each recorder carries a label, so the string shows
        // that each caller got its own answer.
        RenbeNia.requestAllFilesAccess(app, new PermissionItem(), recorder("first:"));
        ActivityController<PermissionExternalActivity> first =
                Robolectric.buildActivity(PermissionExternalActivity.class, nextStarted()).setup();
        RenbeNia.requestAllFilesAccess(app, new PermissionItem(), recorder("second:"));
        ActivityController<PermissionExternalActivity> second =
                Robolectric.buildActivity(PermissionExternalActivity.class, nextStarted()).setup();
        first.destroy();
        idle();

        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        second.destroy();
        idle();
        // trim drops the trailing space that each recorder entry ends with.
        assertEquals("first:denied second:granted", outcome.toString().trim());
    }

    /**
     * Builds a callback that writes the given label, then its outcome, then a space.
     */
    private IPermissionSimpleCallback recorder(final String name) {
        return new IPermissionSimpleCallback() {
            @Override
            public void onPermissionsGranted() {
                outcome.append(name).append("granted ");
            }

            @Override
            public void onPermissionsDenied() {
                outcome.append(name).append("denied ");
            }
        };
    }

    private void setAllFilesAccess(int mode) {
        // The platform asks about the primary external storage and finds the app by its uid.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is recorded for OPSTR_MANAGE_EXTERNAL_STORAGE under this process's uid and the
        // app's package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    private Intent nextStarted() {
        // Takes the next activity intent started from the application; each call removes it, so it
        // is called once per started screen.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        // Runs every task now due on the paused main looper, where posted starts and callbacks
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
