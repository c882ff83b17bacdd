/*
 * Plain holder of the hint's title and content. It counts as available only when both texts are
 * non-empty, so a half-filled hint is reported unusable.
 */
package com.zalrevio.midware.config;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * Hint layer about the automatic renewal of a normal membership.
 */
public class DTONormalVipAutoRenewalHint extends DTOBaseModel {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content);
    }
}
