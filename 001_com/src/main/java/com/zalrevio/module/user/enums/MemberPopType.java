package com.zalrevio.module.user.enums;

import android.text.TextUtils;

/**
 * Kinds of member marketing pops, by the popType string the pop list of the server carries.
 */
public enum MemberPopType {
    VIP_EXPIRED_POP("vipExpiredPop"),
    VIP_ABOUT_TO_EXPIRE_POP("vipAboutToExpirePop"),
    VIP_COMPLIMENTARY_TVIP("vipComplimentaryTVip"),
    ST_VIP_OBTAIN_POP_NEW("stVipObtainPopNew"),
    ST_VIP_OBTAIN_POP_OLD("stVipObtainPop"),
    ST_VIP_ABOUT_TO_EXPIRE_POP_NEW("stVipAboutToExpirePopNew"),
    ST_VIP_ABOUT_TO_EXPIRE_POP_OLD("stVipAboutToExpirePop"),
    SENIOR_VIP_ABOUT_TO_EXPIRE_POP("seniorVipAboutToExpirePop");

    private final String type;

    MemberPopType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Whether the popType of a pop names this kind; null never does.
     */
    public boolean isSameType(String popType) {
        return TextUtils.equals(type, popType);
    }
}
