package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.midware.config.DTOUserCenterBannerInfo;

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
    private DTOUserCenterBannerInfo userCenterBannerInfo;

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

    /**
     * The banner the user center page shows for this user.
     */
    public DTOUserCenterBannerInfo getUserCenterBannerInfo() {
        return userCenterBannerInfo;
    }
}
