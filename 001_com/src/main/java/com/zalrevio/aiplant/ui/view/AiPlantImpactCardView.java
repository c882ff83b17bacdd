/*
 * Shows one impact as a padded card with a title and a description. Both TextViews are created
 * once in the constructor and refilled by each bindData, so the same view can be bound again.
 */
package com.zalrevio.aiplant.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiplant.R;
import com.zalrevio.aiplant.api.model.DTOAiPlantDetailInfo;

/**
 * One impact on the plant's growth: its title (green when it helps, orange when it harms) and its
 * description.
 */
public class AiPlantImpactCardView extends LinearLayout {

    private final TextView titleView;
    private final TextView descView;

    public AiPlantImpactCardView(Context context) {
        this(context, null);
    }

    public AiPlantImpactCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.ai_plant_card_bg);
        int padding = DensityUtil.dp2px(12f);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The description colour is fixed here; only the title colour changes per bind.
        descView.setTextColor(0xFF666666);
        addView(titleView);
        addView(descView);
    }

    /**
     * negative selects only the title colour. A null impact clears both texts and hides the
     * description. An empty description is hidden as well, so the card shrinks to its title.
     */
    public void bindData(@Nullable DTOAiPlantDetailInfo.DTOImpact impact, boolean negative) {
        titleView.setTextColor(negative ? 0xFFFF6A3D : 0xFF19C37D);
        titleView.setText(impact == null ? "" : StringUtil.nullToEmpty(impact.getTitle()));
        String desc = impact == null ? null : impact.getDesc();
        descView.setText(StringUtil.nullToEmpty(desc));
        descView.setVisibility(StringUtil.isNotEmpty(desc) ? VISIBLE : GONE);
    }
}
