package com.zalrevio.privacy;

import android.content.Context;
import android.view.View;

/**
 * A click on a guide item shown to tourists: it opens the privacy guide for the given function.
 */
public class PrivacyGuideClickListener implements View.OnClickListener {

    private final Context context;
    private final String title;

    public PrivacyGuideClickListener(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        TouristsGuideActivity.start(context, title);
    }
}
