package com.zalrevio.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A document title in the consent text: drawn in the link colour without underline; a click
 * tells the dialog's listener which document was asked for.
 */
public class PolicyClickableSpan extends ClickableSpan {

    private final int linkType;
    private final int color;
    private final IPolicyClickListener listener;

    public PolicyClickableSpan(int linkType, int color, IPolicyClickListener listener) {
        this.linkType = linkType;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(linkType);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
