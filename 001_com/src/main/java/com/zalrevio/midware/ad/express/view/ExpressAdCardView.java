package com.zalrevio.midware.ad.express.view;

import com.melvinex.core.utils.DensityUtil;

/**
 * A white card with rounded corners between the cards of the home page; its ad may be shown again on a rebind.
 */
public class ExpressAdCardView extends DefaultAdViewConfig {

    @Override
    public int getMarginLeft() {
        return DensityUtil.dp2px(10f);
    }

    @Override
    public int getMarginRight() {
        return DensityUtil.dp2px(10f);
    }

    @Override
    public int getMarginTop() {
        return DensityUtil.dp2px(10f);
    }

    @Override
    public int getBackgroundColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public int getCornerRadiusLeftTop() {
        return DensityUtil.dp2px(8f);
    }

    @Override
    public int getCornerRadiusRightTop() {
        return DensityUtil.dp2px(8f);
    }

    @Override
    public int getCornerRadiusRightBottom() {
        return DensityUtil.dp2px(8f);
    }

    @Override
    public int getCornerRadiusLeftBottom() {
        return DensityUtil.dp2px(8f);
    }

    @Override
    public boolean isSupportMultiplex() {
        return true;
    }
}
