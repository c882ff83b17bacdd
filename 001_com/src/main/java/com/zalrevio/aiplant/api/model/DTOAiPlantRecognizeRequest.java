/*
 * Builds a recognize request from an image, stamped with a client time in seconds taken at
 * construction.
 */
package com.zalrevio.aiplant.api.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

public class DTOAiPlantRecognizeRequest extends DTOBaseModel {

    private String image;

    private long clientTime = System.currentTimeMillis() / 1000;

    public long getClientTime() {
        return clientTime;
    }

    public String getImage() {
        return image;
    }

    @Override
    public boolean isAvailable() {
        // Unlike the match request, only the image is needed; clientTime is not checked.
        return StringUtils.isNotEmpty(image);
    }

    public void setClientTime(long clientTime) {
        this.clientTime = clientTime;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
