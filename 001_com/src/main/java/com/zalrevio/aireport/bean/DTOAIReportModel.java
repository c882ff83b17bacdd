package com.zalrevio.aireport.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * The AI weather report of a city: the headline and the text read out, the weather now, the
 * coming days, and the scene (weather code) the report is drawn for.
 */
public class DTOAIReportModel extends DTOBaseModel {

    private String title;
    private String broadcastContent;
    private String weatherCode;
    private String weatherDesc;
    private int temperature;
    private String subTitle;
    private List<DTOAIReportFutureDailyInfo> futureDailyList;
    private long serverTime;

    public String getTitle() {
        return title;
    }

    public String getBroadcastContent() {
        return broadcastContent;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Never null.
     */
    public List<DTOAIReportFutureDailyInfo> getFutureDailyList() {
        return futureDailyList == null ? Collections.emptyList() : futureDailyList;
    }

    public boolean hasFutureDaily() {
        return CollectionUtil.isNotEmpty(futureDailyList);
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(broadcastContent);
    }
}
