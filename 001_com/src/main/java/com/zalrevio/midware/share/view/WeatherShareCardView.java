package com.zalrevio.midware.share.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.midware.share.ShareHelper;

/**
 * The card image of a mini program share: the city, one large value and a line of detail, drawn
 * at the card's 5:4 size and saved as an image. Each share view fills the texts and the card's
 * title from the weather.
 */
abstract class WeatherShareCardView extends LinearLayout {

    private static final int CARD_WIDTH = 500;
    private static final int CARD_HEIGHT = 400;

    private final TextView cityText;
    private final TextView valueText;
    private final TextView detailText;
    private String shareTitle;

    WeatherShareCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#2F7BEA"));
        cityText = addText(24, false);
        valueText = addText(64, true);
        detailText = addText(22, false);
    }

    private TextView addText(int sizePx, boolean bold) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        textView.setGravity(Gravity.CENTER);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    void bind(String city, String value, String detail, String title) {
        cityText.setText(city);
        valueText.setText(value);
        detailText.setText(detail);
        shareTitle = title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * Draws the card at its size and saves it; null when saving fails.
     */
    public String getShareImgPath() {
        measure(View.MeasureSpec.makeMeasureSpec(CARD_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(CARD_HEIGHT, View.MeasureSpec.EXACTLY));
        layout(0, 0, CARD_WIDTH, CARD_HEIGHT);
        return ShareHelper.saveViewAsImage(getContext(), this, false);
    }

    static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * The forecast day of the server's date; the first day when none matches.
     */
    static OneDayWeather today(DTOWeather weather) {
        if (weather == null || CollectionUtil.isEmpty(weather.getDays())) {
            return null;
        }
        long now = weather.getServerTime() > 0 ? weather.getServerTime() : System.currentTimeMillis();
        for (OneDayWeather day : weather.getDays()) {
            if (day != null && DateUtil.isSameDay(day.getTimeMill(), now)) {
                return day;
            }
        }
        return weather.getDays().get(0);
    }
}
