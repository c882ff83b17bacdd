/*
 * Supplies baseline layout and styling values for an ad view: every margin, padding, corner
 * radius, shadow, background and flip-text value is zero, false or null, and the title and
 * subtitle colors are fixed hex strings. The one computed value is the accepted width, which
 * starts from the screen width and subtracts the margin, padding and shadow getters. Because it
 * calls those getters instead of constants, a subclass that overrides them changes the width
 * without overriding it. Height is left to the layout as wrap-content.
 */
package com.zalrevio.midware.ad.express.view;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.melvinex.core.utils.AppContextProvider;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;

public class DefaultAdViewConfig implements IAdViewConfig {

    @Override
    public boolean isShadowHiddenLeft() {
        return false;
    }

    @Override
    public boolean isShadowHiddenTop() {
        return false;
    }

    @Override
    public boolean isShadowHiddenRight() {
        return false;
    }

    @Override
    public boolean isShadowHiddenBottom() {
        return false;
    }

    @Override
    public int getShadowLimit() {
        return 0;
    }

    @Override
    public int getShadowOffsetX() {
        return 0;
    }

    @Override
    public int getShadowOffsetY() {
        return 0;
    }

    /**
     * Works in pixels and converts to dp only at the end. For example, a 1080 px screen with 30 px
     * side margins, 20 px side padding and a 10 px shadow limit on both sides gives 1080 - 60 - 40
     * - 20 = 960 px before conversion. With the defaults here everything subtracted is zero, so
     * the result is the full screen width in dp.
     */
    @Override
    public int getAcceptedWidth() {
        int sreenWidth = ScreenUtil.getScreenWidth(AppContextProvider.getContext()) - getMarginLeft() - getMarginRight()
                - getPaddingLeft() - getPaddingRight();
        // The shadow limit is removed once for each side whose shadow is shown; here shadows are
        // off, so nothing is subtracted.
        if (isShadowEnable()) {
            if (!isShadowHiddenLeft()) {
                sreenWidth -= getShadowLimit();
            }
            if (!isShadowHiddenRight()) {
                sreenWidth -= getShadowLimit();
            }
        }
        return DensityUtil.px2dp(AppContextProvider.getContext(), sreenWidth);
    }

    @Override
    public int getAcceptedHeight() {
        // WRAP_CONTENT is a negative layout constant, not a size, so callers must not treat it as
        // a height in dp.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return null;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public int getContentBackgroundColor() {
        return 0;
    }

    @Override
    public int getMarginTop() {
        return 0;
    }

    @Override
    public int getMarginLeft() {
        return 0;
    }

    @Override
    public int getMarginRight() {
        return 0;
    }

    @Override
    public int getMarginBottom() {
        return 0;
    }

    @Override
    public int getPaddingTop() {
        return 0;
    }

    @Override
    public int getPaddingLeft() {
        return 0;
    }

    @Override
    public int getPaddingRight() {
        return 0;
    }

    @Override
    public int getPaddingBottom() {
        return 0;
    }

    @Override
    public int getCornerRadiusLeftTop() {
        return 0;
    }

    @Override
    public int getCornerRadiusRightTop() {
        return 0;
    }

    @Override
    public int getCornerRadiusRightBottom() {
        return 0;
    }

    @Override
    public int getCornerRadiusLeftBottom() {
        return 0;
    }

    @Override
    public boolean isShadowEnable() {
        return false;
    }

    @Override
    public int getShadowColor() {
        return 0;
    }

    @Override
    public int getFlipTextSize() {
        return 0;
    }

    @Override
    public String getFlipTextColor() {
        return null;
    }

    @Override
    public String getTitleTextColor() {
        return "#222222";
    }

    @Override
    public String getSubTitleTextColor() {
        return "#999999";
    }
}
