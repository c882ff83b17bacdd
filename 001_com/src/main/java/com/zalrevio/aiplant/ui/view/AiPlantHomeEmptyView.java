/*
 * Builds the empty state of the plant home in code: a 120dp placeholder image, a centred two-line
 * hint and a 200 by 44dp add button, stacked vertically inside 24dp padding. The view keeps a
 * reference only to the button, and setOnAddClickListener hands the caller's listener to it.
 */
package com.zalrevio.aiplant.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aiplant.R;

/**
 * What the plant home shows before the user has any plant: a hint and the button that starts
 * adding one with a photo.
 */
public class AiPlantHomeEmptyView extends LinearLayout {

    /**
     * Kept so that a click listener can be set after construction; the image and hint are not
     * reachable afterwards.
     */
    private final TextView addButton;

    public AiPlantHomeEmptyView(Context context) {
        this(context, null);
    }

    public AiPlantHomeEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dp2px(24f);
        setPadding(padding, padding, padding, padding);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.ai_plant_image_placeholder);
        // Gives screen readers a label for an image that has no text.
        image.setContentDescription("植物");
        addView(image, new LayoutParams(DensityUtil.dp2px(120f), DensityUtil.dp2px(120f)));

        TextView hint = new TextView(context);
        hint.setText("还没有添加植物\n拍一张照片，AI帮你识别并制定养护计划");
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(0xFF666666);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 16dp separates the hint from the image, and 24dp separates the button from the hint
        // below.
        hintParams.topMargin = DensityUtil.dp2px(16f);
        addView(hint, hintParams);

        addButton = new TextView(context);
        addButton.setText("拍照添加植物");
        addButton.setGravity(Gravity.CENTER);
        addButton.setTextColor(0xFFFFFFFF);
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addButton.setBackgroundResource(R.drawable.ai_plant_button_bg);
        LayoutParams buttonParams = new LayoutParams(DensityUtil.dp2px(200f), DensityUtil.dp2px(44f));
        buttonParams.topMargin = DensityUtil.dp2px(24f);
        addView(addButton, buttonParams);
    }

    /**
     * A null listener clears any listener set before.
     */
    public void setOnAddClickListener(@Nullable OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }
}
