/*
 * Models the calendar weather response as a list of per-day entries, each with a date string,
 * optional day and night temperatures and a weather code. The response counts as available when
 * the list has at least one element; each day counts only when its date is non-empty.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * 日历天气接口响应：起止日期内每天一条天气。
 */
public final class DTOWidgetCalendarWeatherModel extends DTOBaseModel {

    private List<DTOCalendarDay> weatherList;

    public List<DTOCalendarDay> getList() {
        return weatherList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(weatherList);
    }

    public static final class DTOCalendarDay extends DTOBaseModel {

        /** yyyy-MM-dd */
        private String date;
        private Integer dayTemp;
        private Integer nightTemp;
        /**
         * As a primitive field, an absent code stays at the int default 0.
         */
        private int weatherCode;

        public String getDate() {
            return date;
        }

        /** 夜间~白天温度，如 "3~12°"；缺一项时为空。 */
        public String getTempText() {
            // Boxed temperatures let a missing value stay null rather than 0. Night 3 and day 12
            // give "3~12°", a real zero still renders as "0~…", and either one null gives null.
            if (dayTemp == null || nightTemp == null) {
                return null;
            }
            return nightTemp + "~" + dayTemp + "°";
        }

        public int getWeatherCode() {
            return weatherCode;
        }

        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(date);
        }
    }
}
