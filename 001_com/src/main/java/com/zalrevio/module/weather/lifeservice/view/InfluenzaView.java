/*
 * Builds a vertical flu card from two child views, each as wide as the card, with the header above
 * the week view. bindData hands one DTOInfluenza to both children. The children are created once
 * in the constructor, so bindData can be called again with new data without rebuilding the layout.
 */
package com.zalrevio.module.weather.lifeservice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.module.member.influenza.view.InfluenzaHeaderView;
import com.zalrevio.module.member.influenza.view.InfluenzaWeekView;

/**
 * The flu card of the life-services tab: today's flu level over the week's levels.
 */
public class InfluenzaView extends LinearLayout {

    private final InfluenzaHeaderView headerView;
    private final InfluenzaWeekView weekView;

    public InfluenzaView(Context context) {
        // Delegates so that both construction paths add the same two children.
        this(context, null);
    }

    public InfluenzaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new InfluenzaHeaderView(context);
        weekView = new InfluenzaWeekView(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(DTOInfluenza influenza) {
        // Both children get the same object and nothing here checks it for null, so what a null
        // does depends on their setData.
        headerView.setData(influenza);
        weekView.setData(influenza);
    }
}
