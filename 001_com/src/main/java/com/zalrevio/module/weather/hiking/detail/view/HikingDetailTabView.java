/*
 * A MagicIndicator tab title with day, date and status labels inflated from one layout. The
 * indicator calls `onSelected` and `onDeselected` to switch between two fixed styles. Both styles
 * and `setLevel` refresh the status badge from the shared `level` field, which shows a rounded,
 * level-coloured label only for levels `HikingIconHelper` accepts. The enter and leave callbacks
 * do nothing, so the style changes at once instead of blending during a swipe.
 */
package com.zalrevio.module.weather.hiking.detail.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingFormatter;
import com.zalrevio.module.weather.hiking.detail.schedule.HikingIconHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class HikingDetailTabView extends FrameLayout implements IPagerTitleView {

    private TextView dateView;
    private TextView dayView;
    private TextView statusView;
    private View tabBackground;
    /**
     * Starts at 0 until `setLevel` is called; whether 0 shows a badge depends on
     * `HikingIconHelper.isValidLevel`.
     */
    private int level;

    /**
     * Inflates and applies the unselected style at construction, so every tab starts unselected.
     */
    public HikingDetailTabView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Shows the tab background, enlarges the day label to 17dip and bolds it, and bolds the date
     * with a stronger text colour.
     */
    private void applySelectedStyle() {
        if (tabBackground != null) {
            tabBackground.setVisibility(VISIBLE);
        }
        if (dayView != null) {
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
            dayView.setTypeface(null, Typeface.BOLD);
        }
        if (dateView != null) {
            dateView.setTextColor(0x99000000);
            dateView.setTypeface(null, Typeface.BOLD);
        }
        updateStatusLabel();
    }

    /**
     * Mirror of the selected style: background hidden, day label at 16dip, and default typefaces.
     */
    private void applyUnselectedStyle() {
        if (tabBackground != null) {
            tabBackground.setVisibility(GONE);
        }
        if (dayView != null) {
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            dayView.setTypeface(Typeface.DEFAULT);
        }
        if (dateView != null) {
            dateView.setTextColor(0x80000000);
            dateView.setTypeface(Typeface.DEFAULT);
        }
        updateStatusLabel();
    }

    /**
     * The fields are null-checked elsewhere because `findViewById` returns null when the layout
     * lacks an id.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hiking_detail_tab, this, true);
        tabBackground = findViewById(R.id.v_tab_bg);
        dayView = findViewById(R.id.tv_tab_day);
        dateView = findViewById(R.id.tv_tab_date);
        statusView = findViewById(R.id.tv_tab_status);
        applyUnselectedStyle();
    }

    /**
     * Builds a fresh drawable each time with a 10dp corner radius converted to pixels. An invalid
     * level makes the badge INVISIBLE rather than GONE, so its space stays and tabs with and
     * without a badge line up.
     */
    private void updateStatusLabel() {
        if (statusView == null) {
            return;
        }
        if (HikingIconHelper.isValidLevel(level)) {
            statusView.setVisibility(VISIBLE);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(DensityUtil.dpToPx(10.0F));
            background.setColor(HikingFormatter.getLevelColor(level));
            statusView.setBackground(background);
            statusView.setText(HikingIconHelper.getLevelLabel(level));
        } else {
            statusView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        applyUnselectedStyle();
    }

    /**
     * Intentionally empty, as is `onLeave`; no transition is animated.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        applySelectedStyle();
    }

    /**
     * A null label is shown as empty text, as in `setDayLabel`.
     */
    public void setDateLabel(String dateLabel) {
        if (dateView != null) {
            dateView.setText(dateLabel == null ? "" : dateLabel);
        }
    }

    public void setDayLabel(String dayLabel) {
        if (dayView != null) {
            dayView.setText(dayLabel == null ? "" : dayLabel);
        }
    }

    /**
     * Refreshes the badge at once, so it works whether or not the tab is selected.
     */
    public void setLevel(int level) {
        this.level = level;
        updateStatusLabel();
    }
}
