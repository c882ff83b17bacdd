/*
 * Builds a vertical column in code: a single-line bold tip text above a monthly rain and
 * temperature graph, sized and colored by A/B test groups and large-text settings. The children
 * are created once in the constructor chain, while bindData later supplies the tip and the graph
 * points, or hides the column when the model is invalid. Moves on the graph are forwarded through
 * its move listener to an analytics report.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOMonthRainTempInfo;

/**
 * 月降水气温提示文字与月折线图
 */
public class HistoryTrendMonthWeatherView extends LinearLayout {

    /**
     * Both children are created in initViews; bindData still null-checks them before use.
     */
    private TextView tipsText;
    private HistoryTrendMonthGraphView graphView;

    public HistoryTrendMonthWeatherView(Context context) {
        this(context, null);
    }

    public HistoryTrendMonthWeatherView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so the children are built once per
     * instance whichever constructor is used.
     */
    public HistoryTrendMonthWeatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tipsText = new TextView(getContext());
        tipsText.setTextColor(getHintTextColor());
        tipsText.setSingleLine(true);
        // YbGroupA left-aligns the tip with 20dp side padding; every other case centers it with
        // 10dp.
        tipsText.setGravity(AbTestManager.isAitqYbGroupA() ? Gravity.START : Gravity.CENTER);
        int horizontalPadding = DensityUtil.dp2px(AbTestManager.isAitqYbGroupA() ? 20.f : 10);
        tipsText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getHintTextSize());
        tipsText.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only GroupA gets the larger 25dp top gap; YbGroupA and the default layout use 15dp, and
        // all share the 18dp bottom gap.
        if (AbTestManager.isAitqGroupA()) {
            tipsParams.topMargin = DensityUtil.dp2px(25f);
        } else {
            tipsParams.topMargin = DensityUtil.dp2px(15f);
        }
        tipsParams.bottomMargin = DensityUtil.dp2px(18f);
        addView(tipsText, tipsParams);

        graphView = new HistoryTrendMonthGraphView(getContext());
        LayoutParams graphViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(graphView, graphViewParams);
        // Each move callback from the graph reports one slide event through trackSlideEvent.
        graphView.setOnMoveListener(this::trackSlideEvent);
    }

    private void trackSlideEvent() {
        AnalyticsEvent event = new AnalyticsEvent()
                .setAction("slide")
                .setElement("trendChart")
                .setPage("40DayWeatherPage")
                .setSource("perpetualCalendar")
                .setParam("1");
        Analytics.report(event);
    }

    @ColorInt
    private int getHintTextColor() {
        // The darker #222222 applies in large-text modes or in either test group; only the default
        // case uses #333333.
        return ColorHelper.parseColor((TQPlatform.isElderlyEdition() || FontSizeManager.isLargeFontMode() || AbTestManager.isAitqYbGroupA() ||
                AbTestManager.isAitqGroupA()) ? "#222222" : "#333333");
    }

    private int getHintTextSize() {
        // Priority order in dp: YbGroupA 20, GroupA 19, elderly or large-font 18, otherwise 17.
        // For example, a large-font user in GroupA gets 19 because the group check comes first.
        if (AbTestManager.isAitqYbGroupA()) {
            return 20;
        }
        if (AbTestManager.isAitqGroupA()) {
            return 19;
        }
        return (TQPlatform.isElderlyEdition() || FontSizeManager.isLargeFontMode()) ? 18 : 17;
    }

    public void bindData(DTOMonthRainTempInfo rainTempInfo, long serverTimeMills) {
        // Invalid data hides the whole column; valid data sets it back to VISIBLE in case an
        // earlier call hid it.
        if (!DTOBaseModel.isValidate(rainTempInfo)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (tipsText != null) {
            tipsText.setText(StringUtils.nullToEmpty(rainTempInfo.getRainTempCountTips()));
        }

        if (graphView != null) {
            // serverTimeMills is passed on unchanged with the points; this view does not use it
            // itself.
            graphView.setTrendData(rainTempInfo.getPoints(), serverTimeMills);
        }
    }
}
