/*
 * Shows RenbeNia's privacy agreement dialogs on a FragmentActivity and presses their buttons. The
 * default flow is PmsPrivacyDialog, then PmsPrivacyWarningDialog after a refusal. With a custom
 * PrivacyUiConfig it is PmsPrivacyTabDialog, then the same warning. Each dialog is looked up by
 * tag after idling the paused main looper. The OnPrivacyCallback writes its outcome into a
 * StringBuilder that the tests compare as text.
 */
package com.galdetix.renbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

/** The privacy agreement dialog, its warning after a refusal, and the tab style. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivacyAgreementTest {

    private FragmentActivity activity;
    /**
     * Each callback appends a word, so a second call shows as the word twice, as in agreedagreed.
     */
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
        // A bare PrivacyConfig gives the default dialog with the default texts checked below.
        RenbeNia.showPrivacyAgreementIfNeeded(activity, config, callback);
        // The dialogs show their titles, the texts with the agreements' names, and labelled buttons.
        View policy = dialog(PmsPrivacyDialog.TAG).getView();
        assertEquals("隐私政策与用户协议", text(policy, R.id.pms_title_tv));
        assertTrue(text(policy, R.id.pms_privacy_content_tv).contains("请您仔细阅读《示例隐私政策》和《用户协议》"));
        assertEquals("同意", text(policy, R.id.pms_positive_btn));
        // Refusing the first dialog is expected to open the warning rather than call back
        // disagreed.
        dialog(PmsPrivacyDialog.TAG).getNegativeButton().performClick();
        View warning = dialog(PmsPrivacyWarningDialog.TAG).getView();
        assertTrue(text(warning, R.id.pms_privacy_warning_content_tv).contains("《示例隐私政策》和《用户协议》"));
        assertEquals("不同意并退出|同意", text(warning, R.id.pms_negative_btn) + "|" + text(warning, R.id.pms_positive_btn));
        // Agreeing in the warning counts as agreeing to the whole agreement.
        dialog(PmsPrivacyWarningDialog.TAG).getPositiveButton().performClick();

        assertEquals("agreed", outcome.toString());
        // The agreement is remembered, so the dialog is no longer needed. Yet
        // showPrivacyAgreementIfNeeded still calls onPrivacyAndProtocolAgreed straight away, which
        // doubles the outcome.
        assertFalse(RenbeNia.shouldShowPrivacyAgreement(activity, config));
        RenbeNia.showPrivacyAgreementIfNeeded(activity, config, callback);
        assertEquals("agreedagreed", outcome.toString());
    }

    @Test
    public void ownLookShowsTheTabStyleAndASecondRefusalIsReported() {
        PrivacyConfig config = new PrivacyConfig();
        config.privacyUIConfig = new PrivacyUiConfig();
        // about:blank gives the policy tab an empty page. The custom positiveText replaces the
        // default button label.
        config.privacyUIConfig.privacyPolicyUrl = "about:blank";
        config.privacyUIConfig.positiveText = "同意并继续";
        RenbeNia.showPrivacyAgreementWithUi(activity, config, callback);
        View tabs = dialog(PmsPrivacyTabDialog.TAG).getView();
        assertEquals("同意并继续", text(tabs, R.id.pms_positive_btn));
        TextView selected = tabs.findViewById(R.id.privacyTab);
        assertEquals("隐私政策", selected.getText().toString());
        // The privacy tab is the one selected at first, and its colour is compared as a full ARGB
        // int.
        assertEquals(0xff3097fd, selected.getCurrentTextColor());
        dialog(PmsPrivacyTabDialog.TAG).getNegativeButton().performClick();
        // Refusing both the tab dialog and the warning ends in disagreed, and the agreement is
        // still due next time.
        dialog(PmsPrivacyWarningDialog.TAG).getNegativeButton().performClick();

        assertEquals("disagreed", outcome.toString());
        assertTrue(RenbeNia.shouldShowPrivacyAgreement(activity, config));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Idles the looper first, because under the paused mode fragment transactions from showing or
     * clicking run only then. It also requires isViewReady, not just the fragment's presence.
     */
    private AbstractPmsDialog dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        AbstractPmsDialog dialog = (AbstractPmsDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " not shown", dialog != null && dialog.isViewReady());
        return dialog;
    }
}
