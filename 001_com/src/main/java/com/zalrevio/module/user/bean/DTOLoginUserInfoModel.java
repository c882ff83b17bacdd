package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Answer of /api/user/info: the signed-in account's member state, its subscription, and what the
 * user center page shows for it. serverTime is in seconds.
 */
public class DTOLoginUserInfoModel extends DTOBaseModel {

    private DTOLoginUserInfo userInfo;
    private DTOUserSubscribeInfo subscribeInfo;
    private long serverTime;
    private boolean showTVipRenewalLayer;
    private DTOLabelInfo labelInfo;

    public DTOLoginUserInfo getUserInfo() {
        return userInfo;
    }

    public DTOUserSubscribeInfo getSubscribeInfo() {
        return subscribeInfo;
    }

    public long getServerTime() {
        return serverTime;
    }

    public boolean isShowTVipRenewalLayer() {
        return showTVipRenewalLayer;
    }

    public DTOLabelInfo getLabelInfo() {
        return labelInfo;
    }
}
