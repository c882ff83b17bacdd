package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Banner of the user center. The app reads none of its fields yet; it is kept as the server sends it.
 */
public class DTOUserCenterBannerInfo extends DTOBaseModel {
    @Override
    public boolean isAvailable() {
        return true;
    }
}
