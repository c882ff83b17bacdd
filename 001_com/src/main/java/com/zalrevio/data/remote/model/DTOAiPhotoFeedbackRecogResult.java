package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer to the recognition of a sky photo. Nothing reads its fields; any answer counts.
 */
public class DTOAiPhotoFeedbackRecogResult extends DTOBaseModel {

    @Override
    public boolean isAvailable() {
        return true;
    }
}
