package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * A map layer answer: server time (seconds), the tutorial text of the layer and its time areas.
 */
public abstract class AbstractWeatherMapResponse extends DTOBaseModel {

    protected long serverTime;
    protected String tutorial;

    public long getServerTime() {
        return serverTime;
    }

    public String getTutorial() {
        return tutorial;
    }

    public abstract List<AbstractWeatherMapTimeArea> getTimeAreaList();

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(getTimeAreaList());
    }
}
