package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer to a sky-photo weather feedback. Nothing reads its fields; any answer counts.
 */
public class DTOAiPhotoFeedbackResult extends DTOBaseModel {

    @Override
    public boolean isAvailable() {
        return true;
    }
}
