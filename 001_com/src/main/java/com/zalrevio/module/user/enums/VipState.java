package com.zalrevio.module.user.enums;

/**
 * Member tier of the current user. NORMAL is "no member"; UserManager checks the tiers in the
 * order SPECIAL_VIP, SENIOR_VIP, NORMAL_VIP, SENIOR_TRIAL_VIP.
 */
public enum VipState {
    NORMAL,
    NORMAL_VIP,
    SENIOR_TRIAL_VIP,
    SENIOR_VIP,
    SPECIAL_VIP
}
