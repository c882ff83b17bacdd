package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * Answer to the recognition of a sky photo: the weather seen in it (code and name) and how sure
 * the recognition is (0-1, as text).
 */
public class DTOAiPhotoFeedbackRecogResult extends DTOBaseModel {

    private String weatherCode;
    private String weatherName;
    private String confidence;

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public String getConfidence() {
        return confidence;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(weatherCode);
    }
}
