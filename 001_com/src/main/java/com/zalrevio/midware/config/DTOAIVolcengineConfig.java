package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Settings of the AI voice broadcast. The app reads none of its fields yet; it is kept as the server sends it.
 */
public class DTOAIVolcengineConfig extends DTOBaseModel {
    @Override
    public boolean isAvailable() {
        return true;
    }
}
