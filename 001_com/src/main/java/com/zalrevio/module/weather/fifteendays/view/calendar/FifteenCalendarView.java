/*
 * Shows one day's almanac card on the fifteen-day page. bindData hides the whole view when the
 * DTODailyCalendar fails DTOBaseModel.isValidate; otherwise it stores the calendar and fills the
 * text views. onInitializeCompleted inflates one of two bindings depending on the platform, and on
 * the Bf platform it strips the shadow layout's side margins, corners and side shadows. A tap is
 * always passed to ClickUtil.trackClick. Once a calendar with a valid click event is stored, the
 * tap also logs a statistics event and is handed to that click event.
 */
package com.zalrevio.module.weather.fifteendays.view.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melvinex.core.statistics.StatisticsEvent;
import com.melvinex.core.statistics.StatisticsManager;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFifteenCalendarBinding;
import com.zalrevio.databinding.ViewFifteenCalendarWptqBinding;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyCalendar;
import com.zalrevio.view.SafeShadowLayout;

/**
 * 15日详情页的日历view
 */
public class FifteenCalendarView extends BaseFrameLayout {

    /**
     * Holds the last calendar that bindData accepted, and onCalendarClick reads it. It stays null
     * until the first valid bind, and a later invalid bind hides the view without clearing it.
     */
    private DTODailyCalendar dailyCalendar;

    //region view
    private TextView lunarText;
    private TextView solarText;
    private TextView solarTermText;
    private TextView festivalText;
    private TextView suitText;
    private TextView avoidText;
    private SafeShadowLayout shadowLayout;
    //endregion view

    public FifteenCalendarView(Context context) {
        super(context);
    }

    public FifteenCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        // The layout comes from the binding inflated in onInitializeCompleted.
        return 0;
    }

    @Override
    protected void onInitializeCompleted(final View root) {
        // Both branches fill the same seven fields and differ only in the inflated layout.
        // Inflating with attachToRoot set to true adds that layout as a child of this view.
        if (TQPlatform.isWptq()) {
            ViewFifteenCalendarWptqBinding binding = ViewFifteenCalendarWptqBinding.
                    inflate(getLayoutInflater(), this, true);
            lunarText = binding.tvLunar;
            solarText = binding.tvSolar;
            solarTermText = binding.tvSolarTerm;
            festivalText = binding.tvFestival;
            suitText = binding.tvSuit;
            avoidText = binding.tvAvoid;
            shadowLayout = binding.shadowLayout;
        } else {
            ViewFifteenCalendarBinding binding = ViewFifteenCalendarBinding.
                    inflate(getLayoutInflater(), this, true);
            lunarText = binding.tvLunar;
            solarText = binding.tvSolar;
            solarTermText = binding.tvSolarTerm;
            festivalText = binding.tvFestival;
            suitText = binding.tvSuit;
            avoidText = binding.tvAvoid;
            shadowLayout = binding.shadowLayout;
        }
        // bf样式下去掉左右边距、圆角和左右阴影
        if (TQPlatform.isBf()) {
            // The cast requires the shadow layout's parent to supply MarginLayoutParams, and the
            // margins are changed on that existing params object.
            MarginLayoutParams params = (MarginLayoutParams) shadowLayout.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            shadowLayout.setCornerRadius(0);
            shadowLayout.setShadowHiddenLeft(true);
            shadowLayout.setShadowHiddenRight(true);
        }

        // The listener sits on this whole view, so a tap on any child that does not consume clicks
        // reaches onCalendarClick.
        setOnClickListener(this::onCalendarClick);
    }

    /**
     * 添加点击统计并处理日历的点击事件
     */
    private void onCalendarClick(View v) {
        ClickUtil.trackClick(v);
        // A tap forwards and reports statistics only once a calendar with a valid click event has
        // been bound. Before bindData has run, a tap reaches trackClick and nothing else.
        if (DTOBaseModel.isValidate(dailyCalendar) && DTOBaseModel
                .isValidate(dailyCalendar.getClickEvent())) {
            // The event is logged before the click is handled, and both happen only when the check
            // above passes.
            StatisticsManager.onEvent(new StatisticsEvent()
                    .setEventType("click")
                    .setModule("perpetualCalendar")
                    .setPage("dailyWeatherPage")
                    .setPosition("showMore"));
            dailyCalendar.getClickEvent().handleClick();
        }
    }

    /**
     * 日历绑定
     */
    private void bindCalendar(DTODailyCalendar calendar) {
        // An invalid calendar leaves every view as the previous bind left it; bindData already
        // rejects this case before calling.
        if (!DTOBaseModel.isValidate(calendar)) {
            return;
        }

        if (StringUtil.isAllNotEmpty(calendar.getLunar())) {
            // The typeface is loaded from the assets on every bind that has lunar text. If loading
            // throws, the error is printed and the text is still set in the view's current
            // typeface.
            try {
                lunarText.setTypeface(Typeface.createFromAsset(lunarText.getContext()
                        .getAssets(), "tq_songti.ttf"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            lunarText.setText(calendar.getLunar());
            lunarText.setVisibility(VISIBLE);
        } else {
            lunarText.setVisibility(GONE);
        }

        String solar = calendar.getSolar();
        if (StringUtil.isAllNotEmpty(solar)) {
            solarText.setText(solar);
            solarText.setVisibility(VISIBLE);
        } else {
            solarText.setVisibility(GONE);
        }

        // The remaining four views are null-checked. Each optional row is shown or hidden on every
        // bind, so a value missing from the new calendar hides text left over from an earlier one.
        if (solarTermText != null) {
            if (StringUtil.isAllNotEmpty(calendar.getSolarTerm())) {
                solarTermText.setText(calendar.getSolarTerm());
                solarTermText.setVisibility(VISIBLE);
            } else {
                solarTermText.setVisibility(GONE);
            }
        }
        if (festivalText != null) {
            if (StringUtil.isAllNotEmpty(calendar.getFestival())) {
                festivalText.setText(calendar.getFestival());
                festivalText.setVisibility(VISIBLE);
            } else {
                festivalText.setVisibility(GONE);
            }
        }

        // The suit and avoid rows are never hidden: a null or empty value shows the placeholder
        // text, because TextUtils.isEmpty treats both cases the same way.
        if (suitText != null) {
            if (TextUtils.isEmpty(calendar.getSuit())) {
                suitText.setText("无");
            } else {
                suitText.setText(calendar.getSuit());
            }
        }

        if (avoidText != null) {
            if (TextUtils.isEmpty(calendar.getAvoid())) {
                avoidText.setText("无");
            } else {
                avoidText.setText(calendar.getAvoid());
            }
        }
    }

    /**
     * 对象绑定
     */
    public void bindData(DTODailyCalendar calendar) {
        if (!DTOBaseModel.isValidate(calendar)) {
            setVisibility(GONE);
            return;
        }

        // Visibility is set back to VISIBLE here, because an earlier invalid bind may have set it
        // to GONE; for example, bindData(null) followed by bindData(valid) shows the card again.
        setVisibility(VISIBLE);
        dailyCalendar = calendar;
        bindCalendar(calendar);
    }

}
