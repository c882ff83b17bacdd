/*
 * Renders one cell of a forty-day weather calendar: the day number or a month label, a festival or
 * solar-term line, a weather icon, day and night temperatures, up to three tags and a workday or
 * holiday mark. inflateBinding picks one of four layouts from A/B groups, the platform edition and
 * the font size, and onInitializeCompleted copies that layout's views into shared fields, so the
 * other methods work the same on every layout. Callers then use setDate, optionally setMonthLabel,
 * and setWeatherData. setSelected restyles the texts and rebuilds the tags, because tag colors
 * read the selected flag. A click reports the stored year, month and day to the registered
 * listener.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFortyDayItemBinding;
import com.zalrevio.databinding.ViewFortyDayItemQxtBigBinding;
import com.zalrevio.databinding.ViewFortyDayItemTqybABinding;
import com.zalrevio.databinding.ViewFortyDayItemWptqBinding;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarTag;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOYearHolidayInfo;
import com.zalrevio.module.weather.fortydaysnew.helper.FortyDaysUtils;
import com.zalrevio.widget.calendar.DateTextFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * 日历格子视图
 */
public class FortyCalendarDayView extends BaseFrameLayout<ViewBinding> {

    /**
     * Outline width for outline-style tags, converted from 1.5 dp to pixels once when the view is
     * built.
     */
    private final int strokeWidth = DensityUtil.dp2px(1.5f);
    /**
     * Overlay shown only while the cell is selected.
     */
    private View selectedView;
    /**
     * Only the A-group and Wptq layouts have this view, so it stays null for the other two and
     * every use checks it.
     */
    private TextView monthLabel;
    private TextView dayNumberText;
    private TextView festivalText;
    private ImageView weatherIcon;
    private TextView dayTempText;
    private TextView nightTempText;
    private View tagLayout;
    private TextView tagLabel1;
    private TextView tagLabel2;
    private TextView tagLabel3;
    private CardView workdayCard;
    private TextView workStatusText;

    /**
     * -1 marks a cell that has no date yet; onDayViewClick and updateDayLabel both require a
     * positive day.
     */
    private int dayOfMonth = -1;
    private int displayYear;
    private int displayMonth;
    private boolean selected = false;
    /**
     * True while a non-empty month label is shown; the day number is then hidden and selection
     * styling goes to the month label instead.
     */
    private boolean hasMonthLabel = false;

    /**
     * Last data passed to setWeatherData; updateDayLabel and updateTags read it, so it can be
     * null.
     */
    private DTOCalendarWeather weatherData;
    private OnDayClickListener dayClickListener;

    public FortyCalendarDayView(Context context) {
        super(context);
    }

    public FortyCalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyCalendarDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The views are read here, so this must run after onInitializeCompleted has filled the fields.
     * The month goes straight into Calendar.set, which means it is zero-based, and getMonth
     * returns it unchanged. The festival line starts from DateTextFormatter's text for the date;
     * setWeatherData may overwrite it later with a festival or solar term.
     */
    public void setDate(int year, int month, int day) {
        displayYear = year;
        displayMonth = month;
        dayOfMonth = day;
        updateDayLabel();

        Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        String dayShowStr = DateTextFormatter.getDayText(date);
        if (StringUtils.isNotEmpty(dayShowStr)) {
            festivalText.setText(dayShowStr);
            festivalText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the line keeps its space and the cell height stays
            // the same.
            festivalText.setVisibility(View.INVISIBLE);
        }
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getMonth() {
        return displayMonth;
    }

    public int getYear() {
        return displayYear;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected ViewBinding inflateBinding() {
        if (AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA()) {
            return ViewFortyDayItemTqybABinding.inflate(getLayoutInflater(), this, true);
        } else if (TQPlatform.isWptq()) {
            return ViewFortyDayItemWptqBinding.inflate(getLayoutInflater(), this, true);
        } else if (FontSizeManager.isLargeFont()) {
            return ViewFortyDayItemQxtBigBinding.inflate(getLayoutInflater(), this, true);
        } else {
            return ViewFortyDayItemBinding.inflate(getLayoutInflater(), this, true);
        }
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected void onInitializeCompleted(View root) {
        // Each branch copies its layout's views into the shared fields. Wptq, large-font and
        // normal layouts keep the selection overlay inside a nested layoutSelected, and the last
        // two have no month label.
        if (binding instanceof ViewFortyDayItemTqybABinding) {
            ViewFortyDayItemTqybABinding aitqBinding = (ViewFortyDayItemTqybABinding) binding;
            selectedView = aitqBinding.viewSelected;
            monthLabel = aitqBinding.tvMonthLabel;
            dayNumberText = aitqBinding.tvDay;
            festivalText = aitqBinding.tvFestival;
            weatherIcon = aitqBinding.ivWeatherIcon;
            dayTempText = aitqBinding.tvDayTemp;
            nightTempText = aitqBinding.tvNightTemp;
            tagLayout = aitqBinding.layoutTags;
            tagLabel1 = aitqBinding.tvTag1;
            tagLabel2 = aitqBinding.tvTag2;
            tagLabel3 = aitqBinding.tvTag3;
            workdayCard = aitqBinding.cardWorkStatus;
            workStatusText = aitqBinding.tvWorkStatus;

            // Only the Aitq A group gets the different selected background, an 8 dp card radius
            // and a 13 dip first tag, even though the Yb A group uses the same layout.
            if (AbTestManager.isAitqGroupA()) {
                selectedView.setBackgroundResource(R.drawable.bg_forty_day_item_selected_aitq_a);
                workdayCard.setRadius(DensityUtil.dp2px(8));

                tagLabel1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            }
        } else if (binding instanceof ViewFortyDayItemWptqBinding) {
            ViewFortyDayItemWptqBinding wptqBinding = (ViewFortyDayItemWptqBinding) binding;
            selectedView = wptqBinding.layoutSelected.viewSelected;
            monthLabel = wptqBinding.tvMonthLabel;
            dayNumberText = wptqBinding.tvDay;
            festivalText = wptqBinding.tvFestival;
            weatherIcon = wptqBinding.ivWeatherIcon;
            dayTempText = wptqBinding.tvDayTemp;
            nightTempText = wptqBinding.tvNightTemp;
            tagLayout = wptqBinding.layoutTags;
            tagLabel1 = wptqBinding.tvTag1;
            tagLabel2 = wptqBinding.tvTag2;
            tagLabel3 = wptqBinding.tvTag3;
            workdayCard = wptqBinding.cardWorkStatus;
            workStatusText = wptqBinding.tvWorkStatus;
        } else if (binding instanceof ViewFortyDayItemQxtBigBinding) {
            ViewFortyDayItemQxtBigBinding qxtBinding = (ViewFortyDayItemQxtBigBinding) binding;
            selectedView = qxtBinding.layoutSelected.viewSelected;
            dayNumberText = qxtBinding.tvDay;
            festivalText = qxtBinding.tvFestival;
            weatherIcon = qxtBinding.ivWeatherIcon;
            dayTempText = qxtBinding.tvDayTemp;
            nightTempText = qxtBinding.tvNightTemp;
            tagLayout = qxtBinding.layoutTags;
            tagLabel1 = qxtBinding.tvTag1;
            tagLabel2 = qxtBinding.tvTag2;
            tagLabel3 = qxtBinding.tvTag3;
            workdayCard = qxtBinding.cardWorkStatus;
            workStatusText = qxtBinding.tvWorkStatus;
        } else if (binding instanceof ViewFortyDayItemBinding) {
            ViewFortyDayItemBinding normalBinding = (ViewFortyDayItemBinding) binding;
            selectedView = normalBinding.layoutSelected.viewSelected;
            dayNumberText = normalBinding.tvDay;
            festivalText = normalBinding.tvFestival;
            weatherIcon = normalBinding.ivWeatherIcon;
            dayTempText = normalBinding.tvDayTemp;
            nightTempText = normalBinding.tvNightTemp;
            tagLayout = normalBinding.layoutTags;
            tagLabel1 = normalBinding.tvTag1;
            tagLabel2 = normalBinding.tvTag2;
            tagLabel3 = normalBinding.tvTag3;
            workdayCard = normalBinding.cardWorkStatus;
            workStatusText = normalBinding.tvWorkStatus;
        }

        // A clickable child would consume the touch, so the overlay is made inert and taps reach
        // the listener set on this view.
        selectedView.setClickable(false);
        selectedView.setFocusable(false);

        setOnClickListener(v -> onDayViewClick(v));
    }

    @Override
    public void setSelected(boolean sel) {
        selected = sel;
        selectedView.setVisibility(sel ? VISIBLE : GONE);

        if (selected) {
            if (!hasMonthLabel) {
                if (TQPlatform.isOutlineTagRegularEdition()) {
                    dayNumberText.setTypeface(null, Typeface.NORMAL);
                } else {
                    dayNumberText.setTypeface(null, Typeface.BOLD);
                }
            }

            if (!isSpecialPlatform()) {
                // 普通渠道：选中状态文字用白色
                if (hasMonthLabel && monthLabel != null) {
                    monthLabel.setTextColor(Color.WHITE);
                } else {
                    dayNumberText.setTextColor(Color.WHITE);
                }
                festivalText.setTextColor(Color.WHITE);
                dayTempText.setTextColor(Color.WHITE);
                nightTempText.setTextColor(Color.WHITE);
            } else {
                // 特殊渠道：选中状态不改白色，A 方案文字用蓝色
                if (hasMonthLabel && monthLabel != null) {
                    monthLabel.setTextColor(ColorHelper.parseColor(AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA() ? "#3097FD" : "#111111"));
                } else {
                    dayNumberText.setTextColor(ColorHelper.parseColor(AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA() ? "#3097FD" : "#111111"));
                }
                festivalText.setTextColor(ColorHelper.parseColor(AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA() ? "#3097FD" : "#444444"));
                dayTempText.setTextColor(ColorHelper.parseColor("#333333"));
                nightTempText.setTextColor(ColorHelper.parseColor("#333333"));
            }
        } else {
            if (!hasMonthLabel) {
                dayNumberText.setTypeface(null, Typeface.NORMAL);
                dayNumberText.setTextColor(ColorHelper.parseColor("#111111"));
            }
            if (hasMonthLabel && monthLabel != null) {
                monthLabel.setTextColor(ColorHelper.parseColor("#111111"));
            }
            festivalText.setTextColor(ColorHelper.parseColor(AbTestManager.isAitqYbGroupA() || AbTestManager.isAitqGroupA() ? "#666666" : "#444444"));
            dayTempText.setTextColor(ColorHelper.parseColor("#333333"));
            nightTempText.setTextColor(ColorHelper.parseColor("#333333"));
        }
        updateTags();
    }

    private void onDayViewClick(View v) {
        // Cells with no date (dayOfMonth still -1) and cells with no listener ignore taps.
        if (dayOfMonth > 0 && dayClickListener != null) {
            dayClickListener.onDayClick(displayYear, displayMonth, dayOfMonth);
        }
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.dayClickListener = listener;
    }

    /**
     * 设置月份标签（显示月份名称）
     */
    public void setMonthLabel(String monthName) {
        if (monthLabel == null) {
            return;
        }
        hasMonthLabel = StringUtils.isNotEmpty(monthName);
        if (hasMonthLabel) {
            monthLabel.setText(monthName);
            monthLabel.setVisibility(View.VISIBLE);
        } else {
            monthLabel.setVisibility(View.GONE);
        }
        updateDayLabel();
    }

    /**
     * 绑定天气数据
     */
    public void setWeatherData(DTOCalendarWeather weather) {
        // The object is kept even when unavailable, so updateDayLabel sees it and does not show
        // the today text.
        weatherData = weather;
        // With no usable data, all weather parts and the holiday card are hidden and only the day
        // label is refreshed.
        if (weatherData == null || !weatherData.isAvailable()) {
            updateDayLabel();
            weatherIcon.setVisibility(INVISIBLE);
            dayTempText.setVisibility(INVISIBLE);
            nightTempText.setVisibility(INVISIBLE);
            tagLayout.setVisibility(GONE);
            workdayCard.setVisibility(View.GONE);
            return;
        }

        updateDayLabel();

        // If either temperature string is empty, the icon and both temperatures are hidden. The
        // tag list is cleared on the passed object itself, so the updateTags call below hides the
        // tags and the caller's object loses its tags.
        boolean isExpired = StringUtils.isAnyEmpty(weatherData.getDayTempString(), weatherData.getNightTempString());
        if (isExpired) {
            dayTempText.setVisibility(View.INVISIBLE);
            nightTempText.setVisibility(View.INVISIBLE);
            weatherIcon.setVisibility(View.INVISIBLE);
            weatherData.setTagList(null);
        } else {
            dayTempText.setVisibility(View.VISIBLE);
            nightTempText.setVisibility(View.VISIBLE);
            weatherIcon.setVisibility(View.VISIBLE);
            dayTempText.setText(weatherData.getDayTempString());
            nightTempText.setText(weatherData.getNightTempString());
            weatherIcon.setImageResource(weatherData.getWeatherIconResId());
        }
        String festival = weatherData.getFestivalJieQiOrSolarTerm();
        // An empty festival keeps the text set by setDate instead of clearing it.
        if (StringUtils.isNotEmpty(festival)) {
            festivalText.setText(festival);
        }
        updateTags();
        // The holiday lookup needs a yyyy-MM-dd string; when the data has no date, one is built
        // from its timestamp.
        if(TextUtils.isEmpty(weatherData.getDate())) {
            updateHolidayTag(DateUtil.formatTimestamp(weatherData.getTimestamp(), "yyyy-MM-dd"));
        } else {
            updateHolidayTag(weatherData.getDate());
        }

    }

    /**
     * With a month label the day number is hidden. Otherwise available weather data marked as
     * today shows the today text, and any other dated cell shows its number. With no positive day
     * the old text stays.
     */
    private void updateDayLabel() {
        if (hasMonthLabel) {
            dayNumberText.setVisibility(View.GONE);
        } else {
            dayNumberText.setVisibility(View.VISIBLE);
            if (weatherData != null && weatherData.isAvailable() && weatherData.isToday()) {
                dayNumberText.setText("今天");
            } else if (dayOfMonth > 0) {
                dayNumberText.setText(String.valueOf(dayOfMonth));
            }
        }
    }

    private void updateTags() {
        // Called from setWeatherData and setSelected, so it must cope with no weather data at all.
        List<DTOCalendarTag> tagList = weatherData == null ? null : weatherData.getTagList();

        if (tagList == null || tagList.isEmpty()) {
            tagLayout.setVisibility(GONE);
            return;
        }

        TextView[] tagViews = {tagLabel1, tagLabel2, tagLabel3};

        // Only the first three tags are used. Slots past the list size or holding an invalid tag
        // are hidden. For example, a two-tag list hides the third label.
        for (int i = 0; i < 3; i++) {
            if (i < tagList.size()) {
                DTOCalendarTag tag = tagList.get(i);
                if (DTOBaseModel.isValidate(tag)) {
                    tagViews[i].setVisibility(View.VISIBLE);
                    tagViews[i].setText(formatTagName(tag.getName()));
                    tagViews[i].setBackground(createTagBackground(tag.getColor(), i));
                    tagViews[i].setTextColor(createTagTextColor(tag.getColor(), i));
                } else {
                    tagViews[i].setVisibility(View.GONE);
                }
            } else {
                tagViews[i].setVisibility(View.GONE);
            }
        }

        // Shown whenever the list is non-empty, even if every slot was hidden above.
        tagLayout.setVisibility(VISIBLE);
    }

    /**
     * Editions treated here as special keep dark text when a cell is selected.
     */
    private boolean isSpecialPlatform() {
        return TQPlatform.isFilledTagEdition() ||
                TQPlatform.isOutlineTagEdition() ||
                TQPlatform.isFilledTagSecondEdition() ||
                TQPlatform.isOutlineTagRegularEdition() ||
                TQPlatform.isFilledTagThirdEdition() ||
                AbTestManager.isAitqYbGroupA() ||
                AbTestManager.isAitqGroupA();
    }

    /**
     * Splits names longer than three characters into lines of two characters, or three when the
     * line starts with two digits, so numbers stay together. Example: "12abcd" gives "12a", then
     * "bc", then "d", joined with newlines. Null and names of up to three characters are returned
     * as they are.
     */
    private String formatTagName(String text) {
        if (text == null || text.length() <= 3) {
            return text;
        }

        StringBuilder result = new StringBuilder();
        int i = 0;

        while (i < text.length()) {
            int remaining = text.length() - i;

            if (remaining >= 3) {
                char c1 = text.charAt(i);
                char c2 = text.charAt(i + 1);
                if (Character.isDigit(c1) && Character.isDigit(c2)) {
                    result.append(text, i, i + 3);
                    i += 3;
                } else {
                    result.append(text, i, i + 2);
                    i += 2;
                }
            } else if (remaining == 2) {
                result.append(text, i, i + 2);
                i += 2;
            } else {
                result.append(text.charAt(i));
                i++;
            }

            // A newline goes only between pieces, never after the last.
            if (i < text.length()) {
                result.append("\n");
            }
        }

        return result.toString();
    }

    /**
     * Branch order matters: the edition checks come before the A/B checks, so an outline edition
     * in an A group still gets an outline. A null return takes the background off the label when
     * setBackground is called. For example, the Yb A group's second tag has no background, and
     * Wptq tags have one only while selected.
     */
    private GradientDrawable createTagBackground(String colorStr, int tagIndex) {
        GradientDrawable drawable = new GradientDrawable();

        // 根据平台选择样式
        if (TQPlatform.isOutlineTagEdition() || TQPlatform.isOutlineTagRegularEdition()) {
            // Fully transparent fill, so only the stroke in the tag color is visible.
            drawable.setColor(0x00000000);
            drawable.setStroke(strokeWidth, ColorHelper.parseColor(colorStr));
        } else if (TQPlatform.isFilledTagEdition() ||
                TQPlatform.isFilledTagSecondEdition() ||
                TQPlatform.isFilledTagThirdEdition()) {
            drawable.setColor(ColorHelper.parseColor(colorStr));
        } else if (AbTestManager.isAitqYbGroupA()) {
            if (tagIndex == 1) {
                return null;
            }
            drawable.setColor(ColorHelper.parseColor(colorStr));
        } else if (TQPlatform.isWptq()) {
            if (selected) {
                drawable.setColor(Color.WHITE);
            } else {
                return null;
            }
        } else if (AbTestManager.isAitqGroupA()) {
            return null;
        } else {
            // Default editions invert when selected: a white background here with the fixed text
            // color from createTagTextColor.
            drawable.setColor(selected ? Color.WHITE : ColorHelper.parseColor(colorStr));
        }

        drawable.setCornerRadius(getTagRoundRadius());
        return drawable;
    }

    /**
     * Follows the same branch order as createTagBackground, so text stays readable on each
     * background. Wherever the tag color is the text color, parseColorOrDefault falls back to a
     * fixed color.
     */
    private int createTagTextColor(String colorStr, int tagIndex) {
        if (TQPlatform.isOutlineTagEdition() || TQPlatform.isOutlineTagRegularEdition() || TQPlatform.isWptq() || AbTestManager.isAitqGroupA()) {
            return ColorHelper.parseColorOrDefault(colorStr, 0xFF3097FD);
        } else if (TQPlatform.isFilledTagEdition() ||
                TQPlatform.isFilledTagSecondEdition() ||
                TQPlatform.isFilledTagThirdEdition()) {
            return Color.WHITE;
        } else if (AbTestManager.isAitqYbGroupA()) {
            // The Yb A group's second tag has no background, so it takes the tag color; the others
            // are white on their filled background.
            return tagIndex == 1 ? ColorHelper.parseColorOrDefault(colorStr, 0xFF3097FD) : Color.WHITE;
        } else {
            return selected ? 0xFF3097FD : Color.WHITE;
        }
    }

    /**
     * Corner radius in pixels: 5 dp for the Yb A group, 6 dp for outline editions and 9 dp for all
     * others.
     */
    private int getTagRoundRadius() {
        if (AbTestManager.isAitqYbGroupA()) {
            return DensityUtil.dp2px(5);
        } else if (TQPlatform.isOutlineTagEdition() || TQPlatform.isOutlineTagRegularEdition()) {
            return DensityUtil.dp2px(6);
        } else {
            return DensityUtil.dp2px(9);
        }
    }

    /**
     * 根据日期更新假日班休标记
     *
     * @param date "yyyy-MM-dd"
     */
    private void updateHolidayTag(String date) {
        // The card is hidden first, so a cell that shows one date and then another does not keep
        // the old mark when the new date has none or is invalid.
        workdayCard.setVisibility(View.GONE);
        if (!StringUtils.isNotEmpty(date)) {
            return;
        }
        // The holiday table in FortyDaysUtils decides the mark: a required workday gets the work
        // character and the other valid entries get the rest character, each on its own background
        // color.
        DTOYearHolidayInfo yearHolidayInfo = FortyDaysUtils.getHolidayInfo(date);
        if (!DTOBaseModel.isValidate(yearHolidayInfo)) {
            return;
        }
        if (yearHolidayInfo.isNeedWork()) {
            workStatusText.setText("班");
            workdayCard.setCardBackgroundColor(getWorkdayBgColor());
        } else {
            workStatusText.setText("休");
            workdayCard.setCardBackgroundColor(getHolidayBgColor());
        }
        workdayCard.setVisibility(View.VISIBLE);
    }

    /**
     * 休背景色
     */
    private int getHolidayBgColor() {
        // The Yb A group uses its own pair of colors, here and in getWorkdayBgColor; all other
        // groups share the default pair.
        if (AbTestManager.isAitqYbGroupA()) {
            return 0xFFEF5454;
        }
        return 0xFF35A461;
    }

    /**
     * 班背景色
     */
    private int getWorkdayBgColor() {
        if (AbTestManager.isAitqYbGroupA()) {
            return 0xFF737373;
        }
        return 0xFFDE2F2F;
    }

    /**
     * Gets the same zero-based month that was passed to setDate.
     */
    public interface OnDayClickListener {
        void onDayClick(int year, int month, int day);
    }
}
