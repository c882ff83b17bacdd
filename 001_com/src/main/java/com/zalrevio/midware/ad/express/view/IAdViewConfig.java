package com.zalrevio.midware.ad.express.view;

import android.graphics.drawable.Drawable;

/**
 * Look of the container a template ad is rendered into: shadow, margins, paddings and corners in
 * pixels, colours, the width in dp the ad may take, and text styles of flip and title texts.
 */
public interface IAdViewConfig {
    boolean isShadowHiddenLeft();

    boolean isShadowHiddenTop();

    boolean isShadowHiddenRight();

    boolean isShadowHiddenBottom();

    int getShadowLimit();

    int getShadowOffsetX();

    int getShadowOffsetY();

    int getAcceptedWidth();

    int getAcceptedHeight();

    Drawable getBackgroundDrawable();

    int getBackgroundColor();

    int getContentBackgroundColor();

    int getMarginTop();

    int getMarginLeft();

    int getMarginRight();

    int getMarginBottom();

    int getPaddingTop();

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingBottom();

    int getCornerRadiusLeftTop();

    int getCornerRadiusRightTop();

    int getCornerRadiusRightBottom();

    int getCornerRadiusLeftBottom();

    boolean isShadowEnable();

    int getShadowColor();

    int getFlipTextSize();

    String getFlipTextColor();

    String getTitleTextColor();

    String getSubTitleTextColor();

    /**
     * Whether one loaded ad may be shown again when its list is rebound, instead of loading anew.
     */
    default boolean isSupportMultiplex() {
        return false;
    }
}
