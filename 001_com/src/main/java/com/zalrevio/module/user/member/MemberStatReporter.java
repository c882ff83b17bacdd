/*
 * Sends member analytics events through Analytics: home page member activity clicks and member
 * expiry reminders, with report as another name for the expiry reminder.
 */
package com.zalrevio.module.user.member;

import com.melvinex.core.statistics.Analytics;
import com.melvinex.core.statistics.AnalyticsEvent;
import com.zalrevio.module.account.UserManager;

/**
 * 会员数据打点
 */
public class MemberStatReporter {
    /**
     * 首页会员活动打点
     */
    public static void reportVipActivityClick(String action, String popType, String skuId) {
        // Value and extra value encode login and ad-free status as "1" or "0"; protocol status
        // does the same for the member agreement.
        Analytics.track(new AnalyticsEvent()
                .setAction(action)
                .setCategory("vipActivity")
                .setPage("homePage")
                .setValue(UserManager.getInstance().isLoggedIn() ? "1" : "0")
                .setExtraValue(UserManager.getInstance().isNoAd() ? "1" : "0")
                .setPopType(popType)
                .setSkuId(skuId)
                .setProtocolStatus(UserManager.getInstance().isMemberProtocolAgreed() ? "1" : "0"));
    }

    /**
     * 会员到期提醒打点
     */
    public static void reportVipDueRemind(String action, boolean inWeek, int dayNum, String skuId, String popType) {
        // Value carries the days left only when inWeek is true, e.g. 3 gives "3"; otherwise it is
        // "-1" whatever dayNum holds. The sku id goes in extra value here.
        Analytics.track(new AnalyticsEvent()
                .setAction(action)
                .setCategory("vipDueRemind")
                .setPage("homePage")
                .setValue(inWeek ? String.valueOf(dayNum) : "-1")
                .setExtraValue(skuId)
                .setPopType(popType));
    }

    public static void report(String action, boolean inWeek, int dayNum, String skuId, String popType) {
        reportVipDueRemind(action, inWeek, dayNum, skuId, popType);
    }
}
