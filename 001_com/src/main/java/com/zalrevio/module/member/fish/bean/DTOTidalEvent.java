package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * One point of a port's tide: its time ("HH:mm"), water level in metres, and for a high or low
 * tide its name.
 */
public class DTOTidalEvent extends DTOBaseModel {

    private String eventName;
    private String timeTxt;
    private float value;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getTimeTxt() {
        return timeTxt;
    }

    public void setTimeTxt(String timeTxt) {
        this.timeTxt = timeTxt;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(timeTxt);
    }
}
