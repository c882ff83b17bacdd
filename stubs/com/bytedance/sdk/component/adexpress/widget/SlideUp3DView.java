// Stand-in for part of the CSJ/Pangle ads SDK (com.bytedance.sdk / com.bykv.vk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The "slide up" hint: a guide text that moves up while the hand animation plays. */
public class SlideUp3DView extends FrameLayout {
    private final TextView guide;

    public SlideUp3DView(Context context) {
        super(context);
        guide = new TextView(context);
        addView(guide, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setGuideText(String text) {
        guide.setText(text);
    }

    public void startHandAnimation() {
        guide.animate().cancel();
        guide.setTranslationY(0f);
        guide.animate().translationY(-getResources().getDisplayMetrics().density * 40).setDuration(800L).start();
    }

    public void cancelHandAnimation() {
        guide.animate().cancel();
        guide.setTranslationY(0f);
    }
}
