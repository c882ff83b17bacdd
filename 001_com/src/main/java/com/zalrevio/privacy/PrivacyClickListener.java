package com.zalrevio.privacy;

import android.content.Context;
import android.view.View;

/**
 * A click that needs the privacy policy agreed. A tourist is sent to the guide page (with the
 * function's title) instead; a formal user's click reaches the subclass.
 * Subclasses override one of the click hooks; each hook by default hands on to the next, so the
 * one a subclass overrides runs exactly once per click.
 */
public abstract class PrivacyClickListener implements View.OnClickListener {

    private final Context context;
    private final String title;

    public PrivacyClickListener(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public PrivacyClickListener(View view, String title) {
        this(view == null ? null : view.getContext(), title);
    }

    @Override
    public final void onClick(View v) {
        if (PrivacyStateManager.isTouristMode()) {
            TouristsGuideActivity.start(context, title);
            return;
        }
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return;
        }
        onPrivacyClick(v);
    }

    protected void onPrivacyClick(View v) {
        onSafeClick(v);
    }

    protected void onSafeClick(View v) {
        onValidClick(v);
    }

    protected void onValidClick(View v) {
        onAllowedClick(v);
    }

    protected void onAllowedClick(View v) {
        onViewClick(v);
    }

    protected void onViewClick(View v) {
        doClick(v);
    }

    protected void doClick(View v) {
    }
}
