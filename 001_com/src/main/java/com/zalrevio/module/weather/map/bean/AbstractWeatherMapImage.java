package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * One frame of a map layer: an image url and the time it shows (seconds, as the server sends).
 */
public abstract class AbstractWeatherMapImage extends DTOBaseModel {

    protected String imgUrl;
    protected long timestamp;

    public String getImgUrl() {
        return imgUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(imgUrl) && timestamp > 0;
    }
}
