/*
 * Multi-type list adapter that renders one day's weather detail page, with one layout per item
 * type from 0 to 15. The constructor reads platform and A/B flags once and uses them to pick the
 * layout registered for several types. convert then sends each item to a bind method by its view
 * type, passing the DTODailyDetail held by that item. Some bound child views are kept in fields so
 * the host fragment can drive them later through the public methods: the sun animation, the
 * summary marquee, index ad hide/restore and index clicks. setClickListener should be called
 * before binding for the key-point and daily-weather clicks to be forwarded, and destroyAds
 * releases the ad controllers and the life-index ad.
 */
package com.zalrevio.module.weather.fifteendays.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBusHelper;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.UrlParamBuilder;
import com.melvinex.core.view.GradientStrokeDrawable;
import com.melvinex.repository.db.model.DBMenuArea;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.zalrevio.R;
import com.zalrevio.config.AppConfig;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaWeatherRepository;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.ad.express.ExpressAdController;
import com.zalrevio.midware.ad.express.config.ExpressAdConfig;
import com.zalrevio.midware.ad.express.config.HomeExpressAdConfig;
import com.zalrevio.midware.ad.express.view.HomeItemAdViewConfig;
import com.zalrevio.midware.ad.express.view.ExpressAdViewFactory;
import com.zalrevio.midware.ad.express.view.IAdContainerView;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.module.settings.font.FontSizeManager;
import com.zalrevio.module.weather.fifteendays.DailyWeatherFragment;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailHourly;
import com.zalrevio.module.weather.fifteendays.view.DailyWeatherItemView;
import com.zalrevio.module.weather.fifteendays.view.DailyWeatherItemViewAitqA;
import com.zalrevio.module.weather.fifteendays.view.DailyWeatherItemViewTqyb;
import com.zalrevio.module.weather.fifteendays.view.DailyWeatherItemViewTqybA;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexView;
import com.zalrevio.module.weather.fifteendays.view.calendar.FifteenCalendarView;
import com.zalrevio.module.weather.fifteendays.view.constellation.FifteenConstellationView;
import com.zalrevio.module.weather.fifteendays.view.dailyindex.DailyIndexView;
import com.zalrevio.module.weather.fifteendays.view.hoursweather.DailyHourTrendView;
import com.zalrevio.module.weather.fifteendays.view.starry.FifteenStarryView;
import com.zalrevio.module.weather.fifteendays.view.tidal.FifteenPortTidalView;
import com.zalrevio.module.weather.fifteendays.view.ultraviolet.FifteenUltravioletView;
import com.zalrevio.module.weather.fifteendays.view.ultraviolet.sunsetrise.SunView;
import com.zalrevio.module.weather.lifeindex.LifeIndexView;
import com.zalrevio.module.weather.lifeindex.NewLifeIndexView;
import com.zalrevio.module.weather.live.MinutePrecipitationView;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.view.ReachBoundaryScrollView;
import com.zalrevio.view.SafeShadowLayout;
import com.zalrevio.view.SlideDragRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class DailyDetailAdapter extends BaseMultiItemQuickAdapter<DailyDetailMultipleItem, BaseViewHolder> {

    /**
     * Day being shown, in yyyyMMdd form, as parsed in bindHourTrend; it is passed on to most child
     * views.
     */
    private String mDate;
    private DBMenuArea mArea;
    /**
     * Controller for type-14 ad items, created on first bind and reused.
     */
    private ExpressAdController mExpressAdController;
    private ExpressAdController mHomeAdController;
    private DailyWeatherFragment.IDayIndexListener mDayIndexListener;
    /**
     * Reassigned on every convert call, so it holds the data of the item bound most recently, not
     * of one fixed item.
     */
    private DTODailyDetail mDailyDetail;
    /**
     * True on the fifteen-days platforms; it selects the hour-trend layout and decides which of
     * the two daily click handlers forwards clicks.
     */
    private final boolean mShouldSkipKeyPoint;

    /**
     * The theme flags are read once in the constructor and stay fixed for the adapter's lifetime,
     * so a change of platform or A/B group needs a new adapter.
     */
    private final boolean mIsTqYbTheme;
    private final boolean mIsAitqYbTheme;
    private final boolean mIsYbxTheme;
    private final boolean mIsMainTheme;
    private final boolean mIsQxbTheme;
    private final boolean mIsBfTheme;
    private final boolean mIsYbwTheme;
    private final boolean isTqYbAltTheme;
    private final boolean isAitqTheme;
    private final boolean isWptqTheme;
    private final boolean newAllDayIndexStatus;

    /**
     * Set only by bindDailyIndex, which runs only in the new all-day index style; until then the
     * index ad and click methods do nothing.
     */
    private DailyIndexView mDailyIndexView;
    /**
     * Taken from the ultraviolet card on bind; playSunAnimation does nothing while it is null.
     */
    private SunView mSunView;
    private AllDayLifeIndexView mAllDayLifeIndexView;
    /**
     * Becomes true once the sun animation has played, and is passed to the ultraviolet card on
     * every rebind; setSunPlayed lets the host reset it.
     */
    private boolean mSunPlayed = false;
    /**
     * Summary text view of the hour-trend card, set only when summary tips are shown; the marquee
     * methods act on it.
     */
    private TextView mSummaryTextView;
    /**
     * A single Runnable instance, so removeCallbacks in onUserVisibilityChanged can cancel a
     * marquee start that is still pending.
     */
    private final Runnable mStartMarqueeRunnable = this::startSummaryMarquee;

    /**
     * Held weakly so the adapter does not keep the fragment alive; it is used only to read the
     * fragment's user-visible hint.
     */
    private WeakReference<Fragment> fragmentRef;
    /**
     * Kept so destroyAds can release the life-index ad.
     */
    private LifeIndexView lifeIndexView;
    private NewLifeIndexView newLifeIndexView;

    public DailyDetailAdapter(List<DailyDetailMultipleItem> data, String date,
                              DBMenuArea menuArea, WeakReference<Fragment> fragmentWeakReference, DailyWeatherFragment.IDayIndexListener dayIndexListener) {
        // The flag fields must be assigned before getHourTrendLayout runs further down, because
        // that method reads them to choose the type-1 layout.
        super(data);
        this.mDate = date;
        this.mArea = menuArea;
        this.mDayIndexListener = dayIndexListener;
        this.fragmentRef = fragmentWeakReference;
        // Both fifteen-days platform checks map to the same flag.
        this.mShouldSkipKeyPoint = (TQPlatform.isFifteenDays() || TQPlatform.isFifteenDaysWeather());
        this.mIsTqYbTheme = TQPlatform.isTqyb();
        this.mIsAitqYbTheme = AbTestManager.isAitqYbGroupA();
        this.isTqYbAltTheme = TQPlatform.isTqybAlt();
        this.isAitqTheme = AbTestManager.isAitqGroupA();
        this.mIsYbxTheme = TQPlatform.isYbx();
        this.mIsYbwTheme = TQPlatform.isYbw();
        this.mIsMainTheme = TQPlatform.isMain();
        this.mIsQxbTheme = TQPlatform.isQxb();
        this.mIsBfTheme = TQPlatform.isBf();
        isWptqTheme = TQPlatform.isWptq();
        this.newAllDayIndexStatus = AllDayLifeIndexView.isNewStyle();
        // The top card's layout goes by precedence: the Aitq A/B group first, then the AitqYb
        // group, then either Tqyb platform, else the default. bindDailyWeatherItem uses the same
        // order to pick the view class it casts to, so the two must stay in step.
        if (isAitqTheme) {
            addItemType(0, R.layout.daily_top_weather_item_aitq_a);
        } else if (mIsAitqYbTheme) {
            addItemType(0, R.layout.daily_top_weather_item_tqyb_a);
        } else if (mIsTqYbTheme || isTqYbAltTheme) {
            addItemType(0, R.layout.daily_top_weather_item_tqyb);
        } else {
            addItemType(0, R.layout.daily_top_weather_item);
        }
        // Types 2 and 14 share the ad layout but are bound by different controllers with different
        // view and ad configs.
        addItemType(2, R.layout.item_express_ad);
        addItemType(1, getHourTrendLayout());
        addItemType(3, R.layout.daily_life_index_item);
        addItemType(9, R.layout.daily_new_life_index_item);
        // The layout for type 5 follows the all-day index style, and convert picks the matching
        // bind method from the same flag.
        if (newAllDayIndexStatus) {
            addItemType(5, R.layout.daily_all_day_index_item_main_b);
        } else {
            addItemType(5, R.layout.daily_all_day_index_item);
        }
        if (mIsTqYbTheme || isTqYbAltTheme) {
            addItemType(6, R.layout.item_fifteen_daily_detail_precipitation_tqyb);
        } else {
            addItemType(6, R.layout.item_fifteen_daily_detail_precipitation);
        }

        addItemType(7, R.layout.item_fifteen_ultraviolet);
        addItemType(10, R.layout.daily_port_tidal);
        addItemType(11, R.layout.item_daily_calendar);
        addItemType(12, R.layout.item_daily_constellation);
        addItemType(13, R.layout.item_daily_starry);

        addItemType(14, R.layout.item_express_ad);
        // Types 4 and 8 are spacer items; only type 4 has its padding adjusted in convert, and
        // type 8 falls through to the default case.
        addItemType(4, R.layout.daily_padding_item);
        addItemType(8, R.layout.daily_padding_item2);
        addItemType(15, R.layout.item_daily_data_publish);
    }


    @Override
    protected void convert(BaseViewHolder helper, DailyDetailMultipleItem item) {
        // The library could pass nulls here; the method returns early so no bind method sees them.
        if (helper == null || item == null) {
            return;
        }

        // Every item type is assumed to carry a DTODailyDetail; items whose data is another class
        // would fail this cast.
        mDailyDetail = (DTODailyDetail) item.getData();
        switch (helper.getItemViewType()) {
            case 9:
                bindNewLifeIndex(helper, mDailyDetail);
                break;
            case 0:
                bindDailyWeatherItem(helper, mDailyDetail);
                break;
            case 6:
                bindPrecipitation(helper, mDailyDetail);
                break;
            case 7:
                bindUltraviolet(helper, mDailyDetail);
                break;
            case 1:
                bindHourTrend(helper, mDailyDetail);
                break;
            case 2:
                bindHomeExpressAd(helper);
                break;
            case 3:
                bindLifeIndex(helper, mDailyDetail);
                break;
            case 11:
                bindCalendar(helper, mDailyDetail);
                break;
            case 12:
                bindConstellation(helper, mDailyDetail);
                break;
            case 10:
                bindTidal(helper, mDailyDetail);
                break;
            case 13:
                bindStarry(helper, mDailyDetail);
                break;
            case 5:
                if (newAllDayIndexStatus) {
                    bindDailyIndex(helper, mDailyDetail);
                } else {
                    bindAllDayIndex(helper, mDailyDetail);
                }
                break;
            case 15:
                bindDataPublish(helper, mDailyDetail);
                break;
            case 14:
                bindExpressAd(helper);
                break;
            case 4:
                // Spacer padding is applied to both top and bottom: 30dp each, or 40dp each when
                // the bottom tab bar is visible, so a bar that overlaps the list does not cover
                // the last card.
                if (helper.getView(R.id.daily_padding_view) != null) {
                    int height = 30;
                    if (TabManager.isBottomTabVisible()) {
                        height = 40;
                    }
                    helper.getView(R.id.daily_padding_view).setPadding(0, DensityUtil.dp2px(height), 0, DensityUtil.dp2px(height));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads an ad into the type-14 container; the controller is created on the first call and kept
     * for later binds and for destroyAds.
     */
    private void bindExpressAd(BaseViewHolder helper) {
        if (helper == null || helper.getView(R.id.cv_express_ad) == null) {
            return;
        }

        if (mExpressAdController == null) {
            mExpressAdController = new ExpressAdController(new ExpressAdViewFactory(), new ExpressAdConfig());
        }
        // The container view is assumed to implement IAdContainerView; the layout must supply such
        // a view under this id.
        mExpressAdController.loadAd((IAdContainerView) helper.getView(R.id.cv_express_ad), mContext);
    }

    private void bindHomeExpressAd(BaseViewHolder helper) {
        if (helper == null || helper.getView(R.id.cv_express_ad) == null) {
            return;
        }

        // The home-style controller is created lazily and reused for every type-2 item. destroyAds
        // releases it.
        if (mHomeAdController == null) {
            mHomeAdController = new ExpressAdController(new HomeItemAdViewConfig(), new HomeExpressAdConfig());
        }
        mHomeAdController.loadAd((IAdContainerView) helper.getView(R.id.cv_express_ad), mContext);
    }

    /**
     * Scans the items in order and returns the index of the first one whose item type matches, or
     * -1 if the list is empty or has no such item; the host can use it to scroll to a card such as
     * the ultraviolet one.
     */
    public int findPositionByType(int type) {
        if (getData() == null || getData().isEmpty()) {
            return -1;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).getItemType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * These three methods pass the call on to the daily index view and do nothing before it has
     * been bound.
     */
    public void hideDailyIndexAd() {
        if (mDailyIndexView != null) {
            mDailyIndexView.hideAdItem();
        }
    }

    public void restoreDailyIndexAd() {
        if (mDailyIndexView != null) {
            mDailyIndexView.restoreAdItem();
        }
    }

    public void performIndexClick(int childIndex, boolean isCardCombinationClick) {
        if (mDailyIndexView != null) {
            mDailyIndexView.performIndexClick(childIndex, isCardCombinationClick);
        }
    }

    /**
     * Marks the sun as played only if the view exists, so a call made before the ultraviolet card
     * is bound leaves the flag false.
     */
    public void playSunAnimation(boolean isVisibleToUser) {
        if (mSunView != null) {
            mSunView.playAnimation(isVisibleToUser);
            mSunPlayed = true;
        }
    }

    /**
     * Pending starts are always removed first, so repeated visibility changes never stack. When
     * the page becomes visible the marquee starts after 2000 ms; when it is hidden, ellipsize is
     * cleared, which stops the scrolling text.
     */
    public void onUserVisibilityChanged(boolean isVisibleToUser) {
        if (mSummaryTextView != null) {
            mSummaryTextView.removeCallbacks(mStartMarqueeRunnable);
            if (isVisibleToUser) {
                mSummaryTextView.postDelayed(mStartMarqueeRunnable, 2000);
            } else {
                mSummaryTextView.setEllipsize(null);
            }
        }
    }

    /**
     * The home and plain express ad controllers and the life-index ad are released here.
     */
    public void destroyAds() {
        if (mExpressAdController != null) {
            mExpressAdController.destroy();
        }
        if (mHomeAdController != null) {
            mHomeAdController.destroy();
        }
        if (lifeIndexView != null) {
            lifeIndexView.destroyAd();
        }
    }

    /**
     * Maps each hourly entry into the hour-trend chart model. Entries that are invalid, or whose
     * weather info is invalid, are skipped, so the result can be shorter than the input; null is
     * returned for an empty or null list.
     */
    private List<DTOHourData> buildHourDataList(ArrayList<DTODailyDetailHourly> hourList) {
        if (!CollectionUtil.isNotEmpty(hourList)) {
            return null;
        }
        ArrayList<DTOHourData> hourDataList = new ArrayList<>();
        for (DTODailyDetailHourly dtoHourInfo : hourList) {
            if (!DTOBaseModel.isValidate(dtoHourInfo) || !DTOBaseModel.isValidate(dtoHourInfo.getWeatherInfo())) {
                continue;
            }
            DTOHourData hourData = new DTOHourData();
            // Temperature and AQI are turned into strings, and wind level gets a fixed unit
            // suffix, because the chart model stores display text.
            hourData.setTemp(String.valueOf(dtoHourInfo.getWeatherInfo().getTemp()));
            hourData.setWeather(dtoHourInfo.getWeatherInfo().getWeather());
            hourData.setIcon(dtoHourInfo.getWeatherInfo().getWeatherCode());
            hourData.setTime(dtoHourInfo.getWeatherInfo().getTime());
            hourData.setAqi(String.valueOf(dtoHourInfo.getWeatherInfo().getAqiValue()));
            hourData.setWindLevel(dtoHourInfo.getWeatherInfo().getWindLevel() + "级");
            hourData.setWindDirection(dtoHourInfo.getWeatherInfo().getWindDirection());
            hourData.setType(dtoHourInfo.getDataType());
            hourData.setNight(dtoHourInfo.getWeatherInfo().isNight());
            hourData.setTimeText(dtoHourInfo.getWeatherInfo().getTimeText());
            hourData.setTense(dtoHourInfo.getTense());

            hourDataList.add(hourData);
        }
        return hourDataList;
    }

    /**
     * Hour-trend layout by precedence; order matters because several flags can be true at once.
     * The main theme wins over everything, the AitqYb group wins over the Aitq group, and the
     * fifteen-days platforms are checked only after all the named themes.
     */
    private int getHourTrendLayout(){
        if (mIsMainTheme) {
            return R.layout.item_daily_hour_wea_trend_main;
        } else if (mIsAitqYbTheme) {
            return R.layout.item_daily_hour_wea_trend_tqyb_a;
        } else if (isAitqTheme) {
            return R.layout.item_daily_hour_wea_trend_aitq_a;
        } else if (mIsTqYbTheme || isTqYbAltTheme) {
            return R.layout.item_daily_hour_wea_trend_tqyb;
        } else if (mIsYbxTheme) {
            return R.layout.item_daily_hour_wea_trend_ybx;
        } else if (mIsQxbTheme) {
            return R.layout.item_daily_hour_wea_trend_qxb;
        } else if (mIsBfTheme) {
            return R.layout.item_daily_hour_wea_trend_bf;
        } else if (mIsYbwTheme) {
            return R.layout.item_daily_hour_wea_trend_ybw;
        } else if (mShouldSkipKeyPoint) {
            return R.layout.item_daily_hour_wea_trend_15;
        } else if (isWptqTheme) {
            return R.layout.item_daily_hour_wea_trend_wptq;
        } else {
            return R.layout.item_daily_hour_wea_trend;
        }
    }


    // Offset that brings the current hour to the left edge; five hour columns fill one screen width
    private int calcInitScrollX(ArrayList<DTODailyDetailHourly> hoursData) {
        // The loop keeps the last index marked as current tense, but the first invalid entry
        // resets the index to 0 and stops the scan. Example: a 1080px screen with 20dp equal to
        // 60px gives (1080 - 60) / 5 = 204px per column; a current hour at index 3 gives 612. The
        // division is integer division.
        if (CollectionUtil.isNotEmpty(hoursData)) {
            int nowIndex = 0;
            for (int i = 0; i < hoursData.size(); i++) {
                if (!DTOBaseModel.isValidate(hoursData.get(i))) {
                    nowIndex = 0;
                    break;
                }
                if (hoursData.get(i).isCurrentTense()) {
                    nowIndex = i;
                }
            }
            return nowIndex * ((ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(20f)) / 5);
        }
        return 0;
    }

    private void bindHourTrend(BaseViewHolder helper, DTODailyDetail dtoDailyDetail) {
        if (helper == null || dtoDailyDetail == null) {
            return;
        }
        ArrayList<DTODailyDetailHourly> hoursData = dtoDailyDetail.getHourly();
        if (!CollectionUtil.isNotEmpty(hoursData)) {
            return;
        }
        // Fewer than six hourly entries leaves the card unbound, so the layout keeps whatever
        // state it was inflated or recycled with.
        if (hoursData.size() < 6) {
            return;
        }
        // The main theme gets its own summary background; the Tqyb themes get theirs only outside
        // the two Aitq A/B groups, which keep the layout's own background.
        if (mIsMainTheme) {
            helper.setBackgroundRes(R.id.ll_daily_hour_wea_trend_info, R.drawable.background_daily_hour_wea_trend_info_hw);
        } else if (mIsTqYbTheme || isTqYbAltTheme) {
            if (!mIsAitqYbTheme && !isAitqTheme) {
                helper.setBackgroundRes(R.id.ll_daily_hour_wea_trend_info, R.drawable.background_daily_hour_wea_trend_info_tqyb);
            }
        }

        // Today and tomorrow, when the area has cached weather, get the voice icon and, in most
        // themes, an arrow; other days get the information icon. Several themes swap in their own
        // icon in each branch.
        Date dateTime =DateUtil.parseDate(mDate, "yyyyMMdd");
        int iconResId = R.drawable.ic_daily_detail_information;
        boolean isShowIvArrow = false;
        if ((DateUtil.isToday(dateTime.getTime()) || DateUtil.isTomorrow(dateTime.getTime()))
                && AreaWeatherRepository.getInstance().getWeather(mArea) != null) {
            iconResId = R.drawable.ic_daily_detail_voice;
            if (mIsQxbTheme) {
                iconResId = R.drawable.ic_daily_detail_voice_qxb;
            } else if (isWptqTheme) {
                iconResId = R.drawable.ic_daily_trumpet_wptq;
            } else if (isAitqTheme) {
                iconResId = R.drawable.ic_daily_trumpet_aitq_a;
            }
            if (!mIsYbxTheme && !mIsMainTheme && !mIsQxbTheme && !mIsBfTheme && !isWptqTheme) {
                isShowIvArrow = true;
            }
        } else {
            if (mIsQxbTheme) {
                iconResId = R.drawable.ic_daily_detail_information_qxb;
            } else if (isWptqTheme) {
                iconResId = R.drawable.ic_daily_summary_wptq;
            } else if (isAitqTheme) {
                iconResId = R.drawable.ic_daily_summary_aitq_a;
            }
        }
        helper.setImageResource(R.id.iv_daily_hour, iconResId);
        // setGone with true shows the view and with false removes it from the layout, so the arrow
        // appears only when isShowIvArrow is true.
        helper.setGone(R.id.iv_daily_hour_arrow, isShowIvArrow);

        if (mIsAitqYbTheme) {
            View divideLine = helper.getView(R.id.fl_daily_hour_wea_container);
            if (divideLine != null) {
                // In the AitqYb group the container background is a gradient stroke drawable 0.5dp
                // wide and 32dp long, with both gradients running top to bottom.
                GradientStrokeDrawable dotLineDrawable = new GradientStrokeDrawable(DensityUtil.dp2px(0.5f), DensityUtil.dp2px(32f), 0f, new int[]{0x73ffffff, 0xffffffff, 0x00000000}, new int[]{0xFFFFFFFF, 0x00000000});
                dotLineDrawable.setStrokeGradientOrientation(GradientStrokeDrawable.GradientOrientation.TOP_BOTTOM);
                dotLineDrawable.setSolidGradientOrientation(GradientStrokeDrawable.GradientOrientation.TOP_BOTTOM);
                divideLine.setBackground(dotLineDrawable);
            }
        }

        ShadowLayout shadowLayout = helper.getView(R.id.rl_hour_wea_trend_item);
        if (shadowLayout != null) {
            shadowLayout.setVisibility(View.VISIBLE);
            // The top shadow is hidden in the Ybx, Qxb and Bf themes.
            shadowLayout.setShadowHiddenTop(mIsYbxTheme || mIsQxbTheme || mIsBfTheme);
        }

        DailyHourTrendView dailyHourTrendView = helper.getView(R.id.wea_trend_view);
        SlideDragRelativeLayout slideDragLayout = helper.getView(R.id.slide_drag_relative_layout);
        // Releasing the drag at the end of the hour strip posts a switch-to-next-day event only
        // when the next day has hourly data; the hint text shows one of two messages based on the
        // same check.
        slideDragLayout.setOnReleaseListener(() -> {
            if (dtoDailyDetail.isNextDayHasHourlyData()) {
                EventBusHelper.getInstance().post(new EventHub.SwitchNextDayEvent());
            }
        });
        helper.setText(R.id.tv_slide_drag_hint, dtoDailyDetail.isNextDayHasHourlyData() ? "查看下一天" : "到底啦");
        dailyHourTrendView.setData(buildHourDataList(hoursData));
        ReachBoundaryScrollView scrollView = helper.getView(R.id.reach_boundary_scroll_view);
        // The start offset is applied only when it is positive, so a current hour at index 0, or
        // an invalid entry, leaves the scroll position unchanged.
        int initScrollX = calcInitScrollX(hoursData);
        if (scrollView != null && initScrollX > 0) {
            scrollView.setInitScrollX(initScrollX);
        }

        // The summary tips row is shown only outside the Ybw theme and only when tips text exists.
        // The visibility check runs before the text is set, so the marquee delay starts as the
        // view is bound.
        if (!mIsYbwTheme && dtoDailyDetail.getWeatherDetail() != null && StringUtil.isNotEmpty(dtoDailyDetail.getWeatherDetail().getSummarizeTips())) {
            mSummaryTextView = helper.getView(R.id.tv_daily_hour_wea_trend_info);
            if (fragmentRef != null && fragmentRef.get() != null) {
                onUserVisibilityChanged(fragmentRef.get().getUserVisibleHint());
            }
            mSummaryTextView.setText(dtoDailyDetail.getWeatherDetail().getSummarizeTips());
            // The AitqYb group and the large font setting both raise the summary to 18dp with a
            // dark text color.
            if (mIsAitqYbTheme) {
                mSummaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                mSummaryTextView.setTextColor(0xFF222222);
            } else if (FontSizeManager.isBigFontSize()) {
                mSummaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                mSummaryTextView.setTextColor(ColorHelper.parseColor("#111111"));
            }
            helper.setGone(R.id.ll_daily_hour_wea_trend_info, true);
            helper.setOnClickListener(R.id.ll_daily_hour_wea_trend_info, this::onKeyPointClick);
        } else {
            helper.setGone(R.id.ll_daily_hour_wea_trend_info, false);
        }

        if (helper.getView(R.id.ll_hour_wea_sun_rise_set) != null
                && helper.getView(R.id.tv_hour_wea_sunrise) != null
                && helper.getView(R.id.tv_hour_wea_sunset) != null) {
            // Only the Ybw theme shows the sunrise/sunset row, and only when both times are
            // present and the layout has all three views; this reads the mDailyDetail field, which
            // convert has just set to this same item.
            if (mIsYbwTheme && DTOBaseModel.isValidate(mDailyDetail.getWeatherDetail())
                    && StringUtil.isNotEmpty(mDailyDetail.getWeatherDetail().getSunrise(), mDailyDetail.getWeatherDetail().getSunset())) {
                helper.setText(R.id.tv_hour_wea_sunrise, "日出" + mDailyDetail.getWeatherDetail().getSunrise());
                helper.setText(R.id.tv_hour_wea_sunset, "日落" + mDailyDetail.getWeatherDetail().getSunset());
                helper.setGone(R.id.ll_hour_wea_sun_rise_set, true);
            } else {
                helper.setGone(R.id.ll_hour_wea_sun_rise_set, false);
            }
        }

    }

    /**
     * A repeat limit of -1 makes the marquee scroll forever; it stops when onUserVisibilityChanged
     * clears ellipsize.
     */
    private void startSummaryMarquee() {
        mSummaryTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mSummaryTextView.setMarqueeRepeatLimit(-1);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    private View.OnClickListener mClickListener;

    /**
     * The key-point click is reported to analytics only when a listener is set, after the listener
     * has run.
     */
    private void onKeyPointClick(View v) {
        if (mClickListener != null) {
            mClickListener.onClick(v);
            Analytics.report(new AnalyticsEvent()
                    .setAction("click")
                    .setPosition("keyPoint")
                    .setPage("dailyweatherpage")
            );
        }
    }

    /**
     * The click is reported first. The URL is opened only when an area is set: cityid and citytype
     * are appended, and isLocation=1 is added only for an area marked as location.
     */
    private void onRealTimeRainClick(View v) {
        Analytics.report(new AnalyticsEvent()
                .setAction("click")
                .setPosition("realTimeRain")
                .setPage("dailyWeatherPage"));
        if (mArea != null) {
            String url = UrlParamBuilder.appendParam(AppConfig.UrlConfig2.getRealTimeRainUrl(), "cityid", String.valueOf(mArea.getRealNetAreaId()));
            url = UrlParamBuilder.appendParam(url, "citytype", String.valueOf(mArea.getRealNetAreaType()));
            if (mArea.isLocation()) {
                url = UrlParamBuilder.appendParam(url, "isLocation", "1");
            }
            WeatherRouter.openWebLink(mContext, url);
        }
    }

    private void bindLifeIndex(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (helper == null) {
            return;
        }
        // The view is stored so destroyAds can release its ad.
        lifeIndexView = helper.getView(R.id.daily_life_index_item_view);
        lifeIndexView.setDataForDaily(mArea, dtoDailyInfo.getLifeIndexModule(), dtoDailyInfo.getLifeIndex(), dtoDailyInfo.getPerpetualCalendar(), mDate);
    }

    /**
     * The new life-index layout reuses the same view id as the old one but binds it to
     * NewLifeIndexView with the life services data.
     */
    private void bindNewLifeIndex(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (helper == null) {
            return;
        }
        newLifeIndexView = helper.getView(R.id.daily_life_index_item_view);
        newLifeIndexView.setData(dtoDailyInfo.getLifeServices(), false, mArea, mDate);
    }

    private void bindPrecipitation(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (helper == null) {
            return;
        }

        // An invalid minute-rainfall model hides the whole precipitation card.
        DTOPrecipitation minuteRainfall = dtoDailyInfo.getMinuteRainfall();
        if (DTOBaseModel.isValidate(minuteRainfall)) {
            helper.setText(R.id.tv_live_weather_precipitation_title, minuteRainfall.getDescription());
            helper.setOnClickListener(R.id.ll_precipitation, this::onRealTimeRainClick);

            List<DTOPrecipitation.DTORainLevel> rainLevel = minuteRainfall.getRainLevel();
            List<String> levelTitles = new ArrayList<>();
            List<Float> levelMinList = new ArrayList<>();
            // Each valid level adds its minimum, but the level in the last position adds no title,
            // so four valid levels give three titles and four minimums. Invalid levels add
            // neither.
            for (int i = 0; i < rainLevel.size(); i++) {
                DTOPrecipitation.DTORainLevel level = rainLevel.get(i);
                if (!DTOBaseModel.isValidate(level)) {
                    continue;
                }
                if (i != rainLevel.size() - 1) {
                    levelTitles.add(level.getName());
                }
                levelMinList.add(level.getMin());
            }
            MinutePrecipitationView precipitationView = helper.getView(R.id.live_weather_minute_precipitation_view);
            precipitationView.setData(minuteRainfall.getRainfall(), levelTitles, levelMinList);
            helper.setGone(R.id.shadow_layout_precipitation, true);
        } else {
            helper.setGone(R.id.shadow_layout_precipitation, false);
        }
    }

    private void bindUltraviolet(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        // The instanceof check also returns early when the view is missing, since instanceof is
        // false for null.
        if (helper == null || !DTOBaseModel.isValidate(dtoDailyInfo)
                || !(helper.getView(R.id.cv_ultraviolet) instanceof FifteenUltravioletView)) {
            return;
        }
        FifteenUltravioletView ultraviolet = helper.getView(R.id.cv_ultraviolet);
        ultraviolet.bindUltraviolet(dtoDailyInfo.getUltravioletInfo(), dtoDailyInfo.getWeatherDetail(), mSunPlayed);
        // The sun view is taken from the card after binding, so playSunAnimation acts on the most
        // recently bound card.
        mSunView = ultraviolet.getSunRiseSetView();
    }

    /**
     * Does nothing in the main theme and on the fifteen-days platforms, where onDailyWeatherClick
     * forwards instead. Elsewhere the click is reported whether or not a listener is set.
     */
    private void onDailyPrecipitationClick(View v) {
        if (mIsMainTheme || mShouldSkipKeyPoint) {
            return;
        }

        Analytics.report(new AnalyticsEvent()
                .setAction("click")
                .setPosition("keyPoint")
                .setPage("dailyweatherpage"));

        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    /**
     * Forwards clicks only in the main theme or on the fifteen-days platforms, the reverse of
     * onDailyPrecipitationClick, so a click is forwarded by just one of the two paths.
     */
    private void onDailyWeatherClick(View v) {
        if (mIsMainTheme || mShouldSkipKeyPoint) {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        }
    }

    public void setSunPlayed(boolean sunPlayed) {
        mSunPlayed = sunPlayed;
    }

    private void bindDailyWeatherItem(BaseViewHolder helper, DTODailyDetail dtoDailyDetail) {
        if (helper == null) {
            return;
        }

        // Each theme's top layout holds a different view class under the same id, so this branch
        // order must match the constructor's layout choice or the cast fails.
        if (isAitqTheme) {
            DailyWeatherItemViewAitqA dailyWeatherItemViewAitqA = helper.getView(R.id.daily_weather_item_view);
            dailyWeatherItemViewAitqA.setData(dtoDailyDetail, mDate);
        } else if (mIsAitqYbTheme) {
            DailyWeatherItemViewTqybA daily15tqybA = helper.getView(R.id.daily_weather_item_view);
            daily15tqybA.setData(dtoDailyDetail, mDate);
        } else if (mIsTqYbTheme || isTqYbAltTheme) {
            DailyWeatherItemViewTqyb dailyWeatherItemViewTqyb = helper.getView(R.id.daily_weather_item_view);
            dailyWeatherItemViewTqyb.setData(dtoDailyDetail, mDate);
        } else {
            DailyWeatherItemView dailyWeatherItemView = helper.getView(R.id.daily_weather_item_view);
            // Only the default top view takes the area and a click callback; the themed views get
            // just the data and the date.
            dailyWeatherItemView.bindData(dtoDailyDetail, mDate, mArea, this::onDailyWeatherClick);
        }

        helper.setOnClickListener(R.id.ll_daily_precipitation_detail, this::onDailyPrecipitationClick);
    }

    /**
     * The card is shown only when the detail is valid and has a non-empty module list; the
     * listener is set before the data.
     */
    private void bindAllDayIndex(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (helper == null) {
            return;
        }
        mAllDayLifeIndexView = helper.getView(R.id.all_day_life_index);
        if (mAllDayLifeIndexView == null) {
            return;
        }
        if (DTOBaseModel.isValidate(dtoDailyInfo) && CollectionUtil.isNotEmpty(dtoDailyInfo.getModuleList())) {
            SafeShadowLayout allDayIndex = helper.getView(R.id.shadow_layout_all_day_index);
            if (allDayIndex != null) {
                allDayIndex.setShadowHiddenBottom(false);
            }
            mAllDayLifeIndexView.setListener(mDayIndexListener);
            mAllDayLifeIndexView.setData(mArea,mDate,dtoDailyInfo);
            helper.setGone(R.id.shadow_layout_all_day_index, true);
        } else {
            helper.setGone(R.id.shadow_layout_all_day_index, false);
        }
    }

    /**
     * Stores the view so the host's ad and index-click calls can reach it; a layout without this
     * view leaves the field null.
     */
    private void bindDailyIndex(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (helper == null) {
            return;
        }
        mDailyIndexView = helper.getView(R.id.daily_index_view);
        if (mDailyIndexView == null) {
            return;
        }
        mDailyIndexView.bindData(dtoDailyInfo, mDayIndexListener);
    }

    /**
     * The calendar, constellation, tidal and starry binders share one pattern: each returns early
     * unless the detail is valid and the view under its id is of the expected class.
     */
    public void bindCalendar(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (helper == null || !DTOBaseModel.isValidate(dtoDailyInfo) || !(helper.getView(R.id.calendar_view) instanceof FifteenCalendarView)) {
            return;
        }
        FifteenCalendarView fifteenCalendar = helper.getView(R.id.calendar_view);
        fifteenCalendar.bindData(dtoDailyInfo.getPerpetualCalendar());
    }

    public void bindConstellation(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (helper == null || !DTOBaseModel.isValidate(dtoDailyInfo) || !(helper.getView(R.id.constellation_view) instanceof FifteenConstellationView)) {
            return;
        }
        FifteenConstellationView fifteenConstellation = helper.getView(R.id.constellation_view);
        fifteenConstellation.bindData(dtoDailyInfo.getZodiac());
    }

    public void bindTidal(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (helper == null || !DTOBaseModel.isValidate(dtoDailyInfo) || !(helper.getView(R.id.tidal_view) instanceof FifteenPortTidalView)) {
            return;
        }
        FifteenPortTidalView fifteenPortTidalView = helper.getView(R.id.tidal_view);
        // The tidal card also gets the server time, as well as the area and the page date.
        fifteenPortTidalView.bindData(
                mArea,
                mDate,
                dtoDailyInfo.getServerTime(),
                dtoDailyInfo.getSeaports());
    }

    private void bindStarry(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (helper == null || !DTOBaseModel.isValidate(dtoDailyInfo) || !(helper.getView(R.id.starry_view) instanceof FifteenStarryView)) {
            return;
        }
        FifteenStarryView starry = helper.getView(R.id.starry_view);
        starry.bindData(dtoDailyInfo.getTonightStarrySkyInfo(), mArea);
    }

    /**
     * setVisible hides the root as invisible rather than gone, so the item keeps its space when
     * there is no data source text.
     */
    public void bindDataPublish(BaseViewHolder helper, DTODailyDetail dtoDailyInfo) {
        if (dtoDailyInfo != null && StringUtil.isNotEmpty(dtoDailyInfo.getDataSource())) {
            helper.setVisible(R.id.fl_root, true);
            helper.setText(R.id.tv_data_publish, dtoDailyInfo.getDataSource());
        } else {
            helper.setVisible(R.id.fl_root, false);
        }

    }

    /**
     * Only delegates to the library's replaceData.
     */
    @Override
    public void replaceData(@NonNull Collection<? extends DailyDetailMultipleItem> data) {
        super.replaceData(data);
    }
}
