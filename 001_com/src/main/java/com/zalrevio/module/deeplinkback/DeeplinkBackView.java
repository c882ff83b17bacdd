/*
 * A dark pill-shaped label that shows the back target's text. The constructor sets all styling
 * once, and setData only changes the text, which is blank when no config is given.
 */
package com.zalrevio.module.deeplinkback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.midware.config.ActiveBackConfig;

/**
 * 返回来源应用按钮：a small pill at the left edge that names the app the user came from.
 */
public class DeeplinkBackView extends AppCompatTextView {

    public DeeplinkBackView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int horizontal = DensityUtil.dp2px(10f);
        int vertical = DensityUtil.dp2px(5f);
        setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        // The value is ARGB, so the high byte 0xCC makes the dark gray partly see-through.
        background.setColor(0xCC333333);
        // Radii come in x/y pairs clockwise from top-left, so the left corners stay square and the
        // right ones are rounded, fitting a view flush with the left edge.
        background.setCornerRadii(new float[]{0, 0, 100, 100, 100, 100, 0, 0});
        setBackground(background);
    }

    public void setData(ActiveBackConfig config) {
        // A null config clears the text, so the previous target's name does not stay on screen.
        setText(config == null ? "" : "‹ " + config.getBackContent());
    }
}
