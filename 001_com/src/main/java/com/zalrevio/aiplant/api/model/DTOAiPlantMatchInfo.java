package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

public class DTOAiPlantMatchInfo extends DTOBaseModel {

    private String oldImage;
    private String newImage;

    private String oldPlantName;
    private String newPlantName;

    private String newScientificName;
    private int matchRate;
    private String hintText;

    public String getHintText() {
        return hintText;
    }

    public int getMatchRate() {
        return matchRate;
    }

    public String getNewImage() {
        return newImage;
    }

    public String getNewPlantName() {
        return newPlantName;
    }

    public String getNewScientificName() {
        return newScientificName;
    }

    public String getOldImage() {
        return oldImage;
    }

    public String getOldPlantName() {
        return oldPlantName;
    }

    /**
     * Either image or a positive matchRate is enough on its own. Only when StringUtils.isNotEmpty rejects
     * both images and matchRate is 0 does this fail.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(oldImage) || StringUtils.isNotEmpty(newImage) || matchRate > 0;
    }
}
