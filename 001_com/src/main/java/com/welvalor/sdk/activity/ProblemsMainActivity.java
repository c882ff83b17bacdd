/*
 * Shows the common problems fetched from the feedback server as tappable rows above a feedback
 * form, and sends the form with the caller's extra info. start() packs the app name, extra info,
 * default content and default contact into intent extras, and onCreate reads them back.
 * loadProblems adds one row per answered problem; each row opens its link, trying the host's
 * handler first and the web view second, or toggles its answer. submit() checks the length and the
 * network, then sends and locks the button until done() runs on either answer.
 */
package com.welvalor.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvalor.sdk.FeedbackConfig;
import com.welvalor.sdk.FeedbackSdk;
import com.welvalor.sdk.R;
import com.welvalor.sdk.api.FeedbackApi;
import com.welvalor.sdk.api.FeedbackCallback;
import com.welvalor.sdk.base.BaseActivity2;
import com.welvalor.sdk.callback.ProblemLinkHandleListener;
import com.welvalor.sdk.utils.FeedbackUtils;
import com.welvalor.sdk.utils.RapidClickGuard;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The feedback entry: common problems with their answers, the feedback form, and the way to the
 * user's own feedback and its replies.
 */
public class ProblemsMainActivity extends BaseActivity2 {

    /**
     * Source type of feedback sent from this screen.
     */
    public static final int SOURCE_TYPE = 2;

    /**
     * Keys shared by start() and onCreate. The content and contact extras are put even when null,
     * and onCreate then leaves those inputs as the layout has them.
     */
    static final String EXTRA_APP_NAME = "extra_app_name";
    static final String EXTRA_INFO = "extra_info";
    static final String EXTRA_CONTENT = "extra_content";
    static final String EXTRA_CONTACT = "extra_contact";

    private static final long REQUEST_PROBLEMS = 8193L;
    private static final long REQUEST_SUBMIT = 8195L;

    private LinearLayout problemList;
    private EditText contentInput;
    private EditText contactInput;
    private TextView submitButton;
    private String extraInfo;
    /**
     * True from the moment a submission is sent until done() runs, so a second tap cannot send the
     * same text twice.
     */
    private boolean submitting;

    public static void start(Context context, String appName, String extraInfo, String content, String contact) {
        try {
            Intent intent = new Intent(context, ProblemsMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_APP_NAME, appName);
            intent.putExtra(EXTRA_INFO, extraInfo);
            intent.putExtra(EXTRA_CONTENT, content);
            intent.putExtra(EXTRA_CONTACT, contact);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_problems_main);
        // The translucent bar, the title layout's clip padding and the configured colour are
        // applied only when the host asked for an immersive status bar; otherwise the theme's bar
        // is left alone.
        if (FeedbackSdk.getInstance().isImmersiveStatusBar()) {
            setTranslucentStatusBar();
            setClipPaddingView(findViewById(R.id.feedback_problems_title_layout));
            setStatusBarColor(FeedbackSdk.getInstance().getStatusBarColor());
        }
        Intent intent = getIntent();
        extraInfo = intent.getStringExtra(EXTRA_INFO);
        String appName = intent.getStringExtra(EXTRA_APP_NAME);
        // With an app name, the title becomes the string resource formatted with it; without one,
        // the layout's title stays.
        if (!TextUtils.isEmpty(appName)) {
            ((TextView) findViewById(R.id.feedback_problems_title)).setText(
                    getString(R.string.feedback_problems_title_of, appName));
        }
        findViewById(R.id.feedback_problems_back).setOnClickListener(v -> finish());
        findViewById(R.id.feedback_problems_mine).setOnClickListener(v -> FeedbackMineActivity.start(this, false));

        FeedbackConfig config = FeedbackConfig.getInstance();
        problemList = findViewById(R.id.feedback_problems_list);
        contentInput = findViewById(R.id.feedback_problems_content);
        contactInput = findViewById(R.id.feedback_problems_contact);
        submitButton = findViewById(R.id.feedback_problems_submit);
        contentInput.setHint(config.getContentHint());
        contactInput.setHint(config.getContactHint());
        TextView contactTitle = findViewById(R.id.feedback_problems_contact_title);
        // An empty configured title keeps the layout's text, so provideContactUsSectionTitleString
        // only changes the title when it yields a non-empty string.
        if (!TextUtils.isEmpty(config.getContactUsTitle())) {
            contactTitle.setText(config.getContactUsTitle());
        }
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (content != null) {
            contentInput.setText(content);
        }
        String contact = intent.getStringExtra(EXTRA_CONTACT);
        if (contact != null) {
            contactInput.setText(contact);
        }
        submitButton.setOnClickListener(v -> submit());
        loadProblems();
    }

    private void loadProblems() {
        // Without a network the list stays empty, and this screen does not fetch it again.
        if (!FeedbackUtils.isNetworkAvailable(this)) {
            return;
        }
        FeedbackApi.getProblems(this, REQUEST_PROBLEMS, new FeedbackCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                // The answer is posted to the main thread and may arrive after the user has left;
                // rows are not added to a closing screen.
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray data = json.optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject problem = data.optJSONObject(i);
                        // Entries without a title are skipped; a missing answer or link becomes an
                        // empty string through optString.
                        if (problem != null && !TextUtils.isEmpty(problem.optString("title"))) {
                            addProblem(problem.optString("title"), problem.optString("answer"), problem.optString("link"));
                        }
                    }
                } catch (Exception e) {
                    // A malformed answer keeps the rows added before the failing entry.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(long requestId, Throwable error) {
            }
        });
    }

    /**
     * A problem with a link opens it; one with an answer shows or hides the answer on each tap.
     */
    private void addProblem(String title, final String answer, final String link) {
        View row = LayoutInflater.from(this).inflate(R.layout.feedback_item_problem, problemList, false);
        ((TextView) row.findViewById(R.id.feedback_problem_title)).setText(title);
        final TextView answerView = row.findViewById(R.id.feedback_problem_answer);
        answerView.setText(answer);
        // The link wins over the answer: a row that has both opens the link, and its answer never
        // toggles.
        row.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(link)) {
                openLink(title, link);
            } else if (!TextUtils.isEmpty(answer)) {
                answerView.setVisibility(answerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        problemList.addView(row);
    }

    private void openLink(String title, String link) {
        ProblemLinkHandleListener listener = FeedbackSdk.getInstance().getLinkCallback();
        boolean handled = false;
        // The host's listener returns true when it handled the link. False, a thrown exception or
        // no listener falls back to the SDK's web view, which itself ignores non-http(s) links.
        if (listener != null) {
            try {
                handled = listener.onHandle(this, link);
            } catch (Exception ignore) {
            }
        }
        if (!handled) {
            FeedBackWebViewActivity.start(this, title, link);
        }
    }

    private void submit() {
        if (submitting || RapidClickGuard.isRapidClick()) {
            return;
        }
        String content = contentInput.getText().toString().trim();
        // The minimum is at least 1, so empty or whitespace-only text is not sent even when the
        // configured minimum is 0. For example, with a minimum of 10, "  too short " trims to 9
        // characters and is refused with a toast naming 10.
        int minLength = Math.max(1, FeedbackConfig.getInstance().getContentMinLength());
        if (content.length() < minLength) {
            showToast(getString(R.string.feedback_problems_too_short, minLength));
            return;
        }
        if (!FeedbackUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.feedback_problems_no_network));
            return;
        }
        // Locked before the request so that taps during the call are ignored; both callbacks go
        // through done() to unlock.
        submitting = true;
        submitButton.setEnabled(false);
        String contact = contactInput.getText().toString().trim();
        FeedbackApi.submitFeedback(this, content, contact, extraInfo, SOURCE_TYPE, REQUEST_SUBMIT, new FeedbackCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                // The code stays -1 when the answer is not JSON, so an unreadable answer counts as
                // a failure and shows the generic message.
                int code = -1;
                String message = null;
                try {
                    JSONObject json = new JSONObject(result);
                    code = json.optInt("code");
                    message = json.optString("message");
                } catch (Exception ignore) {
                }
                if (code == FeedbackApi.CODE_SUCCESS) {
                    // Only a successful submission clears the content; the contact is kept for the
                    // next one.
                    contentInput.setText("");
                    done(getString(R.string.feedback_problems_submitted));
                } else {
                    done(TextUtils.isEmpty(message) ? getString(R.string.feedback_problems_submit_failed) : message);
                }
            }

            @Override
            public void onFailure(long requestId, Throwable error) {
                done(getString(R.string.feedback_problems_submit_failed));
            }
        });
    }

    private void done(String toast) {
        submitting = false;
        submitButton.setEnabled(true);
        showToast(toast);
    }
}
