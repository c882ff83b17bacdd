package com.zalrevio.module.weather.lifeindex.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * Answer of /tq-go/api/weather/lifeServiceDetail: one life index of a city on a day, with its
 * level and advice, and the same index on the days around it.
 */
public class DTOLifeIndexItemModel extends DTOBaseModel {

    private String code;
    private String name;
    private String date;
    private String level;
    private String text;
    private String picurl;
    private List<DTOLifeIndexDay> dayList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public String getPicurl() {
        return picurl;
    }

    public List<DTOLifeIndexDay> getDayList() {
        return dayList;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(level);
    }

    /**
     * The index on one day: the day (yyyyMMdd), its label and its level.
     */
    public static class DTOLifeIndexDay extends DTOBaseModel {
        private String date;
        private String dateText;
        private String level;

        public String getDate() {
            return date;
        }

        public String getDateText() {
            return dateText;
        }

        public String getLevel() {
            return level;
        }
    }
}
