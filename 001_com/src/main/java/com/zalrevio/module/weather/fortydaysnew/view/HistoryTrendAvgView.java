/*
 * Shows a month's historical averages (day and night temperature, rain days, main rain type, two
 * summary texts and a weather pie chart) in a layout inflated through a generated view binding.
 * The onInitializeCompleted hook caches the binding's views into fields, then applies a style
 * chosen from A/B test groups and large-text settings. setData fills those cached views from a
 * DTOHistoricalMonth, or hides the whole view when the model fails validation. In this class
 * applyStyle runs only from onInitializeCompleted, so a later change to the test groups or font
 * mode does not restyle an existing instance.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHistoryTrendAvgBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalMonth;

public class HistoryTrendAvgView extends BaseFrameLayout<ViewHistoryTrendAvgBinding> {

    /**
     * Shortcuts to binding views, assigned in onInitializeCompleted; setData reads them, so it
     * must not run before that hook has populated them.
     */
    private TextView summaryText;
    private TextView tipsText;
    private TextView rainDaysText;
    private TextView mainRainText;
    private TextView nightTempText;
    private TextView dayTempText;
    private HistoryTrendAvgPieChartView pieChart;

    public HistoryTrendAvgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HistoryTrendAvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryTrendAvgView(Context context) {
        super(context);
    }

    @Override
    protected ViewHistoryTrendAvgBinding inflateBinding() {
        // Inflates with attachToParent set to true, so the layout's root becomes a child of this
        // frame layout.
        return ViewHistoryTrendAvgBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(View rootView) {
        summaryText = binding.tvDesc1;
        tipsText = binding.tvDesc2;
        rainDaysText = binding.tvAvgRainDays;
        mainRainText = binding.tvAvgRainLevel;
        dayTempText = binding.tvAvgDayTemp;
        nightTempText = binding.tvAvgNightTemp;
        pieChart = binding.cvPie;
        // Styling runs here, after the fields above are set, because applyStyle writes to the same
        // binding views and to pieChart.
        applyStyle();
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_history_trend_avg;
    }

    public void setData(DTOHistoricalMonth historicalMonth) {
        // An invalid or missing model collapses the view with GONE so it takes no space; a valid
        // one sets VISIBLE again, which matters when the same view is reused after an earlier
        // invalid model.
        if (!DTOBaseModel.isValidate(historicalMonth)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Values are joined to unit suffixes as they are, so a day average of 28 renders as "28°"
        // and 12 rain days as "12天".
        dayTempText.setText(historicalMonth.getDayAvgTemp() + "°");
        nightTempText.setText(historicalMonth.getNightAvgTemp() + "°");
        rainDaysText.setText(historicalMonth.getAvgRainDays() + "天");
        mainRainText.setText(StringUtils.nullToEmpty(historicalMonth.getMainRainName()));
        // The temperature and rain summaries share one TextView, separated by a line break so each
        // appears on its own line.
        summaryText.setText(historicalMonth.getTempSummary() + "\n" + historicalMonth.getRainSummary());
        tipsText.setText(StringUtils.nullToEmpty(historicalMonth.getGroupTips()));
        // The grouped weather list goes straight to the chart; slice spacing and on-slice text
        // were already set by applyStyle when a test group is active.
        pieChart.setData(historicalMonth.getGroupWeatherList());
    }

    private boolean isLargeTextMode() {
        // True for the elderly edition or when large fonts are on; used only as the
        // lowest-priority style branch.
        return TQPlatform.isElderlyEdition() || FontSizeManager.isLargeFontMode();
    }

    private boolean isSpecialLayout() {
        // True when the user is in either A/B test group; only the pie chart settings depend on
        // this combined check.
        return AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA();
    }

    private void applyStyle() {
        // The pie chart tweaks apply to both test groups, independently of the text styling chain
        // below.
        if (isSpecialLayout()) {
            pieChart.setSliceSpacing(1F);
            pieChart.setDrawTextOnSlices(true);
        }
        // The branches below are exclusive and ordered: the YbGroupA style wins if both test flags
        // are true, and large-text mode is styled only when the user is in neither group. Here
        // values get 26dp in #222222, labels #666666 and descriptions 20dp.
        if (AbTestManager.isAitqYbGroupA()) {
            binding.tvDesc1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            binding.tvDesc1.setTextColor(0xFF222222);
            binding.tvAvgRainDays.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
            binding.tvAvgRainLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
            binding.tvAvgDayTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
            binding.tvAvgNightTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
            final int valueColor = ColorHelper.parseColor("#222222");
            binding.tvAvgRainDays.setTextColor(valueColor);
            binding.tvAvgRainLevel.setTextColor(valueColor);
            binding.tvAvgDayTemp.setTextColor(valueColor);
            binding.tvAvgNightTemp.setTextColor(valueColor);
            final int labelColor = 0xFF666666;
            binding.tvAvgRainDaysLabel.setTextColor(labelColor);
            binding.tvAvgRainLevelLabel.setTextColor(labelColor);
            binding.tvAvgDayTempLabel.setTextColor(labelColor);
            binding.tvAvgNightTempLabel.setTextColor(labelColor);
            binding.tvDesc2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            binding.tvDesc2.setTextColor(valueColor);
        } else if (AbTestManager.isAitqGroupA()) {
            // GroupA also flattens the card look: a transparent root, 12dp card corners, and the
            // divider turned into a transparent 10dp spacer with its margins cleared.
            binding.vHistoryTrendAvgRoot.setBackgroundColor(Color.TRANSPARENT);
            binding.sslCard1.setCornerRadius(DensityUtil.dp2px(12f));
            binding.sslCard2.setCornerRadius(DensityUtil.dp2px(12f));
            final ViewGroup.LayoutParams layoutParams = binding.vDivider.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(10f);
            // Margins are cleared only if the parent supplies margin-capable params;
            // setLayoutParams is then called because editing the params object alone does not
            // request a new layout.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
            }
            binding.vDivider.setLayoutParams(layoutParams);
            binding.vDivider.setBackgroundColor(Color.TRANSPARENT);

            // Same text scheme as YbGroupA, except that the descriptions use 19dp instead of 20dp.
            binding.tvDesc1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
            binding.tvDesc1.setTextColor(0xFF222222);
            binding.tvAvgRainDays.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
            binding.tvAvgRainLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
            binding.tvAvgDayTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
            binding.tvAvgNightTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
            final int valueColor = ColorHelper.parseColor("#222222");
            binding.tvAvgRainDays.setTextColor(valueColor);
            binding.tvAvgRainLevel.setTextColor(valueColor);
            binding.tvAvgDayTemp.setTextColor(valueColor);
            binding.tvAvgNightTemp.setTextColor(valueColor);
            final int labelColor = 0xFF666666;
            binding.tvAvgRainDaysLabel.setTextColor(labelColor);
            binding.tvAvgRainLevelLabel.setTextColor(labelColor);
            binding.tvAvgDayTempLabel.setTextColor(labelColor);
            binding.tvAvgNightTempLabel.setTextColor(labelColor);
            binding.tvDesc2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
            binding.tvDesc2.setTextColor(valueColor);
        } else if (isLargeTextMode()) {
            // 大字体模式：描述文字 18，数值文字 20，统一色值 #222222
            binding.tvDesc1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            binding.tvDesc1.setTextColor(ColorHelper.parseColor("#222222"));
            binding.tvAvgRainDays.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            binding.tvAvgRainLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            binding.tvAvgDayTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
            binding.tvAvgNightTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);

            int valueColor = ColorHelper.parseColor("#222222");
            binding.tvAvgRainDays.setTextColor(valueColor);
            binding.tvAvgRainLevel.setTextColor(valueColor);
            binding.tvAvgDayTemp.setTextColor(valueColor);
            binding.tvAvgNightTemp.setTextColor(valueColor);
            binding.tvDesc2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            binding.tvDesc2.setTextColor(ColorHelper.parseColor("#222222"));
        }
    }

}
