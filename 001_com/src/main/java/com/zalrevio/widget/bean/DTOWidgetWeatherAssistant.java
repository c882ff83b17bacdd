/*
 * Models the weather assistant as a list of reminder items, each with display text, an image and a
 * jump target, plus a client-set timeStamp. The outer object is available as soon as the list has
 * one element, without looking inside it. Code that renders items needs each item's own
 * isAvailable, which asks only for a non-empty title.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtils;

import java.util.List;

/**
 * 天气助手：若干条提醒，timeStamp 为客户端收到数据的时间。
 */
public final class DTOWidgetWeatherAssistant extends DTOBaseModel {

    private List<DTOWeatherAssistant> weatherAssistant;
    private long timeStamp;

    public List<DTOWeatherAssistant> getWeatherAssistant() {
        return weatherAssistant;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(weatherAssistant);
    }

    /**
     * 一条提醒：标题、跳转按钮文案、配图，以及点击的跳转类型与地址。
     */
    public static final class DTOWeatherAssistant extends DTOBaseModel {

        private String type;
        private String title;
        private String jumpText;
        private String img;
        private String jumpType;
        private String link;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getJumpText() {
            return jumpText;
        }

        public String getImg() {
            return img;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getLink() {
            return link;
        }

        /**
         * jumpText, img, jumpType and link may all be empty on an item that still counts as
         * available, so a missing jump target is not caught here.
         */
        @Override
        public boolean isAvailable() {
            return StringUtils.isNotEmpty(title);
        }
    }
}
