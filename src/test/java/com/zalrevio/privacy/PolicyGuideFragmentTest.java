/*
 * Tests the consent dialog under Robolectric by showing a fresh dialog in a bare FragmentActivity,
 * clicking its buttons and checking what its listener recorded. Agreeing records true at once. The
 * first refusal records nothing, and swaps the text for a retention notice and the button for
 * 仍不同意. Only the second refusal records false.
 */
package com.zalrevio.privacy;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalrevio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PolicyGuideFragmentTest {

    /**
     * Records the dialog's answers; static because the listener travels serialized in the
     * arguments.
     */
    static final List<Object> answers = new ArrayList<>();

    /**
     * Each callback is recorded as a value of its own kind so assertions can tell them apart: a
     * Boolean for the buttons, "link" plus the type for links (type 2 becomes "link2"), and
     * "error" for failures.
     */
    static class Answers implements IPolicyClickListener {
        @Override
        public void onPositiveClick(boolean agreed) {
            answers.add(agreed);
        }

        @Override
        public void onLinkClick(int linkType) {
            answers.add("link" + linkType);
        }

        @Override
        public void onError() {
            answers.add("error");
        }
    }

    private PolicyGuideFragment dialog;

    @Before
    public void show() {
        // The list outlives each test instance, so it is cleared first to keep an earlier test's
        // answers out.
        answers.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = PolicyGuideFragment.newInstance(new Answers());
        dialog.show(activity.getSupportFragmentManager(), "policy");
        // Idling runs the pending fragment transaction, so the dialog exists before view() asks
        // for it.
        ShadowLooper.idleMainLooper();
    }

    private TextView view(int id) {
        // Views are looked up in the dialog's own window, since they are not part of the
        // activity's layout.
        return dialog.getDialog().findViewById(id);
    }

    @Test
    public void agreeAnswersTrue() {
        assertTrue(view(R.id.content_text).getText().toString().contains("《隐私政策》"));
        view(R.id.agree_button).performClick();
        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0));
    }

    @Test
    public void firstRefusalShowsRetentionNoticeSecondAnswersFalse() {
        view(R.id.disagree_button).performClick();
        // The first refusal must not reach the listener at all.
        assertTrue(answers.isEmpty());
        assertTrue(view(R.id.content_text).getText().toString().startsWith("如果您不同意"));
        assertEquals("仍不同意", view(R.id.disagree_button).getText().toString());
        view(R.id.disagree_button).performClick();
        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0));
    }
}
