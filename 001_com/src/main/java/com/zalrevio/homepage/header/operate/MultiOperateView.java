/*
 * Builds the quick-entry row in code: showEntries fills it from the support flag, and
 * updateVisibility shows the row only when it has an entry and is not suppressed.
 * setSupportAroundWeather only stores the flag, so it takes effect at the next showEntries, while
 * suppression takes effect at once.
 */
package com.zalrevio.homepage.header.operate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.map.WeatherMapActivity;

/**
 * The header's row of quick entries. It shows the "周边天气" entry (the weather map around the
 * city) where the city supports it; the row is hidden while another banner takes its place.
 */
public class MultiOperateView extends LinearLayout {

    private boolean supportAroundWeather;
    private boolean visibilitySuppressed;
    private boolean hasEntries;

    public MultiOperateView(Context context) {
        this(context, null);
    }

    public MultiOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setSupportAroundWeather(boolean support) {
        this.supportAroundWeather = support;
    }

    /**
     * While suppressed the row stays hidden whatever its entries.
     */
    public void setVisibilitySuppressed(boolean suppressed) {
        this.visibilitySuppressed = suppressed;
        updateVisibility();
    }

    /**
     * Rebuilds the entries: the around-weather entry when supported.
     */
    void showEntries() {
        // Old views are cleared first, so repeated refreshes never stack two entries.
        removeAllViews();
        hasEntries = false;
        if (supportAroundWeather) {
            addView(createEntry("周边天气"));
            hasEntries = true;
        }
        updateVisibility();
    }

    void clearEntries() {
        removeAllViews();
        hasEntries = false;
        updateVisibility();
    }

    private TextView createEntry(String title) {
        float density = getResources().getDisplayMetrics().density;
        TextView entry = new TextView(getContext());
        entry.setText(title);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        entry.setTextColor(Color.parseColor("#FF222222"));
        // The padding is 10dp in pixels, e.g. 30px horizontally and 15px vertically at density 3.
        int padding = (int) (10 * density);
        entry.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CCFFFFFF"));
        background.setCornerRadius(14 * density);
        entry.setBackground(background);
        // The tap reads the selected city at click time, not at build time, so the entry follows
        // city changes without a rebuild.
        entry.setOnClickListener(v -> WeatherMapActivity.startWithScene(null, AreaModel.getInstance().getSelectedArea()));
        return entry;
    }

    private void updateVisibility() {
        // Example: a row with an entry that is suppressed is GONE, and a cleared row stays GONE
        // even after the suppression ends.
        setVisibility(hasEntries && !visibilitySuppressed ? VISIBLE : GONE);
    }
}
