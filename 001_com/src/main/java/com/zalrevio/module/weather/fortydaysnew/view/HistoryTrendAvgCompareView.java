/*
 * Shows the 40-day history-versus-current average comparison: a legend, a description line and an
 * embedded HistoryTrendAvgCompareGraphView. After inflation the child views are cached, the
 * graph's selection callback is wired to onSelectChanged, and text styling is chosen once from
 * AB-test and font settings. setData decides visibility and which legend entries appear, sets the
 * current-year label, and passes the list to the graph. From then on, each selection in the graph
 * updates the description text and may forward a month to the listener.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHistoryTrendAvgCompareBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydaysnew.bean.DTODayAvgGraph;

import java.util.Calendar;
import java.util.List;

/**
 * 40日趋势图 数据对比view
 */
public class HistoryTrendAvgCompareView extends BaseFrameLayout<ViewHistoryTrendAvgCompareBinding> {

    private TextView compareDescView;
    private ImageView historyIcon;
    private TextView historyLabel;
    private ImageView currentIcon;
    private TextView currentLabel;

    private HistoryTrendAvgCompareGraphView graphView;
    /**
     * Optional; it receives a month only for selections the graph reports with canScroll true.
     */
    private FortyHistoryTrendView.OnMonthChangeListener listener;

    public HistoryTrendAvgCompareView(Context context) {
        super(context);
    }

    public HistoryTrendAvgCompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryTrendAvgCompareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_history_trend_avg_compare;
    }

    @Override
    protected ViewHistoryTrendAvgCompareBinding inflateBinding() {
        return ViewHistoryTrendAvgCompareBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onInitializeCompleted(android.view.View view) {
        compareDescView = binding.tvCompareDesc;
        historyIcon = binding.ivHistory;
        historyLabel = binding.tvHistory;
        currentIcon = binding.ivCurrent;
        currentLabel = binding.tvCurrent;
        graphView = binding.graphView;
        // The callback is registered here, before any setData call, so every selection the graph
        // makes after it has data reaches onSelectChanged.
        graphView.setOnSelectChangedListener(this::onSelectChanged);

        // Styling runs once per inflation, so an AB-test or font-size change made later is not
        // applied until the view is created again.
        updateTextStyle();
    }

    private void updateTextStyle() {
        // The branches are exclusive and checked in this order, so an AB group wins over
        // large-font mode. Only the large-font branch swaps the legend icons, and when no branch
        // matches, the layout's own size, colour and icons stay.
        if (AbTestManager.isAitqYbGroupA()) {
            binding.tvCompareDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            binding.tvCompareDesc.setTextColor(ColorHelper.parseColor("#222222"));
        } else if (AbTestManager.isAitqGroupA()) {
            binding.tvCompareDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            binding.tvCompareDesc.setTextColor(ColorHelper.parseColor("#222222"));
        } else if (isLargeFontMode()) {
            binding.tvCompareDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            binding.tvCompareDesc.setTextColor(ColorHelper.parseColor("#222222"));
            binding.ivHistory.setImageResource(R.drawable.ic_history_trend_graph_wptq);
            binding.ivCurrent.setImageResource(R.drawable.ic_current_trend_graph_wptq);
        }
    }

    private boolean isLargeFontMode() {
        return TQPlatform.isLargeUiPlatform() || FontSizeManager.isBigFontSize();
    }

    public void setListener(FortyHistoryTrendView.OnMonthChangeListener listener) {
        this.listener = listener;
    }

    private void onSelectChanged(boolean canScroll, DTODayAvgGraph dayAvgGraph) {
        // An invalid selection leaves both the description text and the listener untouched.
        if (!DTOBaseModel.isValidate(dayAvgGraph)) {
            return;
        }
        if (canScroll) {
            if (listener != null) {
                listener.onMonthChange(dayAvgGraph.getMonth());
            }
        }
        // The description text is replaced on every valid selection, whether or not the month was
        // forwarded.
        compareDescView.setText(StringUtils.toDisplayText(dayAvgGraph.getCompareDesc()));
    }

    public void setData(List<DTODayAvgGraph> dayAvgGraphList, long time, long serverData, boolean isTempGraph) {
        // An empty or null list hides the whole view, and the graph is not updated in that case.
        if (!CollectionUtil.isNotEmpty(dayAvgGraphList)) {
            setVisibility(View.GONE);
            return;
        }
        // The two scans decide each legend entry separately: the view is shown if either series
        // has at least one valid entry, and each icon and label pair is shown only for a series
        // that has data.
        boolean thisYearExist = false;
        for (DTODayAvgGraph dayAvgGraph : dayAvgGraphList) {
            if (dayAvgGraph.isThisYearValid()) {
                thisYearExist = true;
                break;
            }
        }
        boolean historyExist = false;
        for (DTODayAvgGraph dayAvgGraph : dayAvgGraphList) {
            if (dayAvgGraph.isHistoryYearValid()) {
                historyExist = true;
                break;
            }
        }
        if (!historyExist && !thisYearExist) {
            setVisibility(View.GONE);
            return;
        }
        if (historyExist) {
            historyIcon.setVisibility(View.VISIBLE);
            historyLabel.setVisibility(View.VISIBLE);
        } else {
            historyIcon.setVisibility(View.GONE);
            historyLabel.setVisibility(View.GONE);
        }
        if (thisYearExist) {
            currentIcon.setVisibility(View.VISIBLE);
            currentLabel.setVisibility(View.VISIBLE);
        } else {
            currentIcon.setVisibility(View.GONE);
            currentLabel.setVisibility(View.GONE);
        }

        //计算平均的时候，是否为当年
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(serverData);
        int serverYear = calendar.get(Calendar.YEAR);
        // Both timestamps are read through the same default-zone Calendar. If time and serverData
        // fall in the same calendar year, the first label is used, otherwise the second.
        currentLabel.setText(year == serverYear ? "今年平均" : "当年平均");
        // The unit suffix passed to the graph is a degree sign for temperature graphs and a day
        // unit otherwise.
        graphView.setData(dayAvgGraphList, time, isTempGraph? "°" : "天");
        // The move listener is set again on every setData call, so its reported value follows the
        // latest isTempGraph: "2" for temperature and "3" otherwise.
        graphView.setOnMoveListener(() -> {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent().setAction("slide").setElement("trendChart")
                    .setPage("40DayWeatherPage").setModule("perpetualCalendar")
                    .setValue(isTempGraph ? "2" : "3");
            Analytics.report(analyticsEvent);
        });
        // Visibility is restored last, because an earlier call may have hidden the view with GONE.
        setVisibility(View.VISIBLE);
    }
}
