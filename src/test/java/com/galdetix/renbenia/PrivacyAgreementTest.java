package com.galdetix.renbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyTabDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyWarningDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import pms.permission.core.dialog.config.PrivacyUiConfig;

/** Q1, Q6: the privacy agreement dialog, its warning after a refusal, and the tab style. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivacyAgreementTest {

    private FragmentActivity activity;
    private final StringBuilder outcome = new StringBuilder();
    private final OnPrivacyCallback callback = new OnPrivacyCallback() {
        @Override
        public void onPrivacyAndProtocolAgreed() {
            outcome.append("agreed");
        }

        @Override
        public void onPrivacyAndProtocolDisagreed() {
            outcome.append("disagreed");
        }
    };

    @Before
    public void setUp() {
        RenbeNia.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void agreeingAfterTheWarningStoresTheAgreement() {
        PrivacyConfig config = new PrivacyConfig();
        RenbeNia.showPrivacyAgreementIfNeeded(activity, config, callback);
        dialog(PmsPrivacyDialog.TAG).getNegativeButton().performClick();
        dialog(PmsPrivacyWarningDialog.TAG).getPositiveButton().performClick();

        assertEquals("agreed", outcome.toString());
        assertFalse(RenbeNia.shouldShowPrivacyAgreement(activity, config));
        RenbeNia.showPrivacyAgreementIfNeeded(activity, config, callback);
        assertEquals("agreedagreed", outcome.toString());
    }

    @Test
    public void ownLookShowsTheTabStyleAndASecondRefusalIsReported() {
        PrivacyConfig config = new PrivacyConfig();
        config.privacyUIConfig = new PrivacyUiConfig();
        config.privacyUIConfig.privacyPolicyUrl = "about:blank";
        RenbeNia.showPrivacyAgreementWithUi(activity, config, callback);
        dialog(PmsPrivacyTabDialog.TAG).getNegativeButton().performClick();
        dialog(PmsPrivacyWarningDialog.TAG).getNegativeButton().performClick();

        assertEquals("disagreed", outcome.toString());
        assertTrue(RenbeNia.shouldShowPrivacyAgreement(activity, config));
    }

    private AbstractPmsDialog dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        AbstractPmsDialog dialog = (AbstractPmsDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " not shown", dialog != null && dialog.isViewReady());
        return dialog;
    }
}
