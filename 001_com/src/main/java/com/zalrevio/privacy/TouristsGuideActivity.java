/*
 * Opens a page that asks a tourist to agree to the policies before a closed function runs. Every
 * public starter hands a null context to start(Context, String), which does nothing unless the
 * user is a tourist, then finds a context to launch from and passes the title as an extra.
 * onViewInitialized reads the title back, sets the heading, and builds the body text with two
 * tappable policy links that open through PrivacyPolicyOpener. The agree button changes the stored
 * state before it posts the event carrying the title, so a receiver already sees a formal user;
 * cancel only closes the page.
 */
package com.zalrevio.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextProvider;
import com.zalrevio.R;
import com.zalrevio.event.EventHub;

/**
 * 游客模式引导页：a tourist who opens a function that needs personal data is asked to agree to
 * the privacy policy first. Agreeing makes the user a formal user (the app switches to formal-user
 * mode) and tells the function's page (by its title) through {@link EventHub.TouristsGuideEvent};
 * closing leaves the user a tourist.
 */
public class TouristsGuideActivity extends BaseActivity {

    /**
     * Intent extra under which start() stores the function's title and onViewInitialized reads it
     * back.
     */
    private static final String EXTRA_TITLE = "tourists_guide_title";
    /**
     * Colour of both policy links in the body text.
     */
    private static final int LINK_COLOR = Color.parseColor("#3097FD");

    /**
     * Title read from the launching intent; onAgree posts it so the page of that function can
     * react. It is null when no title was passed.
     */
    private String title;

    /**
     * The public starters all pass a null context, so start() always picks the top activity or the
     * application.
     */
    public static void start(String title) {
        start(null, title);
    }

    public static void launch(String title) {
        start(null, title);
    }

    public static void launchGuide(String title) {
        start(null, title);
    }

    public static void showGuide(String title) {
        start(null, title);
    }

    public static void open(String title) {
        start(null, title);
    }

    /**
     * Opens from the given activity, else from the activity on top, else from the application
     * in a new task. Only a tourist is guided.
     */
    static void start(Context context, String title) {
        // Callers need not check the state: for a user who has agreed or has not answered yet,
        // nothing opens.
        if (!PrivacyStateManager.isTouristMode()) {
            return;
        }
        // A context that is not an activity is replaced by the activity on top, so the page opens
        // in the current task.
        if (!(context instanceof Activity)) {
            context = AppStateMonitor.getInstance().getCurrentActivity();
        }
        // No activity on top: fall back to the application context.
        if (context == null) {
            context = AppContextProvider.getContext();
        }
        Intent intent = new Intent(context, TouristsGuideActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_tourists_guide;
    }

    @Override
    protected void onViewInitialized() {
        // A null or empty title makes the heading below use the general text instead of quoting
        // the title.
        title = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_TITLE);
        TextView titleView = findViewById(R.id.tv_tourists_guide_title);
        titleView.setText(TextUtils.isEmpty(title) ? "使用完整功能" : "使用“" + title + "”");
        TextView contentView = findViewById(R.id.tv_tourists_guide_content);
        contentView.setText(buildContent());
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the selection colour on a tap.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        findViewById(R.id.tv_tourists_guide_agree).setOnClickListener(v -> onAgree());
        findViewById(R.id.tv_tourists_guide_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void performDataRequest() {
    }

    private CharSequence buildContent() {
        String privacy = "《隐私政策》";
        String agreement = "《用户协议》";
        SpannableStringBuilder builder = new SpannableStringBuilder("游客模式下仅能使用部分功能，该功能需要您阅读并同意")
                .append(agreement).append("和").append(privacy).append("后使用。");
        // Only link taps are used here; agreeing goes through the agree button, so the other hooks
        // are empty.
        IPolicyClickListener links = new IPolicyClickListener() {
            @Override
            public void onPositiveClick(boolean agreed) {
            }

            @Override
            public void onLinkClick(int linkType) {
                PrivacyPolicyOpener.openLink(TouristsGuideActivity.this, linkType);
            }

            @Override
            public void onError() {
            }
        };
        // Each bracketed name occurs once in the built text, so indexOf finds the span's range;
        // link type 1 opens the user agreement and type 0 the privacy policy, following
        // PrivacyPolicyOpener.
        int agreementStart = builder.toString().indexOf(agreement);
        builder.setSpan(new PolicyClickableSpan(1, LINK_COLOR, links), agreementStart,
                agreementStart + agreement.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privacyStart = builder.toString().indexOf(privacy);
        builder.setSpan(new PolicyClickableSpan(0, LINK_COLOR, links), privacyStart,
                privacyStart + privacy.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void onAgree() {
        // agree() comes first so the event's receiver finds a formal user; on the first agreement
        // it also runs the listener that switches the app to formal-user mode.
        PrivacyStateManager.agree();
        EventBus.getInstance().post(new EventHub.TouristsGuideEvent(title));
        // Closing after agreeing keeps Back from returning to a guide that no longer applies.
        finish();
    }
}
