package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.midware.config.DTOUserCenterBannerInfo;

/**
 * Answer of /api/user/getInfoByDeviceId: the device's member state and what the user center page
 * shows for it.
 */
public class DTODeviceUserInfoModel extends DTOBaseModel {

    private DTODeviceUserInfo deviceInfo;
    private DTOLabelInfo labelInfo;
    private DTOUserCenterBannerInfo userCenterBannerInfo;

    public DTODeviceUserInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DTOLabelInfo getLabelInfo() {
        return labelInfo;
    }

    /**
     * The banner the user center page shows for this user.
     */
    public DTOUserCenterBannerInfo getUserCenterBannerInfo() {
        return userCenterBannerInfo;
    }
}
