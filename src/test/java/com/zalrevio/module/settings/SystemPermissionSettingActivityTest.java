/*
 * One page is driven through two flows, with checks on Robolectric's queue of started intents. The
 * main looper's clock is advanced by hand, which shows exactly when the policy page opens after
 * confirmation.
 */
package com.zalrevio.module.settings;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.zalrevio.R;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.view.WeatherDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permissions and privacy page opens the system permission page, and revoking consent
 * asks first, then opens the privacy policy.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPermissionSettingActivityTest {

    @Test
    public void permissionRowOpensSystemPageAndRevokeOpensPolicyAfterConfirm() {
        SystemPermissionSettingActivity activity =
                Robolectric.buildActivity(SystemPermissionSettingActivity.class).setup().get();

        activity.findViewById(R.id.system_permission_item).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The system settings intent targets this app through a "package:" URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        activity.findViewById(R.id.revoke_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WeatherDialog && dialog.isShowing());
        // Advancing 1.5 seconds shows no delayed start is waiting while the dialog is unanswered.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull("nothing opens before the user confirms", shadowOf(activity).getNextStartedActivity());

        confirmButton(dialog).performClick();
        // After the confirm click, nothing opens at 999 ms.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // One more millisecond starts the policy page, so it opens exactly 1000 ms after the
        // click.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
    }

    /** The confirm button is the last of the dialog's two buttons. */
    private static View confirmButton(Dialog dialog) {
        // Starts from the dialog's content frame; its first child is the dialog layout, whose last
        // child is the button row.
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        ViewGroup buttons = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        return buttons.getChildAt(1);
    }
}
