/*
 * Builds the home page's assistant entry in code: an outer vertical layout with 10dp padding on
 * three sides holds a white card with 12dp rounded corners, a title and a hint line. Tapping the
 * card goes through PrivacyClickListener with the label "首页AI助手", and its onPrivacyClick starts
 * AIAssistActivity for the area AreaModel marks as selected.
 */
package com.zalrevio.homepage.adapter.aiassist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.aiassist.AIAssistActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.privacy.PrivacyClickListener;

/**
 * The home card that opens the AI weather assistant for the selected city.
 */
public class HomeAiAssistEntryView extends LinearLayout {

    public HomeAiAssistEntryView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        // Sizes are dp values multiplied by the screen density, so at density 3 the 10dp margin is
        // 30px.
        int margin = (int) (10 * density);
        setPadding(margin, margin, margin, 0);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(VERTICAL);
        card.setPadding((int) (16 * density), (int) (14 * density), (int) (16 * density), (int) (14 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        card.setBackground(background);

        TextView title = new TextView(context);
        title.setText("AI天气助手");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setTextColor(Color.parseColor("#FF222222"));
        card.addView(title);

        TextView hint = new TextView(context);
        hint.setText("问问今天穿什么、要不要带伞");
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hint.setTextColor(Color.parseColor("#99222222"));
        hint.setGravity(Gravity.START);
        card.addView(hint);
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        card.setOnClickListener(new PrivacyClickListener(context, "首页AI助手") {
            @Override
            protected void onPrivacyClick(android.view.View v) {
                // The selected area is read at tap time, not when the view is built, so a city
                // chosen after construction is picked up without rebuilding the card.
                AIAssistActivity.start(AreaModel.getInstance().getSelectedArea());
            }
        });
    }
}
