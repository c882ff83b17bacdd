// Stand-in for part of the CSJ/Pangle ads SDK (com.bytedance.sdk / com.bykv.vk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The "brush here" hint: a text that pulses while its animation plays. */
public class DynamicBrushMaskView extends FrameLayout {
    private final TextView text;

    public DynamicBrushMaskView(Context context) {
        super(context);
        text = new TextView(context);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setBrushText(String brushText) {
        text.setText(brushText);
    }

    public void playFirstAnimation() {
        text.animate().cancel();
        text.setAlpha(0.3f);
        text.animate().alpha(1f).setDuration(600L).start();
    }

    public void cancelAnimation() {
        text.animate().cancel();
        text.setAlpha(1f);
    }
}
