package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * Answer of /tq-lm/api/holiday/getYearHolidayInfo: the holiday plan's days off and shifted
 * working days.
 */
public class DTOYearHolidayInfoModel extends DTOBaseModel {

    private List<DTOYearHolidayInfo> holidayList;

    public List<DTOYearHolidayInfo> getHolidayList() {
        return holidayList;
    }

    @Override
    public boolean isAvailable() {
        return holidayList != null && !holidayList.isEmpty();
    }
}
