package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer to a sky-photo weather feedback: the thanks to show and the reward given for it (empty
 * when there is none).
 */
public class DTOAiPhotoFeedbackResult extends DTOBaseModel {

    private String message;
    private String reward;

    public String getMessage() {
        return message;
    }

    public String getReward() {
        return reward;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
