package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer of the real-time weather endpoint. Nothing reads its fields yet; any well-formed answer
 * counts as available.
 */
public class DTOLiveWeather extends DTOBaseModel {

    @Override
    public boolean isAvailable() {
        return true;
    }
}
