package com.zalrevio.module.user.bean;

/**
 * Member state the server keeps for this device while nobody is signed in (e.g. a trial given to
 * the device), as /api/user/getInfoByDeviceId answers it.
 */
public class DTODeviceUserInfo extends DTOBaseUserInfo {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
