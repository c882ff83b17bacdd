package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * One marketing pop of the member pop list. popType says which pop it is (see MemberPopType);
 * the remaining fields are its text, picture, product and show rules.
 */
public class DTOActivityPop extends DTOBaseModel {

    private String popType;
    private String title;
    private String content;
    private String subContent;
    private String btnTxt;
    private String btn2Txt;
    private String img;
    private String url;
    private int showTimesPerDay;
    private int intervalDaysAfterClose;
    private int autoCloseDelaySeconds;
    private boolean supportColdStart;
    private boolean supportHotStart;
    private DTOSkuInfo skuInfo;

    public String getPopType() {
        return popType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSubContent() {
        return subContent;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    /**
     * The second button's text (the gift button of the trial-rights pop).
     */
    public String getBtn2Txt() {
        return btn2Txt;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getShowTimesPerDay() {
        return showTimesPerDay;
    }

    public int getIntervalDaysAfterClose() {
        return intervalDaysAfterClose;
    }

    public int getAutoCloseDelaySeconds() {
        return autoCloseDelaySeconds;
    }

    public boolean isSupportColdStart() {
        return supportColdStart;
    }

    public boolean isSupportHotStart() {
        return supportHotStart;
    }

    public DTOSkuInfo getSkuInfo() {
        return skuInfo;
    }

    /**
     * A custom (operations) pop needs a picture or a text to show and a page to open.
     */
    public boolean isCustomPopValid() {
        return (StringUtils.isNotEmpty(img) || StringUtils.isNotEmpty(title)) && StringUtils.isNotEmpty(url);
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(popType);
    }

    /**
     * The member product a pop sells, and when the user's current membership ends (seconds).
     */
    public static class DTOSkuInfo extends DTOBaseModel {

        private String skuId;
        private String skuName;
        private String price;
        private long vipExpireTime;

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getPrice() {
            return price;
        }

        public long getVipExpireTime() {
            return vipExpireTime;
        }
    }
}
