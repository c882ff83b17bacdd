/*
 * Renders the life-index section for both the home page and the daily detail page. It shows a
 * title with an express ad, an optional calendar placed at the top, bottom or centre according to
 * the configured style code, an optional single clothing-index card, and the items as either
 * four-per-row grid lines or a slide view. Both public setters record the calling page and funnel
 * into bindData, which caches its inputs and then runs calendar placement, bindClothIndex,
 * updateLifeIndexStyle and trackExposure in that order, all reading the cached fields. The owner
 * releases the ad controller through destroyAd.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.statistics.filter.StatisticsOnceFilter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.core.utils.StringUtils;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.lihang.ShadowLayout;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.DTOLifeIndexModule;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.midware.ad.express.ExpressAdController;
import com.zalrevio.midware.ad.express.config.AdConfig;
import com.zalrevio.midware.ad.express.config.AreaAdConfig;
import com.zalrevio.midware.ad.express.config.DailyExpressAdConfig;
import com.zalrevio.midware.ad.express.view.AdViewFactory;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.LifeIndexStyle;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyCalendar;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.view.SafeShadowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 首页，天气详情页中生活指数
 */
public class LifeIndexView extends FrameLayout {

    public LifeIndexView(@NonNull Context context) {
        this(context, null);
    }

    public LifeIndexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews inflates the layout and looks up every child view; all bind methods dereference
     * these references, so it has to run before any binding.
     */
    public LifeIndexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    //生活指数区标题
    private View titleLayout;
    private TextView titleView;

    //生活指数区广告
    private BaseExpressAdContainerView expressAdContainer;

    //顶部的日历区
    private SafeShadowLayout singleTopCalendarLayout;
    private FrameLayout singleTopCalendarContainer;

    //生活指数区
    private SafeShadowLayout lifeIndexLayout;

    //底部的日历区
    private SafeShadowLayout singleBottomCalendarLayout;
    private FrameLayout singleBottomCalendarContainer;

    //中间的的日历区
    private FrameLayout centerCalendarContainer;

    /**
     * Created lazily on the first bind with the calendar enabled, then moved between the top,
     * bottom and centre containers on later binds.
     */
    private LifeIndexCalendarView calendarView;

    //穿衣指数区
    private View clothIndexLayout;
    private ImageView clothIndexIcon;    //穿衣指数的图标
    private TextView clothIndexView;     //穿衣指数的标题
    private TextView clothIndexDetailView;   //穿衣指数的详细描述

    private TextView clothIndexSuggestView;   //穿衣指数的穿衣建议或穿衣温馨提示

    //日历的查看更多入口
    private TextView calendarSeeMoreView;

    //生活指数表格形式的展示
    private GridLineView gridLineView;
    //轮播形式展示
    private LifeIndexSlideView slideView;

    /**
     * Area from the last full rebind; it feeds the unchanged-data check, the ad controller's area
     * name and the click navigation.
     */
    private DBMenuArea menuArea;

    private DTOLifeIndexModule lifeIndexModule;
    private List<DTOLifeIndexItem> lifeIndexInfoList;
    private OneDayWeather firstDayWeather;
    private DTODailyCalendar dailyCalendar;
    /**
     * Time of the last full rebind; identical data still triggers a rebuild once the calendar day
     * differs from this value.
     */
    private long lastUpdateTime;

    /**
     * Starts true, so the first updateBackgroundStyle call changes nothing when the computed value
     * is also transparent, and the inflated layout keeps its defaults.
     */
    private boolean transparentBackground = true;

    /**
     * Copy of the input list with null entries dropped, or null when the input was empty.
     */
    private List<DTOLifeIndexItem> lifeIndexItems; //生活指数

    //穿衣指数，单穿衣指数布局使用
    private DTOLifeIndexItem clothIndexItem;

    //生活指数区是否有展示内容
    private boolean hasLifeIndexItems;
    /**
     * True only when a clothing-index item was found and reports isValidate; the card, the title
     * and the ad depend on it.
     */
    private boolean clothIndexValid;
    //是否展示日历
    private boolean calendarEnabled;

    /**
     * Set by each public setter before binding; it selects the style lookup, the ad config, the
     * click-source label and the exposure reporting path.
     */
    private boolean fromHome;

    /**
     * Created once with the page type and area current at creation, then reused for every later
     * loadAd.
     */
    private ExpressAdController expressAdController;

    /**
     * Only setDataForDaily assigns this, so a home bind keeps whatever value an earlier daily bind
     * left.
     */
    private String date;
    /**
     * Style of the last full rebind; the later bind steps read this field rather than a parameter.
     */
    private String styleCode;

    /**
     * Passes no calendar data and leaves the background style and date untouched.
     */
    public void setDataForHome(
            DBMenuArea menuArea,
            DTOLifeIndexModule lifeIndexModule,
            @Nullable List<DTOLifeIndexItem> lifeIndexInfoList,
            @Nullable OneDayWeather oneDayWeather
    ){
        fromHome = true;
        bindData(menuArea,
                lifeIndexModule, lifeIndexInfoList, oneDayWeather, null);
    }

    public void setDataForDaily(
            DBMenuArea menuArea,
            DTOLifeIndexModule lifeIndexModule,
            @Nullable List<DTOLifeIndexItem> lifeIndexInfoList,
            @Nullable DTODailyCalendar dailyCalendar,
            String date
    ){
        fromHome = false;
        this.date = date;
        // The background is adjusted before binding, and only on the daily page.
        updateBackgroundStyle();
        bindData(menuArea, lifeIndexModule, lifeIndexInfoList, null, dailyCalendar);
    }


    /**
     * @param moduleData 模块信息，包括模块名称（标题）
     * @param lifeIndexData  生活指数具体内容
     * @param weatherInfo 当前日期对应的天气信息
     * @param calendarData 黄历数据
     */
    private void bindData(
        DBMenuArea menuArea,
        DTOLifeIndexModule moduleData,
        @Nullable List<DTOLifeIndexItem> lifeIndexData,
        OneDayWeather weatherInfo,
        DTODailyCalendar calendarData
    ) {
        // The style code depends on the page, so home and daily can use different layouts.
        String lifeIndexStyle = AppConfigManager.getInstance().getLifeIndexStyle(fromHome);
        // The calendar needs both the style flag and the "sdkCalendar" module switch.
        boolean calendarEnabled = LifeIndexStyle.StyleFlag.isCalendarOpen(lifeIndexStyle)
                && AppConfigManager.getInstance().isModuleOpen("sdkCalendar");
        // On the daily page the calendar is also turned off for union or partner builds and for
        // that test group.
        if (!fromHome) {
            if (TQPlatform.isUnionVersion() || TQPlatform.isPartnerVersion() || AbTestManager.isAitqYbGroupA()) {
                calendarEnabled = false;
            }
        }

        //数据未变化时只刷新标题和广告
        if (Objects.equals(lifeIndexModule, moduleData)
                && Objects.equals(lifeIndexInfoList, lifeIndexData)
                && Objects.equals(firstDayWeather, weatherInfo)
                && Objects.equals(dailyCalendar, calendarData)
                && (menuArea == null || menuArea.isEqualsArea(this.menuArea))
                && this.calendarEnabled == calendarEnabled
                && DateUtil.isSameDay(lastUpdateTime, System.currentTimeMillis())
                && TextUtils.equals(lifeIndexStyle, styleCode)
        ) {
            // All comparisons are against the previous bind, because the fields are overwritten
            // only below; a null area counts as unchanged, and the title and ad are still
            // refreshed on this short path.
            updateTitleAndAd();
            return;
        }

        // A null area passes the check above but still overwrites the stored area here when
        // something else changed.
        this.menuArea = menuArea;
        this.lastUpdateTime = System.currentTimeMillis();
        this.lifeIndexModule = moduleData;
        this.lifeIndexInfoList = lifeIndexData;
        this.firstDayWeather = weatherInfo;
        this.dailyCalendar = calendarData;
        this.calendarEnabled = calendarEnabled;
        this.styleCode = lifeIndexStyle;

        if (CollectionUtil.isNotEmpty(lifeIndexData)) { //不为空并且大小大于0
            // Example: the input [a, null, b] becomes [a, b]; an input holding only nulls yields
            // an empty list, so hasLifeIndexItems becomes false.
            lifeIndexItems = new ArrayList<>();
            for (DTOLifeIndexItem item : lifeIndexData) {
                if (item != null) {
                    lifeIndexItems.add(item);
                }
            }
            if (LifeIndexStyle.StyleFlag.isSingleClothIndex(lifeIndexStyle)) {
                // The clothing item is looked up by name but stays in lifeIndexItems, so the grid
                // or slide view receives it as well.
                clothIndexItem = LifeIndexNavigator.findItemByName(lifeIndexItems, "穿衣指数");
            } else {
                clothIndexItem = null;
            }
        } else {
            lifeIndexItems = null;
            clothIndexItem = null;
        }

        hasLifeIndexItems = lifeIndexItems != null && !lifeIndexItems.isEmpty();
        clothIndexValid = clothIndexItem != null && clothIndexItem.isValidate();
        // This must follow the two flags above, because title visibility and ad loading are
        // decided from them.
        updateTitleAndAd();

        if (calendarEnabled) {
            if (calendarView == null) {
                // The style is passed to the constructor only here; later binds with a different
                // style reuse this instance.
                calendarView = new LifeIndexCalendarView(getContext(), null, 0, lifeIndexStyle);
            }
            // Detaching first lets the view be added to whichever container the current style
            // picks; adding a view that still has a parent throws.
            ViewUtils.removeFromParent(calendarView);
            if (LifeIndexStyle.StyleFlag.isSingleTopCalendar(lifeIndexStyle)) {
                singleTopCalendarLayout.setVisibility(VISIBLE);
                singleBottomCalendarLayout.setVisibility(GONE);
                centerCalendarContainer.setVisibility(GONE);
                singleTopCalendarContainer.addView(calendarView);
            } else if (LifeIndexStyle.StyleFlag.isSingleBottomCalendar(lifeIndexStyle)){
                singleBottomCalendarLayout.setVisibility(VISIBLE);
                singleTopCalendarLayout.setVisibility(GONE);
                centerCalendarContainer.setVisibility(GONE);
                singleBottomCalendarContainer.addView(calendarView);
                // For these bottom styles the calendar container drops its side margins and
                // background.
                if (Arrays.asList("slideGroupLifeIndex2", "singleBottom2", "singleBottom3", "slideGroupLifeIndex3", "slideGroupLifeIndex4AItq").contains(lifeIndexStyle)) {
                    if (singleBottomCalendarContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) singleBottomCalendarContainer.getLayoutParams();
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        singleBottomCalendarContainer.setLayoutParams(layoutParams);
                    }
                    singleBottomCalendarContainer.setBackground(null);
                }
                // Tapping the bottom calendar opens the calendar page; the label tells the home
                // page apart from the daily page.
                singleBottomCalendarLayout.setOnClickListener(new PrivacyClickListener(getContext(), fromHome ? "首页生活指数" : "每日详情页生活指数") {
                    @Override
                    protected void onSafeClick(View view) {
                        LifeIndexNavigator.openCalendar(LifeIndexView.this.getContext(), fromHome);
                    }
                });
                if (AbTestManager.isAitqGroupA()){
                    calendarSeeMoreView.setTextColor(0xff666666);
                }
            } else {
                //组合样式，包括了日历在内
                singleTopCalendarLayout.setVisibility(GONE);
                singleBottomCalendarLayout.setVisibility(GONE);
                centerCalendarContainer.setVisibility(VISIBLE);
                centerCalendarContainer.addView(calendarView);
            }
            // The last argument is false only for the "groupWithLifeIndex" style.
            calendarView.bindCalendar(weatherInfo, calendarData, fromHome, !TextUtils.equals("groupWithLifeIndex", lifeIndexStyle));
        } else {
            // With the calendar off, all three calendar hosts are hidden and any previously added
            // calendar view stays detached from view.
            singleTopCalendarLayout.setVisibility(GONE);
            singleBottomCalendarLayout.setVisibility(GONE);
            centerCalendarContainer.setVisibility(GONE);
        }
        // These steps read the cached fields set above, so they must run after the assignments.
        bindClothIndex();
        updateLifeIndexStyle();
        trackExposure();
    }

    /**
     * Hides the whole title row when neither the clothing card nor any items are shown; otherwise
     * it sets the title and loads the ad, so the ad is requested on every bind, changed or not.
     */
    private void updateTitleAndAd(){
        if (!clothIndexValid && !hasLifeIndexItems) {
            titleLayout.setVisibility(GONE);
        } else {
            titleLayout.setVisibility(VISIBLE);

            //有标题时才覆盖默认标题
            if (lifeIndexModule != null && StringUtils.isNotEmpty(lifeIndexModule.getTitle())) {
                titleView.setText(lifeIndexModule.getTitle());
            }

            if (expressAdContainer != null) {
                if (expressAdController == null) {
                    AdViewFactory adViewFactory = new AdViewFactory();
                    AdConfig adConfig = fromHome ? new AreaAdConfig() : new DailyExpressAdConfig();
                    // The area name falls back to an empty string when no area has been bound yet.
                    expressAdController = ExpressAdController.create(
                            adViewFactory, adConfig, menuArea == null ? "" : menuArea.getAreaName()
                    );
                }
                expressAdController.loadAd(expressAdContainer, expressAdContainer.getContext());
            }
        }
    }

    /**
     * 穿衣指数
     */
    private void bindClothIndex() {
        // An invalid or missing clothing item hides the card and skips the click listener.
        if (!clothIndexValid) {
            clothIndexLayout.setVisibility(GONE);
            return;
        }

        //单穿衣指数为底部样式时使用不同的字号和颜色
        if (TextUtils.equals("singleBottom3", styleCode)) {
            clothIndexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            clothIndexDetailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            clothIndexDetailView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            clothIndexSuggestView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            clothIndexSuggestView.setTextColor(0xff666666);
        } else {
            clothIndexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            clothIndexDetailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            clothIndexDetailView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            clothIndexSuggestView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            clothIndexSuggestView.setTextColor(0xff222222);
        }
        clothIndexLayout.setVisibility(VISIBLE);
        //穿衣指数的级别
        String level = clothIndexItem.getLevel();
        clothIndexIcon.setImageDrawable(clothIndexItem.getClothIndexDrawable());
        clothIndexView.setText(level);

        // The item text is formatted with its formatted level to build the description.
        String detailText = StringUtils.formatText(clothIndexItem.getText(), StringUtils.formatLevel(clothIndexItem.getLevel()));
        String clothIndexTempTip = clothIndexItem.getClothIndexTempTip();

        // In "singleBottom3" the temperature tip goes to the suggestion view and the description
        // to the detail view; other styles swap them, and empty texts hide their view.
        if (TextUtils.equals("singleBottom3", styleCode)) {
            setTextOrHide(clothIndexSuggestView, clothIndexTempTip);
            setTextOrHide(clothIndexDetailView, detailText);
        } else {
            setTextOrHide(clothIndexDetailView, clothIndexTempTip);
            setTextOrHide(clothIndexSuggestView, detailText);
        }

        clothIndexLayout.setOnClickListener(new PrivacyClickListener(clothIndexLayout, fromHome ? "首页生活指数" : "每日详情页生活指数") {
            @Override
            protected void onSafeClick(View view) {
                // The listener reads the item, date and area fields at click time, so a later
                // rebind changes what this click opens.
                LifeIndexNavigator.openLifeIndexDetail(clothIndexItem, fromHome, date, menuArea);
            }
        });
    }

    /**
     * Chooses the slide view or the grid from the stored style; both are hidden when there are no
     * items.
     */
    private void updateLifeIndexStyle() {
        if (hasLifeIndexItems) {
            if (LifeIndexStyle.StyleFlag.isSlide(styleCode)) {
                showSlideView();
            } else {
                bindGridLineView();
            }
        } else {
            gridLineView.setVisibility(GONE);
            slideView.setVisibility(GONE);
        }
    }


    /**
     * 更改生活指数区的背景
     */
    private void updateBackgroundStyle() {
        // Because && binds tighter than ||, membership in the AitqYb group alone makes the
        // background transparent; otherwise it needs a non-partner, non-flat build that is either
        // not the main version or is in the Aitq group.
        boolean isTransparent = !TQPlatform.isPartnerVersion()
                && (!TQPlatform.isMainVersion() || AbTestManager.isAitqGroupA())
                && !TQPlatform.isFlatVersion()
                || AbTestManager.isAitqYbGroupA();
        // The layouts are only rewritten when the mode flips, so repeated daily binds in the same
        // mode do no work.
        if (transparentBackground != isTransparent) {
            transparentBackground = isTransparent;
            if (isTransparent) {
                setBackgroundColor(Color.TRANSPARENT);
                // Transparent mode gives the three cards side margins, rounded corners and visible
                // shadows.
                for (ShadowLayout layout : Arrays.asList(singleTopCalendarLayout, lifeIndexLayout, singleBottomCalendarLayout)) {
                    if (layout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                        layoutParams.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.home_item_margin_left);
                        layoutParams.rightMargin = ResourceHelper.getDimensionPixelSize(R.dimen.home_item_margin_right);
                        layout.setLayoutParams(layoutParams);
                    }
                    layout.setCornerRadius(ResourceHelper.getDimensionPixelSize(R.dimen.home_item_radius));
                    layout.setShadowHidden(false);
                    layout.setShadowLimit(ResourceHelper.getDimensionPixelSize(R.dimen.home_item_shadow_limit));
                }
            } else {
                // Opaque mode paints a grey page background and makes the cards full width, square
                // and free of side shadows.
                setBackgroundColor(ColorHelper.parseColor("#f2f3f5"));
                for (ShadowLayout layout : Arrays.asList(singleTopCalendarLayout, lifeIndexLayout, singleBottomCalendarLayout)) {
                    if (layout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        layout.setLayoutParams(layoutParams);
                    }
                    layout.setCornerRadius(0);
                    layout.setShadowHiddenLeft(true);
                    layout.setShadowHiddenRight(true);
                    layout.setShadowLimit(ResourceHelper.getDimensionPixelSize(R.dimen.home_item_shadow_limit));
                }

            }
        }
    }


    /**
     * 表格形式展示
     */
    private void bindGridLineView() {
        gridLineView.setVisibility(VISIBLE);
        slideView.setVisibility(GONE);

        // Only this style gets 10dp top and 24dp bottom margins on the grid.
        if (TextUtils.equals(styleCode, "groupWithLifeIndex2")) {
            if (gridLineView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridLineView.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(10);
                layoutParams.bottomMargin = DensityUtil.dp2px(24);
            }
        }

        //每行展示4个生活指数
        int size = lifeIndexItems.size();
        // Example: 9 items give ceil(9 / 4) = 3 rows, covering indices [0,4), [4,8) and [8,9);
        // endIndex is clamped to size for the last row.
        int pageCount = (int) Math.ceil(size * 1.0f / 4);
        int pageIndex = 0;
        while (pageIndex < pageCount) {
            int startIndex = pageIndex * 4;
            int endIndex = startIndex + 4;
            endIndex = endIndex > size ? size : endIndex;
            List<DTOLifeIndexItem> lifeIndexInfo = lifeIndexItems.subList(startIndex, endIndex);
            if (CollectionUtil.isNotEmpty(lifeIndexInfo)) {
                // Each row receives its index and a subList view backed by lifeIndexItems.
                gridLineView.bindData(menuArea, pageIndex, lifeIndexInfo, fromHome, date, styleCode);
            }
            pageIndex++;
        }
    }

    /**
     * 轮播样式
     */
    private void showSlideView() {
        slideView.setVisibility(VISIBLE);
        gridLineView.setVisibility(GONE);
        // The slide view receives the full item list in one call instead of per-row chunks.
        slideView.bindData(lifeIndexItems, fromHome, date, menuArea, styleCode);
    }


    private void initViews() {
        // The inflated layout is attached directly to this view.
        FrameLayout.inflate(getContext(), R.layout.view_life_index, this);

        titleLayout = findViewById(R.id.rl_title);
        titleView = findViewById(R.id.tv_title);

        expressAdContainer = findViewById(R.id.cv_express_ad);

        singleTopCalendarLayout = findViewById(R.id.fl_single_top_calendar);
        singleTopCalendarContainer = findViewById(R.id.fl_single_top_calendar_container);

        lifeIndexLayout = findViewById(R.id.fl_life_index);

        singleBottomCalendarLayout = findViewById(R.id.fl_single_bottom_calendar);
        singleBottomCalendarContainer = findViewById(R.id.fl_single_bottom_calendar_container);

        centerCalendarContainer = findViewById(R.id.fl_center_calendar_container);

        clothIndexLayout = findViewById(R.id.ll_cloth_index);
        clothIndexIcon = findViewById(R.id.iv_cloth_index);
        clothIndexView = findViewById(R.id.tv_cloth_index);
        clothIndexDetailView = findViewById(R.id.tv_cloth_index_detail);
        clothIndexSuggestView = findViewById(R.id.tv_cloth_index_suggest);
        calendarSeeMoreView = findViewById(R.id.tv_calendar_see_more);

        gridLineView = findViewById(R.id.grid_line_view);
        slideView = findViewById(R.id.cv_life_index_slide);
    }

    /**
     * 销毁信息流广告
     */
    public void destroyAd() {
        // Nothing happens if no ad was ever requested, because the controller is created only in
        // updateTitleAndAd.
        if (expressAdController != null) {
            expressAdController.destroy();
        }
    }

    /**
     * A null or empty text hides the view; otherwise it is shown with the text.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    private void trackExposure() {
        //同一视图只上报一次
        if (!StatisticsOnceFilter.getInstance().filter(toString(), "showLifeIndex")) {
            return;
        }
        if (!hasLifeIndexItems) {
            return; //没有生活指数，不进行生活指数曝光
        }
        //类型为 "1" 的生活指数只上报一次 shzs 曝光，其余生活指数各自曝光
        boolean shzsShown = false;
        for (DTOLifeIndexItem lifeIndexItem : lifeIndexItems) {
            // Example: item types ["1", "1", "2"] produce one shzs show event, and only the third
            // item gets its own exposure; type "1" items never reach setFromType or onExposure.
            if (TextUtils.equals("1", lifeIndexItem.getType())) {
                if (!shzsShown) {
                    shzsShown = true;
                    if (fromHome) {
                        BannerAnalytics.reportLifeIndexShow();
                    } else {
                        Analytics.report(new AnalyticsEvent()
                                .setEventType("show")
                                .setCommonId("shzs")
                                .setPageName("dailyweatherpage")
                                .setPosition("all")
                        );
                    }
                }
                continue;
            }
            // The source type is set just before the item's own exposure call.
            lifeIndexItem.setFromType(fromHome ? "type_home" : "type_daily");
            lifeIndexItem.onExposure();
        }
    }

}
