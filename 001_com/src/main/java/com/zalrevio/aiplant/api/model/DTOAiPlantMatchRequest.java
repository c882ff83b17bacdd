/*
 * Builds a match request from an image and a plant id, stamped with a client time in seconds.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

public class DTOAiPlantMatchRequest extends DTOBaseModel {

    private String image;
    /**
     * Set at construction to whole seconds since the epoch, dropping the milliseconds, e.g. 5999
     * ms gives 5; setClientTime replaces it.
     */
    private long clientTime = System.currentTimeMillis() / 1000;
    private int plantId;


    public long getClientTime() {
        return clientTime;
    }

    public String getImage() {
        return image;
    }

    public int getPlantId() {
        return plantId;
    }

    /**
     * Needs both an image accepted by StringUtils.isNotEmpty and a positive plantId.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(image) && plantId > 0;
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPlantId(int plantId) {
        this.plantId = plantId;
    }
}
