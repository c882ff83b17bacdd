package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Name and registration number of the image algorithm the AI features use.
 */
public class DTOAIAlgorithmInfo extends DTOBaseModel {
    private String algorithmImage;
    private String noImage;

    public String getAlgorithmImage() {
        return algorithmImage;
    }

    public String getNoImage() {
        return noImage;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
