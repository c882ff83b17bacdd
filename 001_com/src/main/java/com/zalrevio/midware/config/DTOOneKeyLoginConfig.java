package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Tips of the one-key login. The app reads none of its fields yet; it is kept as the server sends it.
 */
public class DTOOneKeyLoginConfig extends DTOBaseModel {
    @Override
    public boolean isAvailable() {
        return true;
    }
}
