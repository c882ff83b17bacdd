/*
 * Drives PolicyWorkflow against a plain FragmentActivity and records what it reports. start runs
 * proceed, lets the main looper commit the dialog, and returns the PolicyGuideFragment it finds.
 * click taps a view inside that dialog and idles the looper again. Both workflow callbacks and the
 * agreed listener append to events, so each test asserts exactly which outcomes happened and in
 * what order.
 */
package com.zalrevio.homepage.main.workflow;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.repository.prefs.PrefsHelper;
import com.zalrevio.R;
import com.zalrevio.privacy.PolicyGuideFragment;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launch page's consent step: a first start asks, agreeing makes a formal user (the app is
 * switched to formal-user mode), refusing twice leaves a tourist, and once answered it is not
 * asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyWorkflowTest {

    /**
     * JUnit builds a new test instance for every test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void firstStart() {
        // The answer is kept in the preferences, which live as long as the process.
        PrefsHelper.getInstance().remove("privacy_policy_state");
    }

    /**
     * The agreed listener is static; clearing it keeps one test's callback from firing in a later
     * test.
     */
    @After
    public void tearDown() {
        PrivacyStateManager.setOnAgreedListener(null);
    }

    /**
     * Returns the first PolicyGuideFragment among the host's fragments, or null when none was
     * added, for example when the host is already finishing.
     */
    private PolicyGuideFragment start(FragmentActivity host) {
        new PolicyWorkflow(host, new PolicyWorkflowListener() {
            @Override
            public void onUserPolicyCompleted() {
                events.add("completed");
            }

            @Override
            public void onUserPolicyRefused() {
                events.add("refused");
            }
        }).proceed();
        // The fragment transaction commits only once the looper runs, so the search below needs
        // it.
        ShadowLooper.idleMainLooper();
        for (Object fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PolicyGuideFragment) {
                return (PolicyGuideFragment) fragment;
            }
        }
        return null;
    }

    private void click(PolicyGuideFragment dialog, int id) {
        // The buttons live in the fragment's dialog window, so they are looked up there.
        dialog.getDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void agreeingMakesAFormalUserAndIsAskedOnce() {
        // Registered before any tap, so the expected order is formal mode first, then completed.
        PrivacyStateManager.setOnAgreedListener(() -> events.add("formal mode"));
        assertTrue(PrivacyStateManager.needShowPolicy());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PolicyGuideFragment dialog = start(host);
        assertTrue(dialog.getDialog().isShowing());

        click(dialog, R.id.agree_button);
        assertEquals(List.of("formal mode", "completed"), events);
        assertTrue(PrivacyStateManager.isPrivacyAgreed());
        assertFalse(PrivacyStateManager.needShowPolicy());
        // Passes either while the fragment is still being removed or once its dialog is gone.
        assertTrue(dialog.isRemoving() || dialog.getDialog() == null);
    }

    @Test
    public void refusingTwiceLeavesATourist() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PolicyGuideFragment dialog = start(host);
        click(dialog, R.id.disagree_button);
        assertTrue(events.isEmpty());
        // The first refusal only relabels the button and reports nothing.
        assertEquals("仍不同意", ((TextView) dialog.getDialog().findViewById(R.id.disagree_button)).getText().toString());

        click(dialog, R.id.disagree_button);
        assertEquals(List.of("completed"), events);
        // After the second refusal the user is a tourist; the answer is still stored, so the
        // dialog is not shown again.
        assertTrue(PrivacyStateManager.isTouristMode());
        assertFalse(PrivacyStateManager.isPrivacyAgreed());
        assertFalse(PrivacyStateManager.needShowPolicy());
    }

    @Test
    public void aHostThatCannotShowTheDialogEndsRefused() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Finishing before proceed leaves a host that cannot show the dialog.
        host.finish();
        start(host);
        assertEquals(List.of("refused"), events);
        // Nothing is stored, so the next start asks again.
        assertTrue(PrivacyStateManager.needShowPolicy());
    }
}
