/*
 * Drives the feedback screens end to end against a local HTTP feedback server. Feedback submitted
 * from the problems page is stored on the server, and a reply set there shows up in the "my
 * feedback" list; content below the minimum length never reaches the server. setUp saves the
 * server's URL and configures the manager before any activity is built. Results from background
 * work reach the views only when waitFor idles the main looper.
 */
package com.welvalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvalor.sdk.activity.FeedbackMineActivity;
import com.welvalor.sdk.activity.ProblemsMainActivity;
import com.welvalor.sdk.utils.PreferenceStore;
import com.welvalor.sdk.utils.RapidClickGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.server.FeedbackServer;

/** The feedback entry sends feedback to the server and "my feedback" lists it with its reply. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackFlowTest {

    /**
     * A fresh instance per test, so each test starts with an empty server; its app id and key are
     * the ones given to the config applier in setUp.
     */
    private final FeedbackServer server = new FeedbackServer("fb-app", "fb-key");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The URL is saved before the manager is initialized and before any activity is built.
        PreferenceStore.putString(app, "feedback_server_url", server.start());
        FeedbackManager.initFeedbackManager(app, false);
        // The minimum content length of 3 is what tooShortFeedbackIsNotSent relies on: its
        // one-character text gets the too-short toast.
        FeedbackConfigApplier.APPLIER().provideAppKey("fb-app", "fb-key").provideFeedbackContentMinInputLength(3);
        // The guard is static and reads the wall clock: a submit of the previous test must not count.
        ReflectionHelpers.setStaticField(RapidClickGuard.class, "lastClickTime", 0L);
    }

    @After
    public void stop() {
        // Stops the server after each test, since every test instance starts its own.
        server.stop();
    }

    @Test
    public void submittedFeedbackIsListedBackWithItsReply() throws Exception {
        // Entry goes through the manager, which starts the problems activity. The started intent
        // is taken from the application's shadow and built into a real activity, so its extras
        // come along.
        FeedbackManager.enterProblemActivity(app, "天气", "build 1", null, null);
        Intent entry = shadowOf(app).getNextStartedActivity();
        ProblemsMainActivity problems = Robolectric.buildActivity(ProblemsMainActivity.class, entry).setup().get();
        LinearLayout problemList = problems.findViewById(R.id.feedback_problems_list);
        // The problem list fills asynchronously; the test waits until it holds two children before
        // typing.
        waitFor(() -> problemList.getChildCount() == 2);

        ((EditText) problems.findViewById(R.id.feedback_problems_content)).setText("定位不准确");
        ((EditText) problems.findViewById(R.id.feedback_problems_contact)).setText("qq 10001");
        problems.findViewById(R.id.feedback_problems_submit).performClick();
        // The submit finishes off the main thread, so success is recognised by the submitted
        // toast, polled with the looper idled each round.
        waitFor(() -> problems.getString(R.string.feedback_problems_submitted).equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps what it received: the content typed above, and "build 1" from the entry
        // call as the extra info.
        FeedbackServer.Feedback kept = server.getFeedbacks().get(0);
        assertEquals("定位不准确", kept.content);
        assertEquals("build 1", kept.extraInfo);
        // The reply is set before the mine page is opened, so the list that page loads already
        // carries it.
        server.reply(kept.id, "已在新版本修复", "");

        problems.findViewById(R.id.feedback_problems_mine).performClick();
        Intent mine = shadowOf(problems).getNextStartedActivity();
        assertEquals(FeedbackMineActivity.class.getName(), mine.getComponent().getClassName());
        FeedbackMineActivity list = Robolectric.buildActivity(FeedbackMineActivity.class, mine).setup().get();
        ListView listView = list.findViewById(R.id.feedback_content_drop_down_list_view);
        // The list becomes visible once its data has loaded. The first row is then inflated
        // straight from the adapter, with no layout pass needed.
        waitFor(() -> listView.getVisibility() == View.VISIBLE);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("定位不准确", ((TextView) row.findViewById(R.id.feedback_item_content)).getText().toString());
        assertEquals("已在新版本修复", ((TextView) row.findViewById(R.id.feedback_item_reply)).getText().toString());
    }

    /** "my feedback" without any feedback has its title, says so, and its back button leaves. */
    @Test
    public void mineWithoutFeedbackSaysSoUnderItsTitle() throws Exception {
        // Built without an intent and with nothing submitted, so the load finds no feedback and
        // the empty layout appears.
        FeedbackMineActivity mine = Robolectric.buildActivity(FeedbackMineActivity.class).setup().get();
        View empty = mine.findViewById(R.id.feedback_mine_feedback_empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无反馈记录", ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
        ViewGroup title = mine.findViewById(R.id.feedback_title_top_layout);
        assertEquals("我的反馈", ((TextView) title.getChildAt(0)).getText().toString());
        title.findViewById(R.id.feedback_top_title_main).performClick();
        // Clicking the title's back view finishes the activity.
        assertTrue(mine.isFinishing());
    }

    @Test
    public void tooShortFeedbackIsNotSent() {
        // A plain intent is enough here because the length check answers before any request is
        // made.
        Intent entry = new Intent(app, ProblemsMainActivity.class);
        ProblemsMainActivity problems = Robolectric.buildActivity(ProblemsMainActivity.class, entry).setup().get();
        ((EditText) problems.findViewById(R.id.feedback_problems_content)).setText("卡");
        problems.findViewById(R.id.feedback_problems_submit).performClick();
        // The expected toast is formatted with the same minimum of 3, and the server's list stays
        // empty.
        assertEquals(problems.getString(R.string.feedback_problems_too_short, 3), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getFeedbacks().isEmpty());
    }

    /**
     * Polls for up to 30 s, sleeping 20 ms and then running pending main-looper tasks each round,
     * so work posted back from other threads runs. The last check fails with "timed out" if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
