package com.zalrevio.data.remote.model.weather;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * What the voice broadcast entrance announces: the kind of precipitation coming (rainType, read
 * with TemperatureParser.getWeatherType) and whether it comes tomorrow rather than today.
 */
public class DTOIndexVoiceEntrance extends DTOBaseModel {

    private String rainType;
    private boolean tomorrow;

    public String getRainType() {
        return rainType;
    }

    public boolean isTomorrow() {
        return tomorrow;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(rainType);
    }
}
