package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;

/**
 * Answer of /tq-go/oldApi/AreaWeather/DailyInfo: the detail of the asked day and, when
 * get_all_date is set, the days it can be asked for.
 */
public class DTODailyInfo extends DTOBaseModel {

    private DTODailyDetailWeatherDetail weatherDetail;
    private ArrayList<DTODailyDetailDate> dateList;

    public DTODailyDetailWeatherDetail getWeatherDetail() {
        return weatherDetail;
    }

    public ArrayList<DTODailyDetailDate> getDateList() {
        return dateList;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(weatherDetail);
    }
}
