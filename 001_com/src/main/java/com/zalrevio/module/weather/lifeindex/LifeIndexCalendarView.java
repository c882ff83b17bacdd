/*
 * Shows one day's calendar card with lunar and solar date, solar term, festival, and suit and
 * avoid lists, and opens the calendar screen on tap. The constructor's style picks which layout to
 * inflate. bindCalendar reads a second style from AppConfigManager to adjust the container's
 * background, size and spacing. It either copies a given DTODailyCalendar or looks the day up in
 * HomeCalendarRepository with a fallback lookup, then hands the result to setCalendarInfo, which
 * fills or hides each view. Views are looked up once at construction, so bindCalendar can run
 * again on the same instance.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOCalendarInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.calendar.HomeCalendarRepository;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyCalendar;
import com.zalrevio.privacy.PrivacyClickListener;

import java.util.Arrays;
import java.util.Date;

/**
 * 生活指数日历
 *
 **/
public class LifeIndexCalendarView extends FrameLayout {

    /**
     * Card box whose background, margins and padding bindCalendar changes. It, lunarView,
     * solarView and dividerView are used without null checks, so each chosen layout must contain
     * them.
     */
    private LinearLayout container;
    private TextView lunarView;
    private TextView solarView;
    /**
     * The solar term, festival, suit and avoid views are null-checked in setCalendarInfo, because
     * findViewById returns null when the inflated layout lacks the id.
     */
    private TextView solarTermView;
    private TextView festivalView;
    private TextView suitView;
    private TextView avoidView;

    private View dividerView;

    /**
     * Only chooses the layout in inflateViews; bindCalendar styles the card by the
     * AppConfigManager value instead.
     */
    private final String style;

    /**
     * The style is a required fourth argument, so there is no attribute-only constructor; all
     * views exist as soon as it returns.
     */
    public LifeIndexCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, String style) {
        super(context, attrs, defStyleAttr);
        this.style = style;

        inflateViews();
    }

    private void inflateViews() {
        int layoutId;
        // singleBottom2 and slideGroupLifeIndex3 get the v2 layout, or its big variant when
        // FontSizeManager reports a big font. slideGroupLifeIndex4AItq and singleBottom3 each get
        // their own layout. Any other style, null included, gets the base layout.
        boolean isGroupWithLifeIndex3 = Arrays.asList("singleBottom2", "slideGroupLifeIndex3").contains(style);
        if (isGroupWithLifeIndex3) {
            if (FontSizeManager.isBigFontSize()) {
                layoutId = R.layout.view_life_index_calendar_v2_big;
            } else {
                layoutId = R.layout.view_life_index_calendar_v2;
            }
        } else if (TextUtils.equals("slideGroupLifeIndex4AItq", style)) {
            layoutId = R.layout.view_life_index_calendar_v2_aitq;
        } else if (TextUtils.equals("singleBottom3", style)) {
            layoutId = R.layout.view_life_index_calendar_v4;
        } else {
            layoutId = R.layout.view_life_index_calendar;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 使用生活指数日历item
        View rootView = inflater.inflate(layoutId, this);
        container = rootView.findViewById(R.id.ll_container);
        lunarView = rootView.findViewById(R.id.tv_calendar_lunar);
        solarView = rootView.findViewById(R.id.tv_calendar_solar);
        solarTermView = rootView.findViewById(R.id.tv_solar_terms);
        festivalView = rootView.findViewById(R.id.tv_festival);
        suitView = rootView.findViewById(R.id.tv_calendar_suit);
        avoidView = rootView.findViewById(R.id.tv_calendar_avoid);
        dividerView = rootView.findViewById(R.id.v_calendar_divider);

    }

    public void bindCalendar(OneDayWeather currentDayWeather, DTODailyCalendar todayCalendar,
                             final boolean isFromHomePage,boolean isHide) {
        // Fetched on each call by the isFromHomePage flag, so it can differ from the style given
        // to the constructor.
        String lifeIndexStyle = AppConfigManager.getInstance().getLifeIndexStyle(isFromHomePage);

        if (TextUtils.equals("groupWithLifeIndex2", lifeIndexStyle)) {
            container.setBackgroundResource(R.drawable.bg_life_index_calendar);
            // Margins, height and padding change only when the container's parent is a
            // LinearLayout; otherwise only the background changes.
            if (container.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
                lp.leftMargin = DensityUtil.dp2px(10);
                lp.topMargin = DensityUtil.dp2px(13);
                lp.rightMargin = lp.leftMargin;
                lp.height = DensityUtil.dp2px(85);
                container.setLayoutParams(lp);
                // Side padding reuses the 10dp margin in pixels, and top and bottom padding go to
                // zero.
                container.setPadding(lp.leftMargin, 0, lp.leftMargin, 0);
            }
        } else if (TextUtils.equals("slideGroupLifeIndex2", lifeIndexStyle)) {
            container.setBackgroundResource(R.drawable.bg_life_index_calendar_slide2);
            if (container.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
                lp.height = DensityUtil.dp2px(85);
                container.setLayoutParams(lp);
                container.setPadding(DensityUtil.dp2px(8), 0, DensityUtil.dp2px(8), 0);
            }
        } else if (Arrays.asList("singleBottom2", "slideGroupLifeIndex3").contains(lifeIndexStyle)) {
            container.setBackgroundResource(R.drawable.bg_daily_detail_calendar);
            if (container.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
                lp.height = DensityUtil.dp2px(162);
                container.setLayoutParams(lp);
                container.setPadding(DensityUtil.dp2px(20), 0, DensityUtil.dp2px(20), 0);
            }
        } else if (!Arrays.asList("slideGroupLifeIndex4AItq", "singleBottom3").contains(lifeIndexStyle)) {
            container.setBackground(null);
            if (container.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
                lp.rightMargin = lp.leftMargin = DensityUtil.dp2px(15);
                container.setLayoutParams(lp);
                container.setPadding(0, 0, 0, 0);
            }
        }
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        dividerView.setVisibility(isHide ? GONE : VISIBLE);

        DTOCalendarInfo.DTOCalendar calendar = null;
        // A given DTODailyCalendar takes priority and is copied field by field into the
        // repository's type, with no lookup at all.
        if (todayCalendar != null) {
            calendar = new DTOCalendarInfo.DTOCalendar();
            calendar.yangli = todayCalendar.getSolar();
            calendar.nongli = todayCalendar.getLunar();
            calendar.jieqi = todayCalendar.getSolarTerm();
            calendar.jieri = todayCalendar.getFestival();
            calendar.yi = todayCalendar.getSuit();
            calendar.ji = todayCalendar.getAvoid();
        } else {
            //有网络时优先使用天气接口中该天的日期，而非目前系统时间的日期
            long timeMill = System.currentTimeMillis();
            if (currentDayWeather != null) {
                if (NetStateUtils.isNetworkConnected(AppContextProvider.getContext())) {
                    timeMill = currentDayWeather.getTimeMill();
                }
            }
            calendar = HomeCalendarRepository.getCalendar(timeMill);
            //农历数据无效时使用备用数据
            if (calendar == null || TextUtils.isEmpty(calendar.nongli) || calendar.nongli.startsWith("https") || calendar.nongli.startsWith("<html")) {
                calendar = HomeCalendarRepository.getFallbackCalendar(timeMill);
            }
        }
        // Both lookups can yield null, and then the views keep whatever the previous bind showed.
        if (calendar != null) {
            setCalendarInfo(calendar,isFromHomePage);
        }

        // Each call replaces the previous listener. isFromHomePage sets the listener's label and
        // is also passed to openCalendar.
        this.setOnClickListener(new PrivacyClickListener(getContext(),isFromHomePage?"首页生活指数":"每日详情页生活指数") {
            @Override
            protected void onValidClick(View view) {
                LifeIndexNavigator.openCalendar(LifeIndexCalendarView.this.getContext(),isFromHomePage );
            }
        });

    }

    public void setCalendarInfo(DTOCalendarInfo.DTOCalendar calendar,boolean isFromHomePage) {
        // A null calendar returns with every view left unchanged.
        if (calendar == null) {
            return;
        }
        if (StringUtils.isNotEmpty(calendar.nongli)) {
            lunarView.setText(calendar.nongli);
            lunarView.setVisibility(VISIBLE);
        } else {
            lunarView.setVisibility(GONE);
        }

        // 首页显示为“M月d日”格式的阳历
        String solarString = null;
        // On the home page, yangli must parse as yyyy-MM-dd and is shown as month and day without
        // leading zeros, so month 03 and day 05 become 3月5日. A parse failure hides solarView,
        // while other pages show yangli exactly as stored.
        if (isFromHomePage) {
            Date date = DateUtil.parseDate(calendar.yangli, "yyyy-MM-dd");
            if (date != null) {
                solarString = DateUtil.formatDate(date, "M月d日");
            }
        } else {
            solarString = calendar.yangli;
        }
        if (StringUtils.isNotEmpty(solarString)) {
            solarView.setText(solarString);
            solarView.setVisibility(VISIBLE);
        } else {
            solarView.setVisibility(GONE);
        }
        if (solarTermView != null) {
            if (StringUtils.isNotEmpty(calendar.jieqi)) {
                solarTermView.setText(calendar.jieqi);
                solarTermView.setVisibility(VISIBLE);
            } else {
                solarTermView.setVisibility(GONE);
            }
        }
        if (festivalView != null) {
            if (StringUtils.isNotEmpty(calendar.jieri)) {
                festivalView.setText(calendar.jieri);
                festivalView.setVisibility(VISIBLE);
            } else {
                festivalView.setVisibility(GONE);
            }
        }
        if (suitView != null) {
            // Empty suit or avoid text shows 无 instead of hiding the view, unlike the lunar,
            // solar, term and festival views.
            if (TextUtils.isEmpty(calendar.yi)) {
                suitView.setText("无");
            } else {
                suitView.setText(calendar.yi);
            }
        }
        if (avoidView != null) {
            if (TextUtils.isEmpty(calendar.ji)) {
                avoidView.setText("无");
            } else {
                avoidView.setText(calendar.ji);
            }
        }
    }
}
