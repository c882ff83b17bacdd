package com.zalrevio.module.user.bean;

import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.framework.DTOBaseModel;

/**
 * Member state the server keeps for a user, whether known by account (DTOLoginUserInfo) or by
 * device (DTODeviceUserInfo). A tier flag says the tier is in force now; an "...Active" flag says
 * the tier was once activated (it may have expired since). Times are in seconds.
 */
public class DTOBaseUserInfo extends DTOBaseModel {

    private boolean noAd;
    private String vipType;
    private boolean normalVip;
    private boolean seniorVip;
    private boolean seniorTrialVip;
    private boolean specialVip;
    private boolean seniorVipActive;
    private boolean seniorTrialVipActive;
    private boolean specialVipActive;
    private boolean subscribed;
    private long vipStartTime;
    private long vipExpireTime;
    private DTOUserPrivilege privilege;

    public boolean isNoAd() {
        return noAd;
    }

    public String getVipType() {
        return vipType;
    }

    public boolean isNormalVip() {
        return normalVip;
    }

    public boolean isSeniorVip() {
        return seniorVip;
    }

    public boolean isSeniorTrialVip() {
        return seniorTrialVip;
    }

    public boolean isSpecialVip() {
        return specialVip;
    }

    public boolean isSeniorVipActive() {
        return seniorVipActive;
    }

    public boolean isSeniorTrialVipActive() {
        return seniorTrialVipActive;
    }

    public boolean isSpecialVipActive() {
        return specialVipActive;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public long getVipExpireTime() {
        return vipExpireTime;
    }

    public DTOUserPrivilege getPrivilege() {
        return privilege;
    }

    public boolean hasMemberFunction(String memberFunc) {
        return privilege != null && privilege.hasMemberFunction(memberFunc);
    }

    /**
     * Equal when both carry the same content (same class, same fields).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return JsonUtils.toJson(this).equals(JsonUtils.toJson(o));
    }

    @Override
    public int hashCode() {
        return JsonUtils.toJson(this).hashCode();
    }
}
