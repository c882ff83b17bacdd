package com.zalrevio.midware.advertise.titleAd;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.midware.advertise.AdClickHandler;
import com.zalrevio.midware.advertise.DTOBaseAdModel;

/**
 * The ad of the home title bar from the ad aggregation answer: either a self-rendered image ad
 * ("selfAd", adInfo) or an icon ad of the ad SDKs ("businessSDKIcon").
 */
public class DTONewTitleBarAd extends DTOBaseModel {

    private String adStyle;
    private DTOSelfRenderTitleAd adInfo;

    public String getAdStyle() {
        return adStyle;
    }

    public DTOSelfRenderTitleAd getAdInfo() {
        return adInfo;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(adStyle);
    }

    /**
     * The image ad: shown from img, opened like any other ad on click.
     */
    public static class DTOSelfRenderTitleAd extends DTOBaseAdModel {

        public void onClick(Context context) {
            AdClickHandler.handleClick(context, this);
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(getImg());
        }
    }
}
