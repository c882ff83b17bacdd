/*
 * Mutable pop model that a caller fills field by field through setters, then reads back. Two
 * values are derived from the SKU info: its id and the whole days left before the membership ends.
 * The pop is usable only once a popType is set.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtils;

/**
 * The membership expired / about-to-expire pop, built from a DTOActivityPop.
 */
public class DTOVipExpiredPop extends DTOBaseModel {

    private String popType;
    private int intervalDaysAfterClose;
    private int showTimesPerDay;
    private String title;
    private String content;
    private String subContent;
    private String btnText;
    private DTOActivityPop.DTOSkuInfo skuInfo;
    private boolean aboutExpired;

    public String getPopType() {
        return popType;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public int getIntervalDaysAfterClose() {
        return intervalDaysAfterClose;
    }

    public void setIntervalDaysAfterClose(int intervalDaysAfterClose) {
        this.intervalDaysAfterClose = intervalDaysAfterClose;
    }

    public int getShowTimesPerDay() {
        return showTimesPerDay;
    }

    public void setShowTimesPerDay(int showTimesPerDay) {
        this.showTimesPerDay = showTimesPerDay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public DTOActivityPop.DTOSkuInfo getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(DTOActivityPop.DTOSkuInfo skuInfo) {
        this.skuInfo = skuInfo;
    }

    public boolean isAboutExpired() {
        return aboutExpired;
    }

    public void setIsAboutExpired(boolean aboutExpired) {
        this.aboutExpired = aboutExpired;
    }

    /**
     * Returns "" rather than throwing when no SKU info is attached, so callers can read the id
     * before or without setSkuInfo.
     */
    public String getSkuId() {
        return skuInfo == null ? "" : skuInfo.getSkuId();
    }

    /**
     * Whole days from today to the day the membership ends; 0 when it ends today, has ended or is
     * not known.
     */
    public int getVipRemainingDays() {
        // A missing SKU or a non-positive expire time skips the date maths, so an unset time never
        // counts as a date.
        if (skuInfo == null || skuInfo.getVipExpireTime() <= 0) {
            return 0;
        }
        long expireMillis = DateUtil.toMillis(skuInfo.getVipExpireTime());
        // The max clamps a past expiry to 0: if daysBetween yields -3 for a membership that ended
        // three days ago, the result is 0.
        return Math.max(0, DateUtil.daysBetween(System.currentTimeMillis(), expireMillis));
    }

    /**
     * Depends only on popType, so a pop with title and content but no type is unusable.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(popType);
    }
}
