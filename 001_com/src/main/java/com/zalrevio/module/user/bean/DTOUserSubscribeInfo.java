/*
 * Plain holder for a subscription, read through getters; it is usable only when a SKU id is
 * present.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * The signed-in user's auto-renewing subscription; the subscribe page gets it as JSON.
 */
public class DTOUserSubscribeInfo extends DTOBaseModel {

    private String skuId;
    private String skuName;
    private String payChannel;
    private long nextPayTime;
    private String price;

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public long getNextPayTime() {
        return nextPayTime;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Only skuId is checked, so empty name, channel, price or a zero nextPayTime still leave the
     * subscription usable.
     */
    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(skuId);
    }
}
