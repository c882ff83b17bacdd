package com.zalrevio.module.member.influenza.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * Answer of /api/flu/index: today's flu level for the area and the summary of the week, with the
 * sources of the data.
 */
public class DTOInfluenza extends DTOBaseModel {

    private DTOClickConfig clickEvent;

    private String areaName;
    private DTOTodayInfo todayInfo;
    private DTOWeekSummaryInfo weekSummaryInfo;

    /**
     * Where a tap on the card leads.
     */
    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    public String getAreaName() {
        return areaName;
    }

    public DTOTodayInfo getTodayInfo() {
        return todayInfo;
    }

    public DTOWeekSummaryInfo getWeekSummaryInfo() {
        return weekSummaryInfo;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(todayInfo) || DTOBaseModel.isValidate(weekSummaryInfo);
    }

    /**
     * Today's level (1 low .. 4 very high), its name and what it means.
     */
    public static class DTOTodayInfo extends DTOBaseModel {

        private int level;
        private String levelName;
        private String summary;

        public int getLevel() {
            return level;
        }

        public String getLevelName() {
            return levelName;
        }

        public String getSummary() {
            return summary;
        }
    }

    /**
     * The week: one item per figure of the weekly report, when it was updated and where it is
     * from.
     */
    public static class DTOWeekSummaryInfo extends DTOBaseModel {

        private List<DTOItem> itemList;
        private String dataUpdateTime;
        private List<DTODataSourceFrom> dataSourceFromList;

        public List<DTOItem> getItemList() {
            return itemList;
        }

        public String getDataUpdateTime() {
            return dataUpdateTime;
        }

        public List<DTODataSourceFrom> getDataSourceFromList() {
            return dataSourceFromList;
        }
    }

    /**
     * One figure of the week, e.g. title "流感样病例占比", value "4.2%", tip "较上周上升".
     */
    public static class DTOItem extends DTOBaseModel {

        private String title;
        private String value;
        private String tip;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getTip() {
            return tip;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(title);
        }
    }

    /**
     * A source of the data: what it provides (typeText), its name (content) and its website.
     */
    public static class DTODataSourceFrom extends DTOBaseModel {

        private String typeText;
        private String content;
        private String website;

        public String getTypeText() {
            return typeText;
        }

        public String getContent() {
            return content;
        }

        public String getWebsite() {
            return website;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(content);
        }
    }
}
