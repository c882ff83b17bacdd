package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Texts of the AI photo feedback. The app reads none of its fields yet; it is kept as the server sends it.
 */
public class DTOAIPhotoFeedbackTxt extends DTOBaseModel {
    @Override
    public boolean isAvailable() {
        return true;
    }
}
