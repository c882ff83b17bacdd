package com.zalrevio.module.weather.map.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather of one map point for the selected layer: a summary, a text per frame time and,
 * for some layers, a trend chart.
 */
public class DTOBubbleInfo extends DTOBaseModel {

    public static class DTOPointContent extends DTOBaseModel {

        private String content;
        /**
         * Frame time in seconds.
         */
        private long timestamp;

        public String getContent() {
            return content;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    private DTOAreaInfo areaInfo;
    private String mapTypeCode;
    private String summary;
    private List<DTOPointContent> pointContent;
    private DTOPrecipitation trendData;
    private ArrayList<String> trendXAxisTextList;

    /**
     * Set on the client: whether the map should start playing once this bubble is shown.
     */
    private transient boolean autoPlay;
    /**
     * Set on the client: the time area code the bubble was asked for.
     */
    private transient String requestContext;

    public DTOAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public String getMapTypeCode() {
        return mapTypeCode;
    }

    public String getSummary() {
        return summary;
    }

    public List<DTOPointContent> getPointContent() {
        return pointContent;
    }

    public DTOPrecipitation getTrendData() {
        return trendData;
    }

    public ArrayList<String> getTrendXAxisTextList() {
        return trendXAxisTextList;
    }

    /**
     * The rain layer shows the minute rain trend when the point has rain coming.
     */
    public boolean shouldUseMinuteRainTrendData() {
        return TextUtils.equals("mapRain", mapTypeCode) && isValidate(trendData) && trendData.isRain();
    }

    /**
     * Other layers show a trend when the server sent one with its time axis.
     */
    public boolean hasOtherTrendData() {
        return !TextUtils.equals("mapRain", mapTypeCode) && isValidate(trendData)
                && CollectionUtil.isNotEmpty(trendXAxisTextList);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getRequestContext() {
        return requestContext;
    }

    public void setRequestContext(String requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public boolean isAvailable() {
        return areaInfo != null || !TextUtils.isEmpty(summary) || CollectionUtil.isNotEmpty(pointContent);
    }
}
