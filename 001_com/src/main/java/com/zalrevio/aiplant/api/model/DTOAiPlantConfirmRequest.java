/*
 * Request body asking whether an image shows the same plant as a named one. It is available only
 * when both the image and the plant name are non-empty.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * 确认是否同一个植物
 */
public class DTOAiPlantConfirmRequest extends DTOBaseModel {


    /**
     * Defaults to the time the object is built, in whole seconds since the epoch; integer division
     * drops the milliseconds, so 1234567 ms becomes 1234. setClientTime replaces it.
     */
    private long clientTime = System.currentTimeMillis() / 1000;

    private String image;

    private String plantName;

    public long getClientTime() {
        return clientTime;
    }

    public String getImage() {
        return image;
    }

    public String getPlantName() {
        return plantName;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(image) && StringUtils.isNotEmpty(plantName);
    }


    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

}
