package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The day's ultraviolet card: level 0 to 5, its title and descriptions, and the sunrise and sunset
 * times ("HH:mm") the sun arc is drawn between. time is the day in epoch seconds.
 */
public class DTOUltravioletInfo extends DTOBaseModel {

    private int level;
    private String title;
    private String description;
    private String descriptionLong;
    private String sunrise;
    private String sunset;
    private long time;

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionLong() {
        return descriptionLong;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(title) || (StringUtil.isNotEmpty(sunrise) && StringUtil.isNotEmpty(sunset));
    }
}
