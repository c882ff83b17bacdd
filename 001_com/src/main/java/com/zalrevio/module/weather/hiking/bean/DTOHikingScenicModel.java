/*
 * Wraps a scenic area response: the area info, a list of suitability entries, a summary text with
 * a main weather code, and a server timestamp. isAvailable checks the info and the list.
 * isSummaryAvailable separately checks the summary text and weather code, so the two results can
 * differ.
 */
package com.zalrevio.module.weather.hiking.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.List;

public class DTOHikingScenicModel extends DTOBaseModel {

    private int mainWeatherCode;
    private String suitabilityDesc;
    private long serverTime;

    private DTOHikingScenicInfo info;

    private List<DTOHikingSuitability> suitabilityList;

    public DTOHikingScenicInfo getInfo() {
        return info;
    }

    public int getMainWeatherCode() {
        return mainWeatherCode;
    }

    public long getServerTime() {
        return DateUtil.toMillis(serverTime);
    }

    public String getSuitabilityDesc() {
        return suitabilityDesc;
    }

    public List<DTOHikingSuitability> getSuitabilityList() {
        return suitabilityList;
    }

    public int getSummaryWeatherIconResId() {
        // The integer code is passed to WeatherIconUtil as its string form, so 7 becomes "7".
        return WeatherIconUtil.getWeatherIconResId(String.valueOf(mainWeatherCode), false, false);
    }

    @Override
    public boolean isAvailable() {
        return isValidate(info) && CollectionUtil.isNotEmpty(suitabilityList);
    }

    public boolean isSummaryAvailable() {
        // A weather code of 0, the default when unset, makes the summary unavailable.
        return StringUtils.isNotEmpty(suitabilityDesc)
                && mainWeatherCode != 0;
    }
}
