package com.zalrevio.midware.ad.express.view;

import com.melvinex.core.utils.DensityUtil;

/**
 * The ad row of the daily detail list: full width with a gap above it.
 */
public class ExpressAdViewFactory extends DefaultAdViewConfig {

    @Override
    public int getMarginTop() {
        return DensityUtil.dp2px(8f);
    }

    @Override
    public int getBackgroundColor() {
        return 0xFFFFFFFF;
    }
}
