package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * A daily detail result as the shared view model publishes it to the day pages: the day it was
 * asked for (yyyyMMdd) and the detail, null when the request failed.
 */
public class DTODailyResultLiveData extends DTOBaseModel {

    private final String date;
    private final DTODailyDetail dailyDetail;

    public DTODailyResultLiveData(String date, DTODailyDetail dailyDetail) {
        this.date = date;
        this.dailyDetail = dailyDetail;
    }

    public String getDate() {
        return date;
    }

    public DTODailyDetail getDailyDetail() {
        return dailyDetail;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(dailyDetail);
    }
}
