/*
 * Models travel advice as the current weather plus a list of advice entries. The timeStamp is not
 * read from the payload but written by the client through setTimeStamp.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * 出行建议：实时天气与建议列表，timeStamp 为客户端收到数据的时间。
 */
public final class DTOWidgetTravelAdvice extends DTOBaseModel {

    private DTOWidgetWeatherInfo realtimeWeather;
    private List<DTOTravelAdvice> travelAdvice;
    private long timeStamp;

    public DTOWidgetWeatherInfo getRealtimeWeather() {
        return realtimeWeather;
    }

    public List<DTOTravelAdvice> getTravelAdvice() {
        return travelAdvice;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean isAvailable() {
        // Only null checks apply. An empty advice list, or a realtimeWeather whose own isAvailable
        // is false, still makes the whole object available, so renderers must check the parts
        // themselves.
        return realtimeWeather != null || travelAdvice != null;
    }

    /**
     * 一条建议：标题如"添衣、带伞"，内容如"今天早晚温差大"。
     */
    public static final class DTOTravelAdvice extends DTOBaseModel {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        @Override
        public boolean isAvailable() {
            // An entry counts when either its title or its content is non-empty, so a title-only
            // or a content-only item passes.
            return StringUtils.isNotEmpty(title) || StringUtils.isNotEmpty(content);
        }
    }
}
