package com.zalrevio.module.weather.fifteendays.entity;

/**
 * One tab of a date tab strip: a title (weekday or "今天") and a subtitle (the date).
 */
public interface CustomTabEntity {

    String getTabTitle();

    String getTabSubTitle();
}
