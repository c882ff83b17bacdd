package com.zalrevio.midware.ad.express.view;

import com.melvinex.core.utils.DensityUtil;

/**
 * The ad inside a life index block: inset by the block's padding.
 */
public class AdViewFactory extends DefaultAdViewConfig {

    @Override
    public int getPaddingLeft() {
        return DensityUtil.dp2px(12f);
    }

    @Override
    public int getPaddingRight() {
        return DensityUtil.dp2px(12f);
    }

    @Override
    public int getPaddingBottom() {
        return DensityUtil.dp2px(12f);
    }
}
