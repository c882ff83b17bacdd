/*
 * Builds the home-page card for forty-day weather, picking its layout and later behaviour from one
 * style string read from app config. The layout lookup also stores that string in the style field,
 * so the bind methods rely on inflation having run first. bindEntry sends trend styles to
 * bindTrendPoints, which fills summaries, a trend curve, rain points and a floating bubble, and
 * sends other styles to bindTrend, which fills two plain text columns and the history entry. Both
 * paths hide the card on invalid data and skip rebinding when given the object they already hold.
 * Clicks on the root views and the bubble all go to the one listener from setClickListener.
 */
package com.zalrevio.homepage.adapter.forty;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.DTOFortyTrendPoints;
import com.zalrevio.homepage.adapter.historyweather.HistoryWeatherEntryView;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.HomeStyleConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.fortydays.dto.DTOFortySummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Many child views exist only in some layouts, so most of them are null-checked before every use.
 */
public class FortyWeatherEntryView extends BaseFrameLayout {

    private TextView leftContentText;
    private TextView rightContentText;
    private View historyEntry;
    private LinearLayout descContainer;
    private TextView descText;
    private ImageView arrowIcon;
    private View.OnClickListener clickListener;
    private View bubbleView;
    private TextView bubbleTitleLeft;
    private TextView bubbleTitleRight;
    private TextView bubbleContentLeft;
    private TextView bubbleContentRight;
    private View bubbleContainer;
    private FortyEntryTrendCurveView trendCurveView;
    /**
     * Style key from app config, set in getLayoutResId; it picks the layout, the summary text size
     * and which bind path and summary layout run.
     */
    private String style;
    /**
     * Last trend bound by bindTrend, compared with Objects.equals to skip a repeat bind and reset
     * to null on invalid input so the next valid one always binds.
     */
    private DTOFortyTrend fortyTrend;
    /**
     * Last points object bound by bindTrendPoints; it is cached and cleared the same way as
     * fortyTrend.
     */
    private DTOFortyTrendPoints fortyTrendPoints;
    private FortyEntryRainPointsView rainPointsView;
    private TextView rainDesc;
    private TextView tempDescText;
    private TextView rainDescText;
    private View rainTempDivider;
    /**
     * Fallback text for empty trend strings; stays null if resources were unavailable during init.
     */
    private String noDataText;

    public FortyWeatherEntryView(Context context) {
        super(context);
    }

    @Override
    protected int getInflatedLayout() {
        return getLayoutResId();
    }

    /**
     * Looks up every optional child view once. Views absent from the chosen layout stay null, and
     * the later methods check for that.
     */
    @Override
    protected void onInitializeCompleted(View inflatedView) {
        leftContentText = findViewById(R.id.forty_entry_view_left_content);
        rightContentText = findViewById(R.id.forty_entry_view_right_content);
        historyEntry = findViewById(R.id.forty_entry_view_history);
        descContainer = findViewById(R.id.ll_forty_days_weather_desc_container);
        descText = findViewById(R.id.tv_forty_days_weather_desc);
        arrowIcon = findViewById(R.id.iv_forty_days_weather_desc_arrow);
        trendCurveView = findViewById(R.id.forty_weather_trend_curve_view);
        bubbleView = findViewById(R.id.bubble_view);
        if (bubbleView != null) {
            bubbleView.setOnClickListener(v -> notifyClick(v));
        }
        bubbleTitleLeft = findViewById(R.id.tv_bubble_title_left);
        bubbleTitleRight = findViewById(R.id.tv_bubble_title_right);
        bubbleContentLeft = findViewById(R.id.tv_bubble_content_left);
        bubbleContentRight = findViewById(R.id.tv_bubble_content_right);
        bubbleContainer = findViewById(R.id.ll_bubble_container);
        rainDesc = findViewById(R.id.tv_forty_days_rain_desc);
        rainPointsView = findViewById(R.id.forty_weather_rain_points_view);
        tempDescText = findViewById(R.id.tv_forty_days_weather_desc_temp);
        rainDescText = findViewById(R.id.tv_forty_days_weather_desc_rain);
        rainTempDivider = findViewById(R.id.v_rain_temp_desc_divider);
        findViewById(R.id.root_forty_entry).setOnClickListener(v -> notifyClick(v));
        View rootForty2 = findViewById(R.id.root_forty_entry2);
        if (rootForty2 != null) {
            rootForty2.setOnClickListener(v -> notifyClick(v));
        }
        if (getResources() != null) {
            noDataText = getResources().getString(R.string.forty_entry_view_no_data);
        }
    }

    /**
     * Returns the pixel width of the text drawn bold at 14dp plus 3dp of padding, or 0 for empty
     * text; the bubble uses it to size its columns.
     */
    private int measureTextWidth(String text) {
        if (!StringUtils.isNotEmpty(text)) {
            return 0;
        }
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, getResources().getDisplayMetrics()));
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        int padding = DensityUtil.dp2px(3.0F);
        return (int) textPaint.measureText(text) + padding;
    }

    /**
     * 汇总格式样式处理
     *
     * @param spannableString   需要处理的汇总文本
     * @param breakLineByNumber 数字是否换行
     * @param isDayEnd          是否以‘天’结尾
     */
    private void applySummaryStyle(Spannable spannableString, boolean breakLineByNumber, boolean isDayEnd) {
        // Only a SpannableStringBuilder can be edited in place, so null or any other Spannable is
        // left untouched.
        if (!(spannableString instanceof SpannableStringBuilder)) {
            return;
        }
        SpannableStringBuilder builder = (SpannableStringBuilder) spannableString;
        String sourceText = builder.toString();
        List<int[]> highlightIndex = new ArrayList<>();
        int currentIndex = 0;
        // Collects each run of digits as a [start, end) range. A run also takes the next character
        // if it is '°' or, when isDayEnd is set, '天'. For example "12°到20°" yields [0,3) and
        // [4,7).
        while (currentIndex < sourceText.length()) {
            char c = sourceText.charAt(currentIndex);
            if (!Character.isDigit(c)) {
                currentIndex++;
                continue;
            }
            int start = currentIndex;
            while (currentIndex < sourceText.length() && Character.isDigit(sourceText.charAt(currentIndex))) {
                currentIndex++;
            }
            int end = currentIndex;
            if (currentIndex < sourceText.length()) {
                char nextChar = sourceText.charAt(currentIndex);
                if (nextChar == '°' || (isDayEnd && nextChar == '天')) {
                    end = currentIndex + 1;
                }
            }
            highlightIndex.add(new int[]{start, end});
        }
        // With exactly two numbers, a newline goes before the second one. Only the second range
        // lies after the insert point, so only it moves by one: [4,7) becomes [5,8). Spans already
        // on the builder are shifted by the builder itself.
        if (breakLineByNumber && highlightIndex.size() == 2) {
            builder.insert(highlightIndex.get(1)[0], "\n");
            highlightIndex.get(1)[0]++;
            highlightIndex.get(1)[1]++;
        }
        int color = ColorHelper.parseColor("#222222");
        int textSize = getSummaryTextSize();
        // Each range gets the style's summary size in dip, dark text and bold, so the numbers
        // stand out from the surrounding text.
        for (int[] index : highlightIndex) {
            builder.setSpan(new AbsoluteSizeSpan(textSize, true), index[0], index[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color), index[0], index[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), index[0], index[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The divider shows only when both texts are present. A null span hides its own view. The
     * older single description row and the rain points view are always hidden, because the styles
     * that call this don't use them.
     */
    private void showSummaryTexts(Spannable tempSpan, Spannable rainSpan) {
        if (rainDescText == null || rainTempDivider == null || tempDescText == null) {
            return;
        }
        if (null != tempSpan && null != rainSpan) {
            tempDescText.setText(tempSpan);
            tempDescText.setVisibility(VISIBLE);
            rainDescText.setText(rainSpan);
            rainDescText.setVisibility(VISIBLE);
            rainTempDivider.setVisibility(VISIBLE);
        } else if (null != tempSpan) {
            tempDescText.setText(tempSpan);
            tempDescText.setVisibility(VISIBLE);
            rainDescText.setVisibility(GONE);
            rainTempDivider.setVisibility(GONE);
        } else if (null != rainSpan) {
            rainDescText.setText(rainSpan);
            rainDescText.setVisibility(VISIBLE);
            tempDescText.setVisibility(GONE);
            rainTempDivider.setVisibility(GONE);
        } else {
            rainDescText.setVisibility(GONE);
            tempDescText.setVisibility(GONE);
            rainTempDivider.setVisibility(GONE);
        }
        if (rainDesc != null) {
            rainDesc.setVisibility(GONE);
        }
        // rainPointsView is not null-checked here; the only calls come through bindTrendPoints,
        // which returns early when that view is null.
        rainPointsView.setVisibility(GONE);
    }

    /**
     * Sizing only works when the container sits in a FrameLayout; otherwise the width is left
     * unchanged.
     */
    private void setBubbleWidth(int width) {
        if (bubbleContainer == null || !(bubbleContainer.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubbleContainer.getLayoutParams();
        params.width = width;
        bubbleContainer.setLayoutParams(params);
    }

    /**
     * Edits the margin in place, so requestLayout is needed to apply it.
     */
    private void setBubbleLeftMargin(int left) {
        if (bubbleView == null || !(bubbleView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        ((FrameLayout.LayoutParams) bubbleView.getLayoutParams()).leftMargin = left;
        bubbleView.requestLayout();
    }

    /**
     * Columns are sized only inside a LinearLayout; other parents keep their width.
     */
    private void setColumnWidth(TextView textView, int width) {
        if (!(textView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = width;
        textView.setLayoutParams(params);
    }

    /**
     * Total width is both column widths plus two 18dp paddings and a 6dp gap. At density 2 with
     * 100px and 80px columns: 180 + 72 + 12 = 264px.
     */
    private int calcBubbleWidth(int leftContentWidth, int rightContentWidth) {
        return leftContentWidth + rightContentWidth
                + 2 * DensityUtil.dp2px(18.0F)
                + DensityUtil.dp2px(6.0F);
    }

    /**
     * Centres the bubble on the selected day, moved 12dp left, then clamps it between the curve's
     * left and right limits. At density 2 (offset 24px), bounds 40..700, day x 60 and width 200: x
     * = 60 − 24 − 100 = −64, raised to the left limit 16; the right limit is 700 − 24 − 200 = 476.
     * If the right limit is below the left one, Math.min makes the right limit win.
     */
    private int calcBubbleX(int renderingBounds, int renderingBoundsRight, int selectionDayX, int bubbleWidth) {
        int offset = DensityUtil.dp2px(12.0F);
        int curveLeftBoundX = renderingBounds - offset;
        int curveRightBoundX = renderingBoundsRight - offset - bubbleWidth;
        int x = selectionDayX - offset - bubbleWidth / 2;
        return Math.min(curveRightBoundX, Math.max(curveLeftBoundX, x));
    }

    /**
     * Each column falls back to noDataText when its trend string is null or empty.
     */
    private void bindTrendTexts() {
        String tempTrendDesc = noDataText;
        if (!TextUtils.isEmpty(fortyTrend.getTemperatureTrend())) {
            tempTrendDesc = fortyTrend.getTemperatureTrend();
        }
        String rainTrendDesc = noDataText;
        if (!TextUtils.isEmpty(fortyTrend.getRainFallTrend())) {
            rainTrendDesc = fortyTrend.getRainFallTrend();
        }
        if (leftContentText != null) {
            leftContentText.setText(tempTrendDesc);
        }
        if (rightContentText != null) {
            rightContentText.setText(rainTrendDesc);
        }
    }

    /**
     * Works only when the layout's history view is a HistoryWeatherEntryView. It is hidden unless
     * the history module is open and the history style is "mergeAndNoTitle"; only then does it get
     * the new-style entrance data.
     */
    private void updateHistoryEntry() {
        if (!(historyEntry instanceof HistoryWeatherEntryView)) {
            return;
        }
        if (!AppConfigManager.getInstance().isModuleOpen("homeHistoryYearWeather")) {
            historyEntry.setVisibility(View.GONE);
            return;
        }
        String historyWeatherStyle = AppConfigManager.getInstance().getAppConfig().getHomeHistoryWeatherStyle();
        if (!TextUtils.equals(historyWeatherStyle, "mergeAndNoTitle")) {
            historyEntry.setVisibility(View.GONE);
            return;
        }
        ((HistoryWeatherEntryView) historyEntry).setHistoryEntranceNewStyle(fortyTrend.getHistoryWeatherEntranceNew());
    }

    /**
     * "rainTrend" gets a drawn title background with an arrow, "rainTrend2" keeps the arrow on a
     * clear background, and every other style shows neither.
     */
    private void updateTitleBackground() {
        if (descContainer == null || arrowIcon == null) {
            return;
        }
        if (TextUtils.equals(style, "rainTrend")) {
            descContainer.setBackgroundResource(R.drawable.bg_home_forty_weather_title);
            arrowIcon.setVisibility(VISIBLE);
        } else if (TextUtils.equals(style, "rainTrend2")) {
            descContainer.setBackgroundResource(R.color.transparent);
            arrowIcon.setVisibility(VISIBLE);
        } else {
            descContainer.setBackgroundResource(R.color.transparent);
            arrowIcon.setVisibility(GONE);
        }
    }

    /**
     * Invalid data clears the cache and hides the card. The equality check comes after it, so a
     * later valid object is never skipped by a stale cache.
     */
    private void bindTrend(DTOFortyTrend item) {
        if (!DTOBaseModel.isValidate(item)) {
            fortyTrend = null;
            setVisibility(GONE);
            return;
        }
        if (Objects.equals(fortyTrend, item)) {
            return;
        }
        fortyTrend = item;
        setVisibility(VISIBLE);
        bindTrendTexts();
        updateHistoryEntry();
    }

    /**
     * Null cursor data turns into empty strings, which measure 0, giving a bubble made only of
     * padding. Each column is as wide as the wider of its title and content. Texts and column
     * widths are set before the bubble width and position.
     */
    private void updateBubble(int renderingBounds, int renderingBoundsRight, int selectionDayX, FortyEntryTrendCurveView.CursorInfo data) {
        String leftTitle = data != null ? data.getDate() : "";
        String rightTitle = data != null ? data.getTitleRight() : "";
        String leftContent = data != null ? data.getContentLeft() : "";
        String rightContent = data != null ? data.getContentRight() : "";
        int textContentMinWidthLeft = measureTextWidth(leftTitle);
        int leftContentMinWidthLeft = measureTextWidth(leftContent);
        int contentMinWidthLeft = Math.max(textContentMinWidthLeft, leftContentMinWidthLeft);
        int textContentMinWidthRight = measureTextWidth(rightTitle);
        int leftContentMinWidthRight = measureTextWidth(rightContent);
        int contentMinWidthRight = Math.max(textContentMinWidthRight, leftContentMinWidthRight);
        int bubbleWidth = calcBubbleWidth(contentMinWidthLeft, contentMinWidthRight);
        int bubbleX = calcBubbleX(renderingBounds, renderingBoundsRight, selectionDayX, bubbleWidth);
        fillBubbleTexts(leftTitle, rightTitle, leftContent, rightContent, contentMinWidthLeft, contentMinWidthRight);
        setBubbleWidth(bubbleWidth);
        setBubbleLeftMargin(bubbleX);
    }

    /**
     * Title and content in the same column get the same width, so the two rows line up.
     */
    private void fillBubbleTexts(String leftTitle, String rightTitle, String leftContent, String rightContent, int column1Width, int column2Width) {
        if (bubbleTitleLeft != null) {
            bubbleTitleLeft.setText(leftTitle);
            setColumnWidth(bubbleTitleLeft, column1Width);
        }
        if (bubbleTitleRight != null) {
            bubbleTitleRight.setText(rightTitle);
            setColumnWidth(bubbleTitleRight, column2Width);
        }
        if (bubbleContentLeft != null) {
            bubbleContentLeft.setText(leftContent);
            setColumnWidth(bubbleContentLeft, column1Width);
        }
        if (bubbleContentRight != null) {
            bubbleContentRight.setText(rightContent);
            setColumnWidth(bubbleContentRight, column2Width);
        }
    }

    /**
     * Merges temperature and rain summary templates into one span and returns null when neither
     * summary is valid or neither has source text. Replacement words are taken from temperature
     * first, then rain, and each fills the next "%s" in order.
     */
    private SpannableStringBuilder buildSummary(DTOFortySummary tempSummary, DTOFortySummary rainSummary, boolean isTempSuffixStyle) {
        if (!DTOBaseModel.isValidate(tempSummary) && !DTOBaseModel.isValidate(rainSummary)) {
            return null;
        }
        String tempSummarySource = tempSummary != null ? tempSummary.getSource() : null;
        String rainSummarySource = rainSummary != null ? rainSummary.getSource() : null;
        if (StringUtils.isEmpty(tempSummarySource, rainSummarySource)) {
            return null;
        }
        List<String> replaceWords = new ArrayList<>();
        SpannableStringBuilder resultBuilder = new SpannableStringBuilder();
        String source;
        // When both sources are used they are joined with a full-width comma, so the temperature
        // placeholders come before the rain ones, matching the order of the replacement words.
        if (StringUtils.isNotEmpty(tempSummarySource, rainSummarySource)) {
            source = tempSummarySource + "，" + rainSummarySource;
        } else if (StringUtils.isNotEmpty(tempSummarySource)) {
            source = tempSummarySource;
        } else {
            source = rainSummarySource;
        }
        if (StringUtils.isNotEmpty(tempSummarySource) && tempSummary != null && CollectionUtil.isNotEmpty(tempSummary.getReplaces())) {
            replaceWords.addAll(tempSummary.getReplaces());
        }
        if (StringUtils.isNotEmpty(rainSummarySource) && rainSummary != null && CollectionUtil.isNotEmpty(rainSummary.getReplaces())) {
            replaceWords.addAll(rainSummary.getReplaces());
        }
        resultBuilder.append(source);
        if (!CollectionUtil.isNotEmpty(replaceWords)) {
            return resultBuilder;
        }
        // A null word is skipped and uses up no placeholder. Words beyond the last placeholder do
        // nothing, and placeholders left without a word stay as literal "%s".
        for (String item : replaceWords) {
            if (item == null) {
                continue;
            }
            // The index comes from the plain copy of the text, which replaceFirst keeps in step
            // with the builder. For "最高%s，降水%s天" with words "30°" then "12", the first placeholder
            // is at 2; after the swap the second is at 8.
            int replaceTargetWordIndex = source.indexOf("%s");
            if (replaceTargetWordIndex != -1) {
                resultBuilder.replace(replaceTargetWordIndex, replaceTargetWordIndex + 2, item);
                int endIndex = replaceTargetWordIndex + item.length();
                resultBuilder.setSpan(new AbsoluteSizeSpan(getSummaryTextSize(), true),
                        replaceTargetWordIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // Only callers that pass isTempSuffixStyle get bold on the filled words; size and
                // colour are always applied.
                if (isTempSuffixStyle) {
                    resultBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                            replaceTargetWordIndex,
                            endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                resultBuilder.setSpan(new ForegroundColorSpan(ColorHelper.parseColor("#222222")),
                        replaceTargetWordIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                source = source.replaceFirst("%s", item);
            }
        }
        return resultBuilder;
    }

    /**
     * Sizes are in dip, since every AbsoluteSizeSpan here is built with dip set to true. Styles 5,
     * 6 and 7 use 35, 26 and 29; all others use 28.
     */
    private int getSummaryTextSize() {
        if (TextUtils.equals("rainTrend5", style)) {
            return 35;
        } else if (TextUtils.equals("rainTrend6", style)) {
            return 26;
        } else if (TextUtils.equals("rainTrend7", style)) {
            return 29;
        } else {
            return 28;
        }
    }

    /**
     * Non-bold variant used for the single description row and the split rain row.
     */
    private SpannableStringBuilder buildCombinedSummary(DTOFortySummary tempSummary, DTOFortySummary rainSummary) {
        return buildSummary(tempSummary, rainSummary, false);
    }

    /**
     * Builds one bold summary, then highlights its numbers and breaks the line before the second
     * number when there are exactly two. Returns null when the summary can't be built, so
     * showSummaryTexts hides that text.
     */
    private Spannable buildSummarySpannable(DTOFortySummary dtoFortySummary) {
        SpannableStringBuilder summary = buildSummary(dtoFortySummary, null, true);
        if (summary == null) {
            return null;
        }
        applySummaryStyle(summary, true, false);
        return summary;
    }

    /**
     * The style decides which payload is used; the other argument is ignored.
     */
    public void bindEntry(long serverTime, DTOFortyTrend fortyTrendData, DTOFortyTrendPoints fortyTrendPointsData) {
        if (HomeStyleConfig.Home40WeatherStyle.isTrendStyle(style)) {
            bindTrendPoints(serverTime, fortyTrendPointsData);
        } else {
            bindTrend(fortyTrendData);
        }
    }

    /**
     * Layouts without both the curve and the rain points view get nothing here, not even the
     * visibility change.
     */
    public void bindTrendPoints(long serverTime, DTOFortyTrendPoints item) {
        if (rainPointsView == null || trendCurveView == null) {
            return;
        }
        if (!DTOBaseModel.isValidate(item)) {
            fortyTrendPoints = null;
            setVisibility(View.GONE);
            return;
        }
        if (Objects.equals(fortyTrendPoints, item)) {
            return;
        }
        fortyTrendPoints = item;
        setVisibility(VISIBLE);
        updateTitleBackground();
        // "rainTrend4" and "rainTrend5" split temperature and rain into separate rows with rain
        // points, "rainTrend6" and "rainTrend7" use the paired summary views, and all other trend
        // styles put one combined summary in the description row.
        if (Arrays.asList("rainTrend4", "rainTrend5").contains(style)) {
            bindSplitSummary(item.getFortyTempTrend(), item.getFortyRainTrend(), serverTime, item.getPoints());
        } else if (TextUtils.equals(style, "rainTrend6")) {
            bindStackedSummary(item.getFortyTempTrend(), item.getFortyRainTrend());
        } else if (TextUtils.equals(style, "rainTrend7")) {
            bindInlineSummary(item.getFortyTempTrend(), item.getFortyRainTrend());
        } else {
            bindDefaultSummary(item.getFortyTempTrend(), item.getFortyRainTrend());
        }
        // When the curve draws its own bubble, the overlay bubble is hidden and the curve sits at
        // the top. Otherwise the overlay is shown, follows day selection through the listener, and
        // the curve is pushed down 50dp to make room for it.
        boolean isShowCurveViewBubble = HomeStyleConfig.Home40WeatherStyle.isShowCurveViewBubble(style);
        if (bubbleView != null) {
            if (isShowCurveViewBubble) {
                bubbleView.setVisibility(View.GONE);
            } else {
                bubbleView.setVisibility(View.VISIBLE);
            }
        }
        if (!isShowCurveViewBubble) {
            trendCurveView.setOnSelectDayChangedListener((left, right, selectDayX, data) ->
                    updateBubble(left, right, selectDayX, data));
        }
        if (trendCurveView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) trendCurveView.getLayoutParams()).topMargin =
                    isShowCurveViewBubble ? 0 : DensityUtil.dp2px(50.0F);
        }
        // An international selected area is passed on to the curve with the style-derived flags.
        boolean isInternational = false;
        if (AreaModel.getInstance().getSelectedArea() != null && AreaModel.getInstance().getSelectedArea().isInternational()) {
            isInternational = true;
        }
        trendCurveView.setTrendData(item.getPoints(),
                isShowCurveViewBubble,
                HomeStyleConfig.Home40WeatherStyle.isCurveFillShadow(style),
                HomeStyleConfig.Home40WeatherStyle.isBubbleSummaryIncludeRain(style),
                HomeStyleConfig.Home40WeatherStyle.isShowAbscissaRainSnow(style),
                isInternational, style);
    }

    /**
     * Each summary is built alone in bold, and its numbers, plus any '°' or '天' after them, are
     * highlighted without line breaks; null builders are skipped by applySummaryStyle and hidden
     * by showSummaryTexts.
     */
    private void bindStackedSummary(DTOFortySummary dtoFortyTempSummary,
                                    DTOFortySummary dtoFortyRainSummary) {
        SpannableStringBuilder tempBuilder = buildSummary(dtoFortyTempSummary, null, true);
        SpannableStringBuilder rainBuilder = buildSummary(null, dtoFortyRainSummary, true);
        applySummaryStyle(tempBuilder, false, true);
        applySummaryStyle(rainBuilder, false, true);
        showSummaryTexts(tempBuilder, rainBuilder);
    }

    private void bindInlineSummary(DTOFortySummary dtoFortyTempSummary,
                                   DTOFortySummary dtoFortyRainSummary) {
        // 去除温度文案中的"/"
        if (dtoFortyTempSummary != null && dtoFortyTempSummary.getSource() != null) {
            // This edits the summary object in place, so the stripped text stays in it for any
            // later read.
            dtoFortyTempSummary.setSource(dtoFortyTempSummary.getSource().replace("/", ""));
        }
        showSummaryTexts(buildSummarySpannable(dtoFortyTempSummary), buildSummarySpannable(dtoFortyRainSummary));
    }

    /**
     * Temperature goes in the description row and rain in its own row, each showing "--" when its
     * summary can't be built. The rain points view is then fed the server time, points and area
     * type.
     */
    private void bindSplitSummary(DTOFortySummary tempSummary, DTOFortySummary rainSummary, long serverTime, List<DTOFortyTrendPoints.DTOFortyTrendPointItem> points) {
        SpannableStringBuilder tempSummarySpan = buildCombinedSummary(tempSummary, null);
        descText.setText(tempSummarySpan != null ? tempSummarySpan : "--");
        SpannableStringBuilder rainSummarySpan = buildCombinedSummary(null, rainSummary);
        if (rainDesc != null) {
            rainDesc.setText(rainSummarySpan != null ? rainSummarySpan : "--");
            rainDesc.setVisibility(VISIBLE);
        }
        rainPointsView.setVisibility(VISIBLE);
        boolean isInternational = AreaModel.getInstance().getSelectedArea() != null
                && AreaModel.getInstance().getSelectedArea().isInternational();
        rainPointsView.setTrendPoints(serverTime, points, isInternational, style);
    }

    /**
     * Both summaries share the description row, and the separate rain row and rain points view are
     * hidden.
     */
    private void bindDefaultSummary(DTOFortySummary dtoFortyTempSummary, DTOFortySummary dtoFortyRainSummary) {
        SpannableStringBuilder tempSummarySpan = buildCombinedSummary(dtoFortyTempSummary, dtoFortyRainSummary);
        descText.setText(tempSummarySpan != null ? tempSummarySpan : "--");
        if (rainDesc != null) {
            rainDesc.setVisibility(GONE);
        }
        rainPointsView.setVisibility(GONE);
    }

    /**
     * Has a side effect: it stores the configured style in the field that the later bind methods
     * read. "rainTrend" through "rainTrend4" share one layout, and an unknown style yields 0.
     */
    private int getLayoutResId() {
        String style = AppConfigManager.getInstance().getAppConfig().getHomeFortyWeatherStyle();
        this.style = style;
        switch (style) {
            case "horizontal2":
                return R.layout.view_forty_weather_entry_horizontal_v2;
            case "horizontal3":
                return R.layout.view_forty_weather_entry_horizontal_v3;
            case "horizontal4":
                return R.layout.view_forty_weather_entry_horizontal_v4;
            case "horizontal5":
                return R.layout.view_forty_weather_entry_horizontal_v5;
            case "horizontal":
                return R.layout.view_forty_weather_entry_horizontal;
            case "vertical":
                return R.layout.view_forty_weather_entry_vertical;
            case "vertical2":
                return R.layout.view_forty_weather_entry_vertical_v2;
            case "rainTrend2":
            case "rainTrend3":
            case "rainTrend4":
            case "rainTrend":
                return R.layout.view_forty_weather_entry_rain_trend;
            case "rainTrend5":
                return R.layout.view_forty_weather_entry_rain_trend_split;
            case "rainTrend6":
                return R.layout.view_forty_weather_entry_rain_trend6;
            case "rainTrend7":
                return R.layout.view_forty_weather_entry_rain_trend7;
            default:
                return 0;
        }
    }

    /**
     * The single listener is shared by every clickable root view and the bubble.
     */
    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clicks before a listener is set are dropped.
     */
    private void notifyClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
