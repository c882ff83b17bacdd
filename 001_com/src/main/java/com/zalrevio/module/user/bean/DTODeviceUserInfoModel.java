package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer of /api/user/getInfoByDeviceId: the device's member state and what the user center page
 * shows for it.
 */
public class DTODeviceUserInfoModel extends DTOBaseModel {

    private DTODeviceUserInfo deviceInfo;
    private DTOLabelInfo labelInfo;

    public DTODeviceUserInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DTOLabelInfo getLabelInfo() {
        return labelInfo;
    }
}
