/*
 * Builds the ordered row list for a day's detail page, where each row pairs a view-type constant
 * with the same DTODailyDetail. For a detail that passes validation, buildItems starts with the
 * summary row. It then walks the remotely configured module order, adding a module only when its
 * data is present and its switches allow it, and inserts ad rows at the slot chosen by
 * getFirstAdPosition. The list ends with an optional data-source row and a bottom padding row
 * whose type depends on the host screen.
 */
package com.zalrevio.module.weather.fifteendays.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.ad.express.ExpressAdController;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DailyDetailMultipleItem implements MultiItemEntity {

    /**
     * itemType is one of the Type constants and selects the layout the adapter binds; in
     * buildItems every row receives the whole DTODailyDetail rather than a slice of it.
     */
    private int itemType;
    private DTOBaseModel data;

    /**
     * These are view-type ids, not display positions, and the numbers are not in display order
     * (ALL_DAY_INDEX is 5, PADDING_BOTTOM2 is 8), so a new type needs a number not already used
     * here.
     */
    public interface Type {
        int TOP_WEATHER = 0;                    //顶部天气
        int ITEM_HOUR = 1;                      //天气小时预报
        int ITEM_AD = 2;                        //广告
        int ITEM_LIFE_INDEX = 3;               //生活指数
        int PADDING_BOTTOM = 4;                 //底部留白
        int PADDING_BOTTOM2 = 8;                 //底部留白
        int ALL_DAY_INDEX = 5;                  //全天指数
        int PRECIPITATION = 6;                 //降水预报
        int ULTRAVIOLET_SUN = 7;             //紫外线 & 日出
        int CALENDAR = 11;            //万年历
        int CONSTELLATION = 12;            //星座
        int AD_BELOW_CALENDAR = 14;       //万年历下方广告
        int STARRY = 13;            //星空
        int NEW_LIFE_INDEX = 9;           //新生活指数
        int PORT_TIDAL = 10;                //海港潮汐
        int DATA_PUBLISH = 15;              //数据来源
    }

    /**
     * buildItems compares against only the first three values; for BELOW_FIRST_WEATHER_INDEX and
     * BELOW_FIRST_WEATHER_INDEX_ROW it adds no ITEM_AD row itself.
     */
    public interface FirstAdPosition {

        int BELOW_WEATHER_SUMMARY_MODULE = 0;
        int BELOW_HOUR_WEATHER_MODULE = 1;
        int BELOW_WEATHER_INDEX_MODULE = 2;
        int BELOW_FIRST_WEATHER_INDEX = 3;
        int BELOW_FIRST_WEATHER_INDEX_ROW = 4;
    }

    public DailyDetailMultipleItem(int itemType, DTOBaseModel data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public DTOBaseModel getData() {
        return data;
    }

    public static List<DailyDetailMultipleItem> buildItems(Context context, DTODailyDetail dailyDetail) {

        List<DailyDetailMultipleItem> items = new ArrayList<>();

        // A detail that fails isValidate yields an empty list, so the page then gets neither the
        // summary row nor a padding row.
        if (!DTOBaseModel.isValidate(dailyDetail)) {
            return items;
        }

        boolean hasAllIndexData = false;
        // The all-day index module is dropped only on lite or simple platforms outside both A test
        // groups; every other combination keeps it.
        if ((TQPlatform.isLitePlatform() || TQPlatform.isSimplePlatform()) && !AbTestManager.isAitqYbGroupA()
                && !AbTestManager.isAitqGroupA()) {
            hasAllIndexData = false;
        } else {
            hasAllIndexData = true;
        }
        int firstAdPositionType = getFirstAdPosition();

        //天气基本汇总模块
        items.add(new DailyDetailMultipleItem(Type.TOP_WEATHER, dailyDetail));

        // This slot is used only when getFirstAdPosition returns the summary position, which
        // happens on lite or simple platforms outside both A groups.
        if (firstAdPositionType == FirstAdPosition.BELOW_WEATHER_SUMMARY_MODULE
                && ExpressAdController.isAdOpen("expressAdDailyBelow24Hours")) {
            //添加广告
            items.add(new DailyDetailMultipleItem(Type.ITEM_AD, dailyDetail));
        }

        // Rows follow the configured order; empty or unknown names are skipped, and a name listed
        // twice adds its rows twice.
        for (String dailyMode : AppConfigManager.getInstance().getDailyModuleSort()) {
            if (TextUtils.isEmpty(dailyMode)) {
                continue;
            }
            switch (dailyMode) {
                case "dailyLifeIndex":
                    boolean addCalendar = false;
                    // The new tab-switch styles need non-empty lifeServices, while the old style
                    // is shown whenever the calendar module is open, even with an empty life-index
                    // list. Either branch sets addCalendar, and the ad below it is then added only
                    // on calendar or almanac platforms.
                    if (Arrays.asList("newTabSwitch", "newTabSwitchBig").contains(
                            AppConfigManager.getInstance().getLifeIndexStyle(false))) {
                        // 新版生活指数
                        if (CollectionUtil.isNotEmpty(dailyDetail.getLifeServices())) {
                            items.add(new DailyDetailMultipleItem(Type.NEW_LIFE_INDEX, dailyDetail));
                            addCalendar = true;
                        }
                    } else if (AppConfigManager.getInstance().isModuleOpen(
                            "sdkCalendar")
                            || CollectionUtil.isNotEmpty(dailyDetail.getLifeIndex())) {
                        // 老版生活指数
                        items.add(new DailyDetailMultipleItem(Type.ITEM_LIFE_INDEX, dailyDetail));
                        addCalendar = true;
                    }

                    if (addCalendar && (TQPlatform.isCalendarPlatform() || TQPlatform.isAlmanacPlatform())
                            && ExpressAdController.isAdOpen("expressAdDailyBelowCalendar")) {
                        //添加广告
                        items.add(new DailyDetailMultipleItem(Type.AD_BELOW_CALENDAR, dailyDetail));
                    }
                    break;
                case "dailyDayWeatherIndex":
                    if (hasAllIndexData) {
                        //全天指数
                        if (CollectionUtil.isNotEmpty(dailyDetail.getModuleList())) {
                            items.add(new DailyDetailMultipleItem(Type.ALL_DAY_INDEX, dailyDetail));
                        }
                        // This ad slot depends on hasAllIndexData, not on the index row, so it is
                        // still added when moduleList is empty and the row itself was skipped.
                        if (firstAdPositionType == FirstAdPosition.BELOW_WEATHER_INDEX_MODULE
                                && ExpressAdController.isAdOpen("expressAdDailyBelow24Hours")) {
                            //添加广告
                            items.add(new DailyDetailMultipleItem(Type.ITEM_AD, dailyDetail));
                        }
                    }
                    break;
                case "dailyHourWeather":
                    //逐小时预报
                    if (dailyDetail.getHourly() != null && dailyDetail.getHourly().size() >= 6) {
                        items.add(new DailyDetailMultipleItem(Type.ITEM_HOUR, dailyDetail));
                    }
                    if (firstAdPositionType == FirstAdPosition.BELOW_HOUR_WEATHER_MODULE
                            && ExpressAdController.isAdOpen("expressAdDailyBelow24Hours")) {
                        //添加广告
                        items.add(new DailyDetailMultipleItem(Type.ITEM_AD, dailyDetail));
                    }
                    break;
                case "dailyUltraviolet":
                    //紫外线
                    if (DTOBaseModel.isValidate(dailyDetail.getUltravioletInfo())) {
                        items.add(new DailyDetailMultipleItem(Type.ULTRAVIOLET_SUN, dailyDetail));
                    }
                    break;
                case "dailyRainForecast":
                    //降水预报
                    if (AppConfigManager.getInstance().isModuleOpen("dailyRainForecast") &&
                            DTOBaseModel.isValidate(dailyDetail.getMinuteRainfall())
                            && CollectionUtil.isNotEmpty(dailyDetail.getMinuteRainfall().getRainLevel())) {
                            items.add(new DailyDetailMultipleItem(Type.PRECIPITATION, dailyDetail));
                    }
                    break;
                case "dailyCalendar":
                    if (AppConfigManager.getInstance().isModuleOpen("sdkCalendar")
                            && DTOBaseModel.isValidate(dailyDetail.getPerpetualCalendar())) {
                        items.add(new DailyDetailMultipleItem(Type.CALENDAR, dailyDetail));
                        if (ExpressAdController.isAdOpen("expressAdDailyBelowCalendar")) {
                            //添加广告
                            items.add(new DailyDetailMultipleItem(Type.AD_BELOW_CALENDAR, dailyDetail));
                        }
                    }
                    break;
                case "dailyConstellation":
                    //星座
                    if (UserManager.getInstance().isFullFeatureEnabled()
                            && DTOBaseModel.isValidate(dailyDetail.getZodiac())
                            && CollectionUtil.isNotEmpty(dailyDetail.getZodiac().getConstellationList())) {
                        items.add(new DailyDetailMultipleItem(Type.CONSTELLATION, dailyDetail));
                    }
                    break;
                case "dailyStarry":
                    //今晚星图
                    if (UserManager.getInstance().isFullFeatureEnabled() && DTOBaseModel.isValidate(dailyDetail.getTonightStarrySkyInfo())
                            && (DTOBaseModel.isValidate(dailyDetail.getTonightStarrySkyInfo().getTonight())
                            || DTOBaseModel.isValidate(dailyDetail.getTonightStarrySkyInfo().getGuideInfo()))) {
                        items.add(new DailyDetailMultipleItem(Type.STARRY, dailyDetail));
                    }
                    break;
                case "dailyPortTidal":
                    if (UserManager.getInstance().isFullFeatureEnabled() && DTOBaseModel.isValidate(dailyDetail.getSeaports()) &&
                            CollectionUtil.isNotEmpty(dailyDetail.getSeaports().getSeaportList())) {
                        //添加海港潮汐
                        items.add(new DailyDetailMultipleItem(Type.PORT_TIDAL, dailyDetail));
                    }
                    break;
                default:
                    break;
            }
        }

        // The data-source row is placed after every configured module and before the padding row,
        // independent of the configured order.
        if (StringUtils.isNotEmpty(dailyDetail.getDataSource())) {
            items.add(new DailyDetailMultipleItem(Type.DATA_PUBLISH, dailyDetail));
        }

        // 底部的留白
        if ((TQPlatform.isMainPlatform() || TabManager.isBottomTabVisible()) && context instanceof NewMainActivity) {
            items.add(new DailyDetailMultipleItem(Type.PADDING_BOTTOM, dailyDetail));
        } else {
            items.add(new DailyDetailMultipleItem(Type.PADDING_BOTTOM2, dailyDetail));
        }

        return items;
    }

    /**
     * 获取首个广告的位置
     */
    public static int getFirstAdPosition() {
        // The checks run in order, so membership in group A wins over the Yb group. For example,
        // on the main platform outside both groups with the all-day index disabled, the result is
        // BELOW_HOUR_WEATHER_MODULE, and the first ad then follows the hourly row.
        if (AbTestManager.isAitqGroupA()) {
            return FirstAdPosition.BELOW_FIRST_WEATHER_INDEX;
        } else if (AbTestManager.isAitqYbGroupA()) {
            return FirstAdPosition.BELOW_FIRST_WEATHER_INDEX_ROW;
        } else if (TQPlatform.isLitePlatform() || TQPlatform.isSimplePlatform()) {
            return FirstAdPosition.BELOW_WEATHER_SUMMARY_MODULE;
        } else {
            if (AllDayLifeIndexView.isAllDayIndexEnabled()) {
                return FirstAdPosition.BELOW_FIRST_WEATHER_INDEX;
            }
            return FirstAdPosition.BELOW_HOUR_WEATHER_MODULE;
        }
    }

}
