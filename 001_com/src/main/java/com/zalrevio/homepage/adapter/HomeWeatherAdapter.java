/*
 * Builds the scrolling list of home-screen weather cards for one area as an Android BaseAdapter.
 * updateData refills itemTypes: first a fixed head of cards, then the cards in the order of the
 * configured module keys, then the widget guide and a bottom spacer. Each card can be followed by
 * an ad row whose ExpressAdController is created once and reused. rebuildDisplayItems copies
 * itemTypes into displayItems, which getCount, getItemViewType and getView read. getView creates
 * or recycles each row, keeps the newest card views in fields so the public control methods can
 * reach them, and binds weather data or loads ads into them. Ad controllers are tracked in three
 * sets: one for preloading in attachAds, one for notifyMultiplexAds, and one for forwarding
 * visibility changes.
 */
package com.zalrevio.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsHelper;
import com.melvinex.core.statistics.filter.StatisticsOnceFilter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorHelper;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResourceHelper;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.DTOLifeIndexModule;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.adapter.aiassist.HomeAiAssistEntryView;
import com.zalrevio.homepage.adapter.airquality.AirQualityEntryView;
import com.zalrevio.homepage.adapter.fifteendays.FifteenDaysWeaView;
import com.zalrevio.homepage.adapter.forty.FortyWeatherEntryView;
import com.zalrevio.homepage.adapter.historyweather.HistoryWeatherEntryView;
import com.zalrevio.homepage.adapter.hoursweather.HomeHoursWeatherView;
import com.zalrevio.homepage.adapter.liveindex.LiveWeatherIndexView;
import com.zalrevio.homepage.adapter.map.HomeWeatherMapEntryView;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;
import com.zalrevio.homepage.header.abnormal.MiddleAbnormalEntrance;
import com.zalrevio.homepage.header.rain.MinuteRainEntranceView;
import com.zalrevio.homepage.BannerAnalytics;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.ad.express.ExpressAdController;
import com.zalrevio.midware.ad.express.config.ExpressAdBelow15Config;
import com.zalrevio.midware.ad.express.config.ExpressAdBelow40Config;
import com.zalrevio.midware.ad.express.config.ExpressAdBelow24Config;
import com.zalrevio.midware.ad.express.config.ExpressAdAiAssistConfig;
import com.zalrevio.midware.ad.express.config.ExpressAdHistoryConfig;
import com.zalrevio.midware.ad.express.config.ExpressAdAirQualityConfig;
import com.zalrevio.midware.ad.express.config.ExpressAdRealTimeIndexConfig;
import com.zalrevio.midware.ad.express.config.ExpressAdLifeIndexConfig;
import com.zalrevio.midware.ad.express.config.ExpressAdSlotConfig;
import com.zalrevio.midware.ad.express.config.ExpressAdWeatherMapConfig;
import com.zalrevio.midware.ad.express.view.AdViewFactory;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.ExpressAdCardView;
import com.zalrevio.midware.ad.express.view.IAdContainerView;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.HomeStyleConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.lifeindex.LifeIndexView;
import com.zalrevio.module.weather.lifeindex.NewLifeIndexView;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.privacy.PrivacyGuideClickListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.NewsFeedManager;
import com.zalrevio.utils.WeatherRouter;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideHelper;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HomeWeatherAdapter extends BaseAdapter {

/**
 * Tag a caller puts on the parent to mark the next getView call as a render for a shared image;
 * getView sets the parent tag to null after every row, so the mark covers only the first row built
 * after it is set.
 */
public static final String SHARE_BITMAP_TAG = "is_for_share_bitmap";

/**
 * Must exceed every ItemType.typeValue, because BaseAdapter needs each view type to fall between 0
 * and getViewTypeCount() minus one; the largest value in ItemType is 30, so 50 leaves room for new
 * types.
 */
private static final int VIEW_TYPE_COUNT = 50;

private AreaWeatherInfo areaWeatherInfo;

private DBMenuArea menuArea;

/**
 * Cached by addWeatherMapItem and passed to the map card when getView binds the WEATHER_MAP row;
 * an update without a map leaves the previous list here.
 */
private List<DTOWeatherMap.DTOWeatherMapListBean> weatherMapList;

/**
 * Refers to the list from the weather data, which removeYesterdayWeather may shorten by one; it
 * feeds the fifteen-day card, and its first entry goes to the classic life index card as the
 * current day.
 */
private List<OneDayWeather> days15;
private Map<String, Integer> timeAqiMap;
/**
 * These two are filled only on the classic life index branch of addLifeIndexItems; the new-style
 * branch reads life services straight from areaWeatherInfo instead.
 */
private DTOLifeIndexModule lifeIndexModule;
private List<DTOLifeIndexItem> lifeIndexItems;

/**
 * Copied into the widget guide view's playback flag each time the guide row is bound, so a change
 * takes effect on the next getView or refreshWidgetGuide call.
 */
private boolean guideAllowed;

/**
 * Each view field below holds the most recently created view of its card type, written only when
 * getView builds a new row; the public control methods act on these and do nothing while they are
 * null.
 */
private MiddleAbnormalEntrance abnormalEntranceView;
private HomeHoursWeatherView hoursWeatherView;
private FifteenDaysWeaView fifteenDaysView;
private FortyWeatherEntryView fortyWeatherView;
private HistoryWeatherEntryView historyWeatherView;
private LiveWeatherIndexView liveIndexView;
private HomeWeatherMapEntryView weatherMapView;
private AirQualityEntryView airQualityView;
private LifeIndexView lifeIndexView;
private NewLifeIndexView newLifeIndexView;
private MinuteRainEntranceView minuteRainView;
private HomeAiAssistEntryView aiAssistView;
private Universal4x2WidgetGuideView widgetGuideView;
/**
 * The 24-hour row that setContainerBackground recolors; it is never taken from a share-image
 * render, so an off-screen copy cannot replace the row shown on screen.
 */
private View hoursContainer;

/**
 * One controller per ad slot, created the first time that slot is added and kept on later updates,
 * so the loaded ad survives data refreshes.
 */
private ExpressAdController adBelow24Holder;
/**
 * Controller for the ad built into the fifteen-day card; getView creates it, not updateData, and
 * it joins only visibleAdHolders.
 */
private ExpressAdController adFifteenDaysHolder;
private ExpressAdController adBelow15Holder;
private ExpressAdController adBelow40Holder;
private ExpressAdController adBelowHistoryHolder;
private ExpressAdController adBelowRealTimeHolder;
private ExpressAdController adBelowAirHolder;
private ExpressAdController adBelowWeatherMapHolder;
private ExpressAdController adBelowLifeIndexHolder;
private ExpressAdController adBelowAiAssistHolder;

/**
 * Controllers that attachAds preloads; updateData only adds to this set and never removes from it,
 * and the set keeps one entry per controller however often its slot is added.
 */
private HashSet<ExpressAdController> adHolders;
/**
 * Only the 24-hour ad controller is put here; notifyMultiplexAds re-binds or reloads it, and
 * attachAds does not preload it.
 */
private HashSet<ExpressAdController> multiplexAdHolders;
/**
 * Receives every controller from the two sets above plus the fifteen-day controller;
 * onVisibilityChanged forwards to each member.
 */
private HashSet<ExpressAdController> visibleAdHolders;


private Activity activity;

private Callback callback;
/**
 * Set by attachAds so that preloading runs only once in the adapter's lifetime.
 */
private boolean adAttached;
/**
 * What the ListView sees. It is a separate copy, so itemTypes can be rebuilt step by step without
 * the list reading a half-built state before notifyDataSetChanged.
 */
private ArrayList<ItemType> displayItems = new ArrayList<>();
/**
 * Working list that the add methods append to in display order; the same type may appear more than
 * once.
 */
private List<ItemType> itemTypes = new ArrayList<>();

/**
 * Only stores references; until updateData runs there are no rows and getCount returns 0.
 */
public HomeWeatherAdapter(Activity activity, DBMenuArea dbMenuArea) {
    this.adHolders = new HashSet<>();
    this.multiplexAdHolders = new HashSet<>();
    this.visibleAdHolders = new HashSet<>();

    this.activity = activity;
    this.menuArea = dbMenuArea;
}

/**
 * Rebuilds the whole row list. A null weather object or area returns at once and leaves the
 * earlier rows, data and area unchanged.
 */
public void updateData(AreaWeatherInfo data, DBMenuArea menuArea) {
    if (data == null || menuArea == null) {
        return;
    }
    this.areaWeatherInfo = data;
    this.menuArea = menuArea;

    // Read before removeYesterdayWeather, which trims this same list in place.
    days15 = areaWeatherInfo.getDays15();
    timeAqiMap = areaWeatherInfo.getTimeAqiMap();

    removeYesterdayWeather();

    // The add methods only append, so the list must be emptied first or every update would repeat
    // all rows.
    if (itemTypes != null && itemTypes.size() > 0) {
        itemTypes.clear();
    }

    addAbnormalItem();
    addMinuteRainItem();
    addHoursItems();
    addTouristGuideItem();  // 功能引导
    addFifteenDaysItems();
    addFortyTrendItems();

    // Remote config sets the order of these cards. An empty or unknown key is skipped, and a key
    // listed twice adds its card and ad row twice while the controller stays a single set entry.
    for (String key : AppConfigManager.getInstance().getHomeModuleSort()) {
        if (TextUtils.isEmpty(key)) {
            continue;
        }
        switch (key) {
            case "homeAiAssist":
                addAiAssistItems();
                break;
            case "homeRealtimeAqi":
                addAirQualityItem();
                break;
            case "homeWeatherMap":
                addWeatherMapItem();
                break;
            case "homeHistoryYearWeather":
                addHistoryItems();
                break;
            case "homeRealtimeIndex":
                addRealTimeIndexItem();
                break;
            case "homeLifeIndex":
                addLifeIndexItems();
                break;
            default:
                break;
        }
    }

    // Appended after the configured modules, so the guide and then the spacer end the list;
    // refreshWidgetGuideItem relies on the spacer being last.
    addWidgetGuideItem();
    addBottomSpace();

    // Copies every controller into the visible set, so controllers created in this update also get
    // visibility events.
    visibleAdHolders.addAll(adHolders);
    visibleAdHolders.addAll(multiplexAdHolders);

    // Publishes the new order to the ListView; without this call getView would keep reading the
    // old displayItems.
    rebuildDisplayItems();
}

/**
 * 15日数据的第一天若为昨天，则移除
 */
private void removeYesterdayWeather() {
    // A null or empty list has no first day to check.
    if (!CollectionUtil.isNotEmpty(days15)) {
        return;
    }
    OneDayWeather firstDay = days15.get(0);
    Calendar dayCalendar = Calendar.getInstance();
    // The first day's time is epoch seconds stored as a string, so it is multiplied by 1000 for
    // Calendar; a non-numeric string makes Long.parseLong throw NumberFormatException, which
    // leaves updateData.
    dayCalendar.setTimeInMillis(Long.parseLong(firstDay.getTime()) * 1000L);
    int dayOfYear = dayCalendar.get(Calendar.DAY_OF_YEAR);
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DAY_OF_YEAR, -1);
    // Only the day-of-year numbers are compared. For example, if today is day 100 and the first
    // entry falls on day 99, it is removed and the old second entry becomes index 0.
    if (dayOfYear == yesterday.get(Calendar.DAY_OF_YEAR)) {
        days15.remove(0);
    }
}

/**
 * Adds the AI assistant card when its module is open, then its ad row directly beneath it when
 * that ad slot is open.
 */
private void addAiAssistItems() {
    if (!AppConfigManager.getInstance().isModuleOpen("homeAiAssist")) {
        return;
    }
    itemTypes.add(ItemType.AI_ASSIST);
    // The ad row always follows its card in itemTypes, which is what places the ad under that
    // card.
    if (ExpressAdController.isAdOpen("expressAdWeatherBelowAiAssist")) {
        if (adBelowAiAssistHolder == null) {
            adBelowAiAssistHolder = ExpressAdController.create(new ExpressAdCardView(), new ExpressAdAiAssistConfig());
        }
        adHolders.add(adBelowAiAssistHolder);
        itemTypes.add(ItemType.AD_BELOW_AI_ASSIST);
    }
}

/**
 * 添加 模板广告-15日预报下方
 */
private void addFifteenDaysItems() {
    // Pushes the trimmed days to a card that already exists, because the ListView may not call
    // getView for it until it scrolls back into view.
    if (fifteenDaysView != null) {
        fifteenDaysView.setWeatherData(areaWeatherInfo.getYesterday(), days15, timeAqiMap, areaWeatherInfo.getFortyTrend());
    }
    // Unlike the other cards, the fifteen-day card is added with no check on its data, so it is in
    // every list that updateData builds.
    itemTypes.add(ItemType.FIFTEEN_DAYS);
    if (ExpressAdController.isAdOpen("expressAdWeatherBelow15Days")) {
        if (adBelow15Holder == null) {
            adBelow15Holder = ExpressAdController.create(new ExpressAdCardView(), new ExpressAdBelow15Config());
        }
        adHolders.add(adBelow15Holder);
        itemTypes.add(ItemType.AD_BELOW_15);
    }
}

/**
 * 小时数据不少于6条时，添加 24小时天气预报
 */
private void addHoursItems() {
    // Needs at least six hourly entries: with 5 entries neither the card nor its ad is added; with
    // 6 or more the card is added, plus the ad when its slot is open.
    if (areaWeatherInfo.getHomeHourSize() >= 6) {
        itemTypes.add(ItemType.HOURS_WEATHER);

        if (ExpressAdController.isAdOpen("expressAdWeatherBelow24Hours")) {
            if (adBelow24Holder == null) {
                // Ad card whose background is white for the A test group and otherwise the color
                // resource for this slot.
                ExpressAdCardView adView = new ExpressAdCardView() {
                    @Override
                    public int getBackgroundColor() {
                        if (AbTestManager.isAitqYbGroupA()) {
                            return Color.WHITE;
                        }

                        return ResourceHelper.getColor(R.color.home_item_ad_below_24hours);
                    }
                };
                // The city name is read only when the controller is first created; the null check
                // above skips creation on later updates, so those updates reuse this controller.
                adBelow24Holder = ExpressAdController.createForCity(adView, new ExpressAdBelow24Config(),
                        areaWeatherInfo == null ? null : areaWeatherInfo.getCityName());
            }

            // Goes into the multiplex set, not adHolders, so attachAds does not preload it; it
            // loads when getView binds its row or when notifyMultiplexAds runs.
            multiplexAdHolders.add(adBelow24Holder);
            itemTypes.add(ItemType.AD_BELOW_24);
        }
    }
}

/**
 * 添加 首页40日天气趋势
 */
private void addFortyTrendItems() {
    if (!AppConfigManager.getInstance().isModuleOpen("homeFortyWeather")) {
        return;
    }

    // The "single" style returns before any row is added, so no trend card or ad appears here.
    String weatherStyle = AppConfigManager.getInstance().getAppConfig().getHomeFortyWeatherStyle();
    if (TextUtils.equals(weatherStyle, "single")) {
        return;
    }
    // Trend styles need valid trend points, other styles need a valid forty-day trend; the card
    // and its ad are added only when the data that the current style uses is valid.
    boolean validateData = HomeStyleConfig.Home40WeatherStyle.isTrendStyle(weatherStyle) ?
            DTOBaseModel.isValidate(areaWeatherInfo.getFortyTrendPoints()) : DTOBaseModel.isValidate(areaWeatherInfo.getFortyTrend());
    if (validateData) {
        itemTypes.add(ItemType.FORTY_WEATHER_TREND);

        if (ExpressAdController.isAdOpen("expressAdWeatherBelowFortyWeatherTrend")) {
            if (adBelow40Holder == null) {
                adBelow40Holder = ExpressAdController.create(new ExpressAdCardView(), new ExpressAdBelow40Config());
            }
            adHolders.add(adBelow40Holder);
            itemTypes.add(ItemType.AD_BELOW_40);
        }
    }
}

/**
 * 添加 历史天气入口
 */
private void addHistoryItems() {
    // The entry appears only when HistoryWeatherEntryView accepts the forty-day trend data.
    if (!HistoryWeatherEntryView.shouldShowEntry(areaWeatherInfo.getFortyTrend())) {
        return;
    }
    itemTypes.add(ItemType.HISTORY_WEATHER_ENTRY);

    // The ad row is added before its controller is created; the order does not matter here,
    // because getView runs only after rebuildDisplayItems.
    if (ExpressAdController.isAdOpen("expressAdWeatherBelowHistoryWeather")) {
        itemTypes.add(ItemType.AD_BELOW_HISTORY);
        if (adBelowHistoryHolder == null) {
            adBelowHistoryHolder = ExpressAdController.create(new ExpressAdCardView(), new ExpressAdHistoryConfig());
        }

        adHolders.add(adBelowHistoryHolder);
    }
}

/**
 * 添加 实时天气指数
 */
public void addRealTimeIndexItem() {
    // Skips both the card and its ad when LiveWeatherIndexView finds no real-time index in the
    // data.
    if (!LiveWeatherIndexView.hasRealTimeIndex(areaWeatherInfo)) {
        return;
    }
    itemTypes.add(ItemType.REAL_TIME_INDEX);

    if (ExpressAdController.isAdOpen("expressAdWeatherBelowRealTimeIndex")) {
        itemTypes.add(ItemType.AD_BELOW_REAL_TIME_INDEX);
        if (adBelowRealTimeHolder == null) {
            adBelowRealTimeHolder = ExpressAdController.create(new ExpressAdCardView(), new ExpressAdRealTimeIndexConfig());
        }

        adHolders.add(adBelowRealTimeHolder);
    }
}

/**
 * 添加 天气地图入口
 */
public void addWeatherMapItem() {
    // Nothing is added, and weatherMapList keeps its earlier value, when the data has no weather
    // map.
    if (!HomeWeatherMapEntryView.hasWeatherMap(areaWeatherInfo)) {
        return;
    }
    weatherMapList = areaWeatherInfo.getWeatherMap().getList();
    itemTypes.add(ItemType.WEATHER_MAP);

    if (ExpressAdController.isAdOpen("expressAdWeatherBelowWeatherMap")) {
        itemTypes.add(ItemType.AD_BELOW_WEATHER_MAP);
        if (adBelowWeatherMapHolder == null) {
            adBelowWeatherMapHolder = ExpressAdController.create(new ExpressAdCardView(), new ExpressAdWeatherMapConfig());
        }

        adHolders.add(adBelowWeatherMapHolder);
    }
}

/**
 * 添加空气质量入口
 */
public void addAirQualityItem() {
    if (!AppConfigManager.getInstance().isModuleOpen("homeRealtimeAqi")) {
        return;
    }
    // A missing AQI, or an AQI value of 0 or less, hides the card and its ad; for example, a value
    // of 0 shows nothing, a value of 35 shows the card.
    if (areaWeatherInfo.getAqi() == null || areaWeatherInfo.getAqi().getAqiValue() <= 0) {
        return;
    }
    itemTypes.add(ItemType.AIR_QUALITY);

    if (ExpressAdController.isAdOpen("expressAdWeatherBelowAirQuality")) {
        itemTypes.add(ItemType.AD_BELOW_AIR);
        if (adBelowAirHolder == null) {
            adBelowAirHolder = ExpressAdController.create(new ExpressAdCardView(), new ExpressAdAirQualityConfig());
        }

        adHolders.add(adBelowAirHolder);
    }
}

private void addWidgetGuideItem() {
    if (isWidgetGuideEnabled()) {
        itemTypes.add(ItemType.UNIVERSAL_WIDGET_GUIDE);
    }
}

/**
 * On special-shaped-tab and the named channels, a spacer taller for the bottom tab is used while
 * home news is showing; if news is hidden, or on any other channel, the plain bottom spacer is
 * used.
 */
public void addBottomSpace() {
    if (TabManager.isSpecialShapedTab() || TQPlatform.isGreyGuideChannel() || TQPlatform.isRainTabChannel()
            || TQPlatform.isWptqChannel()) {
        if (!NewsFeedManager.isHomeNewsHidden()) {
            itemTypes.add(ItemType.BOTTOM_TAB_SPACE);
            return;
        }
    }
    itemTypes.add(ItemType.BOTTOM_SPACE);
}

/**
 * Unlike refreshWidgetGuideItem, updateData adds the guide without checking for fifteen-day data.
 */
private boolean isWidgetGuideEnabled() {
    return Universal4x2WidgetGuideHelper.shouldShowGuide();
}

/**
 * 添加 生活指数
 */
private void addLifeIndexItems() {
    if (!AppConfigManager.getInstance().isModuleOpen("homeLifeIndex")) {
        return;
    }

    // Life index styles that use the new tabbed life-services card.
    List<String> lifeServiceTabList = Arrays.asList(
            "newTabSwitch",
            "newTabSwitchBig");

    boolean isLifeIndexShown = false;
    // New tabbed style: the card is shown only when life services exist; the classic branch below
    // is then not tried even if services are empty.
    if (lifeServiceTabList.contains(AppConfigManager.getInstance().getLifeIndexStyle(true))) {//新tab生活服务
        if (CollectionUtil.isNotEmpty(areaWeatherInfo.getLifeServices())) {
            isLifeIndexShown = true;
            itemTypes.add(ItemType.NEW_LIFE_INDEX);
        }
    } else if (AppConfigManager.getInstance().isModuleOpen("sdkCalendar")
            || CollectionUtil.isNotEmpty(areaWeatherInfo.getLifeIndex())) {
        // Classic card: shown when the calendar module is open, even with an empty life index
        // list, or when the list has entries.
        isLifeIndexShown = true;

        lifeIndexModule = areaWeatherInfo.getLifeIndexModule();
        lifeIndexItems = areaWeatherInfo.getLifeIndex();
        itemTypes.add(ItemType.LIFE_INDEX);
    }

    // The ad follows only a card that was actually added, so an empty life-services list adds
    // neither row.
    if (isLifeIndexShown && ExpressAdController.isAdOpen("expressAdWeatherBelowLivingIndex")) {
        if (adBelowLifeIndexHolder == null) {
            adBelowLifeIndexHolder = ExpressAdController.create(new ExpressAdCardView(), new ExpressAdLifeIndexConfig());
        }
        adHolders.add(adBelowLifeIndexHolder);
        itemTypes.add(ItemType.AD_BELOW_LIFE_INDEX);
    }
}

/**
 * 添加 首页居中样式的异常
 */
private void addAbnormalItem() {
    if (!AppConfigManager.getInstance().isModuleOpen("homeAbnormal")) {
        return;
    }

    // The centered abnormal entrance is used only on the two middle channels or on long channels
    // set to the long middle style, and only when the data holds at least one abnormal entry.
    if (TQPlatform.isMiddleAbnormalChannel() || TQPlatform.isSecondMiddleAbnormalChannel() || isLongMiddleAbnormal()) {
        if (areaWeatherInfo != null && CollectionUtil.isNotEmpty(areaWeatherInfo.getMiddleAbnormalList())) {
            itemTypes.add(ItemType.ABNORMAL_ENTRANCE);
        }
    }
}


/**
 * Long channels count as middle style only when the config style equals "longMiddleStyle"; every
 * other channel returns false.
 */
private boolean isLongMiddleAbnormal() {
    if (!TQPlatform.isLongAbnormalChannel() && !TQPlatform.isSecondLongAbnormalChannel() && !TQPlatform.isThirdLongAbnormalChannel()) {
        return false;
    }
    return TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHomeAbnormalStyle(),
            "longMiddleStyle");
}

/**
 * 添加降水趋势
 */
private void addMinuteRainItem() {
    // Only the listed channels can show the minute rain card, and only when the new weather map
    // data is valid.
    if (TQPlatform.isMiddleAbnormalChannel() || TQPlatform.isSecondMiddleAbnormalChannel() || TQPlatform.isLongAbnormalChannel()
            || TQPlatform.isSecondLongAbnormalChannel() || TQPlatform.isThirdLongAbnormalChannel()
            || TQPlatform.isAlwaysRainChannel() || TQPlatform.isRainTabChannel() || TQPlatform.isSecondAlwaysRainChannel()) {
        if (areaWeatherInfo == null || !DTOBaseModel.isValidate(areaWeatherInfo.getWeatherMapNew())) {
            return;
        }
        // Always-rain channels show the card regardless of precipitation; the others show it when
        // precipitation data is invalid or reports rain, and hide it when valid data reports no
        // rain.
        if (TQPlatform.isAlwaysRainChannel() || TQPlatform.isSecondAlwaysRainChannel()) {
            itemTypes.add(ItemType.MINUTE_RAIN_TREND_VIEW);
        } else {
            DTOPrecipitation pre = areaWeatherInfo.getPrecipitation();
            if (!DTOBaseModel.isValidate(pre) || pre.isRain()) {
                itemTypes.add(ItemType.MINUTE_RAIN_TREND_VIEW);
            }
        }
    }
}

/**
 * The function guide row is added only in tourist mode.
 */
private void addTouristGuideItem() {
    if (!PrivacyStateManager.isTouristMode()) {
        return;
    }
    itemTypes.add(ItemType.TOURISTS_FUNCTION_GUIDE);
}

public int getFifteenDaysPosition() {
    return getPositionOf(ItemType.FIFTEEN_DAYS);
}

/**
 * Returns 0 when the type is absent, which is also the first row's index; use indexOfType with -1
 * to tell the two apart.
 */
public int getPositionOf(ItemType item) {
    return indexOfType(item, 0);
}

/**
 * Linear search of displayItems, not itemTypes, so it reflects only the last rebuildDisplayItems;
 * a null entry stops the search and returns defValue.
 */
public int indexOfType(ItemType itemType, int defValue) {
    if (!CollectionUtil.isNotEmpty(displayItems)) {
        return defValue;
    }
    for (int i = 0; i < displayItems.size(); i++) {
        ItemType item = displayItems.get(i);
        if (item == null) {
            break;
        }
        if (itemType == item) {
            return i;
        }
    }
    return defValue;
}

public int getAdBelow15Position(int defValue) {
    return indexOfType(ItemType.AD_BELOW_15, defValue);
}

public int getHoursWeatherPosition() {
    return getPositionOf(ItemType.HOURS_WEATHER);
}

public int getAdBelow24Position(int defValue) {
    return indexOfType(ItemType.AD_BELOW_24, defValue);
}

/**
 * Null until a fifteen-day row has been bound outside a share-image render.
 */
public View getFifteenDaysAdView() {
    return adFifteenDaysHolder == null ? null : adFifteenDaysHolder.getAdView();
}

/**
 * True once attachAds has run; it is never reset.
 */
public boolean isAdAttached() {
    return adAttached;
}

/**notifyDataSetChanged 会触发getView*/
public void notifyMultiplexAds() {
    // For a controller whose config supports multiplexing, notifyDataSetChanged makes getView bind
    // it again to its row's container; otherwise loadAd gets a null container, and the controller
    // decides what that means. One notifyDataSetChanged runs for each controller that qualifies.
    if (CollectionUtil.isNotEmpty(multiplexAdHolders)) {
        for (ExpressAdController holder : multiplexAdHolders) {
            if (holder == null) {
                continue;
            }
            if (holder.getAdViewConfig() != null && holder.getAdViewConfig().isSupportMultiplex()) {
                notifyDataSetChanged();
            } else {
                holder.loadAd(null, activity);
            }
        }
    }
}

/**
 * Replaces the shown rows with a copy of itemTypes, or with no rows when itemTypes is empty, and
 * always notifies so the ListView rebuilds its rows.
 */
public void rebuildDisplayItems() {
    if (displayItems == null) {
        displayItems = new ArrayList<>();
    }
    if (displayItems.size() > 0) {
        displayItems.clear();
    }
    if (CollectionUtil.isNotEmpty(itemTypes)) {
        displayItems.addAll(itemTypes);
    }
    notifyDataSetChanged();
}

public void unregisterStatistics() {
    // Removes the entry keyed by this adapter's toString(), the same string that the show events
    // in getView pass to BannerAnalytics.
    StatisticsOnceFilter.getInstance().remove(toString());
}

public void setGuideAllowed(boolean allow) {
    this.guideAllowed = allow;
}

/**
 * @return true 底部刷新过
 */
public boolean refreshWidgetGuideItem() {
    // Adds or removes only the guide row, without rebuilding the other rows. Unlike updateData, it
    // also needs non-empty fifteen-day data. It returns false when nothing changes.
    if (itemTypes == null || menuArea == null) {
        return false;
    }
    boolean shouldShowGuide = hasDays15() && isWidgetGuideEnabled();
    // When the wanted state already matches whether the row is present, nothing changes and no
    // notify is sent.
    if (shouldShowGuide == itemTypes.contains(ItemType.UNIVERSAL_WIDGET_GUIDE)) {
        return false;
    }

    int index = itemTypes.indexOf(ItemType.UNIVERSAL_WIDGET_GUIDE);
    if (index >= 0) {
        itemTypes.remove(index);
    }
    if (shouldShowGuide) {
        // Inserts before the spacer so the spacer stays last. For example, with [FIFTEEN_DAYS,
        // LIFE_INDEX, BOTTOM_SPACE] the guide goes to index 2, which pushes the spacer to 3; with
        // no spacer it is appended.
        index = findBottomSpaceIndex();
        if (index >= 0) {
            itemTypes.add(index, ItemType.UNIVERSAL_WIDGET_GUIDE);
        } else {
            itemTypes.add(ItemType.UNIVERSAL_WIDGET_GUIDE);
        }
    }
    rebuildDisplayItems();
    return true;
}

/**
 * Prefers the plain bottom spacer, then the tab spacer; returns -1 when neither is in itemTypes.
 */
private int findBottomSpaceIndex() {
    int index = itemTypes.indexOf(ItemType.BOTTOM_SPACE);
    if (index >= 0) {
        return index;
    }
    index = itemTypes.indexOf(ItemType.BOTTOM_TAB_SPACE);
    return index;
}

private boolean hasDays15() {
    return areaWeatherInfo != null && CollectionUtil.isNotEmpty(areaWeatherInfo.getDays15());
}

/**
 * Runs on each bind of the guide row: it names the statistics page, rebinds the guide, then sets
 * playback from guideAllowed.
 */
private void refreshWidgetGuide() {
    if (widgetGuideView == null) {
        return;
    }
    widgetGuideView.setStatisticsPageName("homePage");
    Universal4x2WidgetGuideHelper.bindGuide(widgetGuideView);
    if (guideAllowed) {
        widgetGuideView.setPlaybackAllowed(true);
    } else {
        widgetGuideView.setPlaybackAllowed(false);
    }
}

/**
 * Forwards the visibility change to every controller in the visible set, skipping null entries.
 */
public void onVisibilityChanged(boolean isVisibleToUser, String scene) {
    if (CollectionUtil.isNotEmpty(visibleAdHolders)) {
        for (ExpressAdController holder : visibleAdHolders) {
            if (holder != null) {
                holder.onVisibilityChanged(isVisibleToUser, scene);
            }
        }
    }
}

/**
 * Acts on the newest minute rain view only; it does nothing when that row was never built.
 */
public void resumeMinuteRain() {
    if (minuteRainView != null) {
        minuteRainView.resumeAnimation();
    }
}

/**
 * Preloads only adHolders, so the 24-hour and fifteen-day controllers are not preloaded here;
 * later calls do nothing.
 */
public void attachAds() {
    if (!adAttached) {
        adAttached = true;
        if (CollectionUtil.isNotEmpty(adHolders)) {
            for (ExpressAdController holder : adHolders) {
                if (holder != null) {
                    holder.preload(activity);
                }
            }
        }
    }
}

public void notifyFifteenDaysShown() {
    if (fifteenDaysView != null) {
        fifteenDaysView.refreshTabs();
    }
}

/**
 * Scrolls the fifteen-day card and the 24-hour card's horizontal scroller back to the start, each
 * only if it has been built.
 */
public void resetScrollPositions() {
    if (fifteenDaysView != null) {
        fifteenDaysView.resetScrollPosition();
    }
    if (hoursWeatherView != null) {
        HorizontalScrollView hourScroll = hoursWeatherView.getObservableScrollView();
        if (hourScroll != null) {
            hourScroll.scrollTo(0, 0);
        }
    }
}

public void setCallback(Callback callback) {
    this.callback = callback;
}

public void pauseMinuteRain() {
    if (minuteRainView != null) {
        minuteRainView.pauseAnimation();
    }
}

@Override
public int getCount() {
    // Reads displayItems, so any change to itemTypes shows up only after rebuildDisplayItems.
    return displayItems.size();
}

@Override
public Object getItem(int position) {
    return displayItems.get(position);
}

@Override
public long getItemId(int position) {
    return position;
}

@Override
public int getViewTypeCount() {
    return VIEW_TYPE_COUNT;
}

@Override
public int getItemViewType(int position) {
    // The enum's typeValue is the view type, so the ListView recycles only views built for the
    // same ItemType.
    ItemType itemType = displayItems.get(position);
    return itemType.getTypeValue();
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
    // Read once at the top, because the parent tag is cleared at the end of this call.
    boolean forShareBitmap = SHARE_BITMAP_TAG.equals(parent.getTag());
    View itemView = null;
    ItemType itemType = displayItems.get(position);
    // These locals are the rows' view holders. They share names with the controller fields, so the
    // bind switch below reaches the controllers through HomeWeatherAdapter.this or this.
    ExpressAdHolder adBelow40Holder = null, adBelow24Holder = null, adBelowAirHolder = null, adBelowType15Holder = null;
    ExpressAdHolder adBelowHistoryHolder = null, adBelowRealTimeHolder = null;
    ExpressAdHolder adBelowWeatherMapHolder = null, adLifeIndexHolder = null;
    MinuteRainHolder rainHolder = null;
    ExpressAdHolder adBelowAiAssistHolder = null;
    // New row: build the view and save any holder as its tag. Recycled row: the ListView hands
    // back only a view of the same type, so the tag casts below match the holder stored at
    // creation.
    if (convertView == null) {
        switch (itemType) {
            case ABNORMAL_ENTRANCE:
                abnormalEntranceView = new MiddleAbnormalEntrance(activity);
                itemView = abnormalEntranceView;
                break;
            case MINUTE_RAIN_TREND_VIEW:
                minuteRainView = new MinuteRainEntranceView(activity);
                itemView = minuteRainView;
                // The holder is stored as the tag so that a recycled rain row can find it again.
                rainHolder = new MinuteRainHolder(itemView);
                itemView.setTag(rainHolder);
                break;
            case HOURS_WEATHER:
                hoursWeatherView = new HomeHoursWeatherView(activity);
                itemView = hoursWeatherView;
                // A share-image render must not replace the on-screen row that
                // setContainerBackground colors.
                if (!forShareBitmap) {
                    this.hoursContainer = itemView;
                }
                break;
            case AD_BELOW_24:
                adBelow24Holder = new ExpressAdHolder(activity);
                itemView = adBelow24Holder.adView;
                if (itemView != null) {
                    itemView.setTag(adBelow24Holder);
                }
                break;
            case FIFTEEN_DAYS:
                fifteenDaysView = new FifteenDaysWeaView(activity);
                itemView = fifteenDaysView;
                break;
            case AD_BELOW_15:
                adBelowType15Holder = new ExpressAdHolder(activity);
                itemView = adBelowType15Holder.adView;
                if (itemView != null) {
                    itemView.setTag(adBelowType15Holder);
                }
                break;
            case FORTY_WEATHER_TREND:
                fortyWeatherView = new FortyWeatherEntryView(activity);
                // A tap opens the forty-day page, records the click, and logs the forty-day
                // behavior for the widget assistant.
                fortyWeatherView.setClickListener(new PrivacyClickListener(activity, "首页40日天气") {
                    @Override
                    protected void onPrivacyClick(View v) {
                        WeatherRouter.openFortyDays();
                        BannerAnalytics.onFortyDaysClick();
                        WidgetAssistantBehaviorHelper.recordBehavior(WidgetAssistantBehaviorHelper.BehaviorType.HOME_40_DAILY_WEATHER);
                    }
                });
                itemView = fortyWeatherView;
                break;
            case AD_BELOW_40:
                adBelow40Holder = new ExpressAdHolder(activity);
                itemView = adBelow40Holder.adView;
                if (itemView != null) {
                    itemView.setTag(adBelow40Holder);
                }
                break;
            case HISTORY_WEATHER_ENTRY:
                historyWeatherView = new HistoryWeatherEntryView(activity);
                historyWeatherView.setDisplayScene(HistoryWeatherEntryView.DisplayScene.HOME);
                itemView = historyWeatherView;
                break;
            case AD_BELOW_HISTORY:
                adBelowHistoryHolder = new ExpressAdHolder(activity);
                itemView = adBelowHistoryHolder.adView;
                if (itemView != null) {
                    itemView.setTag(adBelowHistoryHolder);
                }
                break;
            case REAL_TIME_INDEX:
                liveIndexView = new LiveWeatherIndexView(activity);
                itemView = liveIndexView;
                liveIndexView.setOnClickListener(new PrivacyClickListener(activity, "首页实时天气指数") {
                    @Override
                    protected void onPrivacyClick(View v) {
                        BannerAnalytics.onRealTimeIndexClick();
                        // A tap records the click and opens the fifteen-day page at today's date,
                        // formatted from the current time.
                        WeatherRouter.openFifteenDaysPage(DateUtil.formatDate(System.currentTimeMillis()));
                    }
                });
                break;
            case AD_BELOW_REAL_TIME_INDEX:
                adBelowRealTimeHolder = new ExpressAdHolder(activity);
                itemView = adBelowRealTimeHolder.adView;
                if (itemView != null) {
                    itemView.setTag(adBelowRealTimeHolder);
                }
                break;
            case AIR_QUALITY:
                airQualityView = new AirQualityEntryView(activity);
                itemView = airQualityView;
                airQualityView.setOnClickListener(new PrivacyClickListener(activity, "首页实时空气质量") {
                    @Override
                    protected void onPrivacyClick(View v) {
                        BannerAnalytics.onAirQualityClick();
                        // A tap records the click and opens the AQI detail fragment in a container
                        // activity, with no arguments.
                        FragmentContainerActivity.start(HomeWeatherAdapter.this.activity, AqiDetailFragment.class, null);
                    }
                });
                break;
            case AD_BELOW_AIR:
                adBelowAirHolder = new ExpressAdHolder(activity);
                itemView = adBelowAirHolder.adView;
                if (itemView != null) {
                    itemView.setTag(adBelowAirHolder);
                }
                break;
            case WEATHER_MAP:
                weatherMapView = new HomeWeatherMapEntryView(activity);
                itemView = weatherMapView;
                break;
            case AD_BELOW_WEATHER_MAP:
                adBelowWeatherMapHolder = new ExpressAdHolder(activity);
                itemView = adBelowWeatherMapHolder.adView;
                if (itemView != null) {
                    itemView.setTag(adBelowWeatherMapHolder);
                }
                break;
            case LIFE_INDEX:
                lifeIndexView = new LifeIndexView(activity);
                itemView = lifeIndexView;
                break;
            case NEW_LIFE_INDEX:
                newLifeIndexView = new NewLifeIndexView(activity);
                itemView = newLifeIndexView;
                break;
            case AD_BELOW_LIFE_INDEX:
                adLifeIndexHolder = new ExpressAdHolder(activity);
                itemView = adLifeIndexHolder.adView;
                if (itemView != null) {
                    itemView.setTag(adLifeIndexHolder);
                }
                break;
            case BOTTOM_SPACE:
                // On the grey-guide or named channel in tourist or limited mode, a 65dp empty
                // FrameLayout replaces the normal bottom spacer layout.
                if ((TQPlatform.isGreyGuideChannel() || TQPlatform.isWptqChannel())
                        && (PrivacyStateManager.isTouristMode() || PrivacyStateManager.isLimitedMode())) {
                    FrameLayout spaceLayout = new FrameLayout(activity);
                    spaceLayout.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(65.f)));
                    itemView = spaceLayout;
                } else {
                    itemView = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_space, parent, false);
                }
                break;
            case TOURISTS_FUNCTION_GUIDE:
                int guideLayoutId;
                // The named channel uses its own guide layout; the grey-guide channel also gets a
                // light fixed background on the inflated view.
                if (TQPlatform.isWptqChannel()) {
                    guideLayoutId = R.layout.item_tourists_function_guide_wptq;
                } else {
                    guideLayoutId = R.layout.item_tourists_function_guide;
                }

                itemView = LayoutInflater.from(activity).inflate(guideLayoutId, parent, false);
                if (TQPlatform.isGreyGuideChannel()) {
                    itemView.setBackgroundColor(ColorHelper.parseColor("#f9f9fa"));
                }
                // The whole guide row is clickable and handled by the privacy guide listener.
                itemView.setOnClickListener(new PrivacyGuideClickListener(activity, "首页引导授权模块"));
                break;
            case BOTTOM_TAB_SPACE:
                itemView = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_tab_space, parent, false);
                break;
            case AI_ASSIST:
                aiAssistView = new HomeAiAssistEntryView(activity);
                itemView = aiAssistView;
                break;
            case AD_BELOW_AI_ASSIST:
                adBelowAiAssistHolder = new ExpressAdHolder(activity);
                itemView = adBelowAiAssistHolder.adView;
                if (itemView != null) {
                    itemView.setTag(adBelowAiAssistHolder);
                }
                break;
            case UNIVERSAL_WIDGET_GUIDE:
                // The guide view sits inside the inflated layout, so it is stored as the tag to be
                // found again when the row is recycled.
                itemView = LayoutInflater.from(activity).inflate(R.layout.layout_life_service_universal_widget_4x2_guide, parent, false);
                widgetGuideView = itemView.findViewById(R.id.universal_widget_4x2_guide_view);
                itemView.setTag(widgetGuideView);
                break;
            default:
                break;
        }
    } else {
        // Only rows that need a holder or a view field restored read the tag; other recycled rows
        // are reused as they are and bound through the card fields.
        itemView = convertView;
        switch (itemType) {
            case MINUTE_RAIN_TREND_VIEW:
                rainHolder = (MinuteRainHolder) itemView.getTag();
                minuteRainView = (MinuteRainEntranceView) itemView;
                break;
            case AD_BELOW_24:
                adBelow24Holder = (ExpressAdHolder) itemView.getTag();
                break;
            case AD_BELOW_15:
                adBelowType15Holder = (ExpressAdHolder) itemView.getTag();
                break;
            case AD_BELOW_40:
                adBelow40Holder = (ExpressAdHolder) itemView.getTag();
                break;
            case AD_BELOW_HISTORY:
                adBelowHistoryHolder = (ExpressAdHolder) itemView.getTag();
                break;
            case AD_BELOW_REAL_TIME_INDEX:
                adBelowRealTimeHolder = (ExpressAdHolder) itemView.getTag();
                break;
            case AD_BELOW_AIR:
                adBelowAirHolder = (ExpressAdHolder) itemView.getTag();
                break;
            case AD_BELOW_WEATHER_MAP:
                adBelowWeatherMapHolder = (ExpressAdHolder) itemView.getTag();
                break;
            case AD_BELOW_LIFE_INDEX:
                adLifeIndexHolder = (ExpressAdHolder) itemView.getTag();
                break;
            case AD_BELOW_AI_ASSIST:
                adBelowAiAssistHolder = (ExpressAdHolder) itemView.getTag();
                break;
            case UNIVERSAL_WIDGET_GUIDE:
                Object tag = itemView.getTag();
                // Checks the tag type before the cast, so a tag of another type leaves
                // widgetGuideView unchanged.
                if (tag instanceof Universal4x2WidgetGuideView) {
                    widgetGuideView = (Universal4x2WidgetGuideView) itemView.getTag();
                }
                break;
            default:
                break;
        }
    }

    switch (itemType) {
        case ABNORMAL_ENTRANCE:
            if (abnormalEntranceView != null) {
                abnormalEntranceView.setData(areaWeatherInfo.getMiddleAbnormalList());
            }
            break;
        case MINUTE_RAIN_TREND_VIEW:
            if (rainHolder != null && areaWeatherInfo != null) {
                rainHolder.bindWeatherInfo(areaWeatherInfo);
            }
            break;
        case HOURS_WEATHER:
            if (hoursWeatherView != null) {
                BannerAnalytics.onHoursWeatherShow(toString());
                hoursWeatherView.updateWeather(areaWeatherInfo, menuArea);
            }
            break;
        case AD_BELOW_24:
            // With no callback set, the ad always loads; with a callback that reports the page
            // hidden, the container is only attached.
            if (adBelow24Holder.adContainer != null) {
                // 所在页面不可见时只绑定容器，不加载广告
                if (callback != null && !callback.isFragShowing()) {
                    HomeWeatherAdapter.this.adBelow24Holder.attachContainer(adBelow24Holder.adContainer);
                } else {
                    HomeWeatherAdapter.this.adBelow24Holder.loadAd(adBelow24Holder.adContainer, activity);
                }
            }
            break;
        case FIFTEEN_DAYS:
            if (!forShareBitmap) {
                // The controller is created on the first normal bind, using the current city name,
                // and added to the visible set so it gets visibility events.
                if (adFifteenDaysHolder == null) {
                    String cityName = areaWeatherInfo == null ? null : areaWeatherInfo.getCityName();
                    adFifteenDaysHolder = ExpressAdController.createForCity(new AdViewFactory(),
                            new ExpressAdSlotConfig(), cityName);
                    visibleAdHolders.add(adFifteenDaysHolder);
                }
                // Loads into the ad container built into the fifteen-day card, not into a separate
                // ad row.
                adFifteenDaysHolder.loadAd((IAdContainerView) itemView.findViewById(R.id.cv_express_ad), activity);
            }
            if (fifteenDaysView != null) {
                // The saved display mode, true (trend) by default, labels the show event as trend
                // or list.
                boolean trend = PrefsHelper.getInstance().getBoolean("type_is_trend_key", Boolean.TRUE);
                BannerAnalytics.onFifteenDaysShow(toString(), trend ? "趋势" : "列表", null);
                if (areaWeatherInfo != null) {
                    fifteenDaysView.setWeatherData(areaWeatherInfo.getYesterday(), days15, timeAqiMap, areaWeatherInfo.getFortyTrend());
                }
                fifteenDaysView.updateFortyDaysEntry();
            }
            break;
        case AD_BELOW_15:
            if (adBelowType15Holder.adContainer != null) {
                // The row's container is filled by the slot's controller field; the local holder
                // only supplies the container.
                HomeWeatherAdapter.this.adBelow15Holder.loadAd(adBelowType15Holder.adContainer, activity);
            }
            break;
        case FORTY_WEATHER_TREND:
            if (fortyWeatherView != null) {
                BannerAnalytics.onFortyTrendShow(toString());
                if (areaWeatherInfo != null) {
                    fortyWeatherView.bindEntry(areaWeatherInfo.getServerTimeMill(),
                            areaWeatherInfo.getFortyTrend(), areaWeatherInfo.getFortyTrendPoints());
                }
            }
            break;
        case AD_BELOW_40:
            if (adBelow40Holder.adContainer != null) {
                HomeWeatherAdapter.this.adBelow40Holder.loadAd(adBelow40Holder.adContainer, activity);
            }
            break;
        case HISTORY_WEATHER_ENTRY:
            if (historyWeatherView != null) {
                BannerAnalytics.onHistoryWeatherShow();
                if (areaWeatherInfo != null && areaWeatherInfo.getFortyTrend() != null) {
                    historyWeatherView.bindEntrance(areaWeatherInfo.getFortyTrend().getHistoryWeatherEntrance(),
                            areaWeatherInfo.getFortyTrend().getHistoryWeatherEntranceNew());
                }
            }
            break;
        case AD_BELOW_HISTORY:
            if (adBelowHistoryHolder.adContainer != null) {
                HomeWeatherAdapter.this.adBelowHistoryHolder.loadAd(adBelowHistoryHolder.adContainer, activity);
            }
            break;
        case REAL_TIME_INDEX:
            if (liveIndexView != null) {
                BannerAnalytics.onRealTimeIndexShow(toString());
                // The card is hidden when the data, its real-time weather, or its index list is
                // missing or empty, and shown with the list otherwise.
                if (areaWeatherInfo != null && areaWeatherInfo.getRealTimeWeather() != null) {
                    List<DTOLiveWeatherIndex> indexList = areaWeatherInfo.getRealTimeWeather().getWeatherIndexList();
                    if (CollectionUtil.isNotEmpty(indexList)) {
                        liveIndexView.setData(indexList);
                        liveIndexView.setVisibility(View.VISIBLE);
                    } else {
                        liveIndexView.setVisibility(View.GONE);
                    }
                } else {
                    liveIndexView.setVisibility(View.GONE);
                }
            }
            break;
        case AD_BELOW_REAL_TIME_INDEX:
            if (adBelowRealTimeHolder.adContainer != null) {
                HomeWeatherAdapter.this.adBelowRealTimeHolder.loadAd(adBelowRealTimeHolder.adContainer, activity);
            }
            break;
        case AIR_QUALITY:
            if (airQualityView != null) {
                BannerAnalytics.onAirQualityShow(toString());
                if (areaWeatherInfo != null) {
                    airQualityView.bindAqi(areaWeatherInfo.getAqi());
                }
            }
            break;
        case AD_BELOW_AIR:
            if (adBelowAirHolder.adContainer != null) {
                HomeWeatherAdapter.this.adBelowAirHolder.loadAd(adBelowAirHolder.adContainer, activity);
            }
            break;
        case WEATHER_MAP:
            if (weatherMapView != null) {
                BannerAnalytics.onWeatherMapShow("homePage", toString());
                // Binds the list cached by addWeatherMapItem, then refreshes which map entry is
                // selected.
                weatherMapView.setWeatherMap(weatherMapList, "homePage");
                weatherMapView.refreshSelection();
            }
            break;
        case AD_BELOW_WEATHER_MAP:
            if (adBelowWeatherMapHolder.adContainer != null) {
                HomeWeatherAdapter.this.adBelowWeatherMapHolder.loadAd(adBelowWeatherMapHolder.adContainer, activity);
            }
            break;
        case LIFE_INDEX:
            if (lifeIndexView != null) {
                BannerAnalytics.onLifeIndexShow("homePage", toString());
                // Passes the first fifteen-day entry, after yesterday has been removed, as the
                // current day, or null when there are no days.
                OneDayWeather oneDayWeather = null;
                if (CollectionUtil.isNotEmpty(days15)) {
                    oneDayWeather = days15.get(0);
                }
                lifeIndexView.setDataForHome(menuArea, lifeIndexModule, lifeIndexItems, oneDayWeather);
            }
            break;
        case NEW_LIFE_INDEX:
            if (newLifeIndexView != null) {
                BannerAnalytics.onNewLifeIndexShow("homePage", toString());
                // Binds the life services with the area; the true flag and the null last argument
                // are passed as they stand.
                newLifeIndexView.setData(areaWeatherInfo.getLifeServices(), true,  menuArea, null);
            }
            break;
        case AD_BELOW_LIFE_INDEX:
            if (adLifeIndexHolder.adContainer != null) {
                // Uses the adBelowLifeIndexHolder controller field; the local holder here is named
                // adLifeIndexHolder, so there is no name clash.
                adBelowLifeIndexHolder.loadAd(adLifeIndexHolder.adContainer, activity);
            }
            break;
        case AI_ASSIST:
            if (aiAssistView != null) {
                BannerAnalytics.onAiAssistShow(toString());
            }
            break;
        case AD_BELOW_AI_ASSIST:
            if (adBelowAiAssistHolder.adContainer != null) {
                this.adBelowAiAssistHolder.loadAd(adBelowAiAssistHolder.adContainer, activity);
            }
            break;
        case UNIVERSAL_WIDGET_GUIDE:
            refreshWidgetGuide();
            break;
        default:
            break;
    }

    // Clears the share marker after every row, so only one getView call sees it.
    parent.setTag(null);
    return itemView;
}

@Override
public void unregisterDataSetObserver(DataSetObserver observer) {
    // Null observers are dropped before they reach BaseAdapter.
    if (observer != null) {
        super.unregisterDataSetObserver(observer);
    }
}

public void startFifteenDaysGuide() {
    if (fifteenDaysView != null) {
        fifteenDaysView.startHomeGuide();
    }
}

public void refreshFifteenDays() {
    if (fifteenDaysView != null) {
        fifteenDaysView.refreshTabs();
    }
}

public void refreshHoursWeather() {
    if (hoursWeatherView != null) {
        hoursWeatherView.postShowGuide();
    }
}

/**
 * Colors only the on-screen 24-hour row; nothing happens until that row has been built.
 */
public void setContainerBackground(int color) {
    if (hoursContainer != null) {
        hoursContainer.setBackgroundColor(color);
    }
}

/**
 * Holder for one ad row, built from the shared ad layout with its container found by id. Inflating
 * without a parent means no parent layout params are applied; any exception is printed and leaves
 * both fields null.
 */
private static class ExpressAdHolder {
    public View adView;
    public BaseExpressAdContainerView adContainer;

    public ExpressAdHolder(Context context) {
        try {
            adView = LayoutInflater.from(context).inflate(R.layout.item_express_ad, null);
            if (adView != null) {
                adContainer = adView.findViewById(R.id.cv_express_ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/**
 * Wraps the minute rain row; it binds weather only when the row view really is a
 * MinuteRainEntranceView, and otherwise binding does nothing.
 */
private static class MinuteRainHolder {
    public MinuteRainEntranceView minuteRainView;

    public MinuteRainHolder(View itemView) {
        if (itemView != null && (itemView instanceof MinuteRainEntranceView)) {
            minuteRainView = ((MinuteRainEntranceView) itemView);
        }
    }

    public void bindWeatherInfo(AreaWeatherInfo weatherInfo) {
        if (minuteRainView == null) {
            return;
        }
        minuteRainView.setWeatherInfo(weatherInfo);
    }
}

/**
 * Asked by the ad rows whether their page is on screen; a hidden page only binds the ad
 * containers.
 */
public interface Callback {
    boolean isFragShowing();
}

/**
 * Row kinds. getItemViewType returns typeValue directly, so each value must be unique and below
 * VIEW_TYPE_COUNT; gaps between values are allowed.
 */
public enum ItemType {
    HOURS_WEATHER(2, "24小时天气"),
    AD_BELOW_24(3, "模板广告-24小时下方"),
    TOURISTS_FUNCTION_GUIDE(4, "游客功能引导"),
    FIFTEEN_DAYS(5, "15日天气"),
    AD_BELOW_15(6, "模板广告-15日下方"),
    FORTY_WEATHER_TREND(7, "40日天气趋势"),
    AD_BELOW_40(8, "模板广告-40日下方"),
    HISTORY_WEATHER_ENTRY(9, "历史天气入口"),
    AD_BELOW_HISTORY(10, "模板广告-历史天气下方"),
    REAL_TIME_INDEX(11, "实时天气指数"),
    AD_BELOW_REAL_TIME_INDEX(12, "模板广告-实时天气指数下方"),
    AIR_QUALITY(13, "空气质量"),
    AD_BELOW_AIR(14, "模板广告-空气质量下方"),
    WEATHER_MAP(15, "气象地图"),
    AD_BELOW_WEATHER_MAP(16, "模板广告-气象地图下方"),
    LIFE_INDEX(17, "生活指数"),
    AD_BELOW_LIFE_INDEX(18, "模板广告-生活指数下方"),
    BOTTOM_SPACE(19, "首页listview底部5dp距离"),
    VOICE_PLAY_ENTRANCE(21, "语音播报入口"),
    MINUTE_RAIN_TREND_VIEW(22, "降水趋势图"),
    BOTTOM_TAB_SPACE(24, "异形tab防覆盖预留距离"),
    ABNORMAL_ENTRANCE(25, "异常提醒"),
    NEW_LIFE_INDEX(27, "新生活指数"),
    AI_ASSIST(28, "AI助手入口"),
    AD_BELOW_AI_ASSIST(29, "模板广告-AI助手入口下方"),
    UNIVERSAL_WIDGET_GUIDE(30, "万能小组件引导卡片");

    public int typeValue;
    public String desc;

    ItemType(int value, String desc) {
        typeValue = value;
        this.desc = desc;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
}
