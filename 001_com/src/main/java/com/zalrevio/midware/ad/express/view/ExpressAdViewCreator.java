package com.zalrevio.midware.ad.express.view;

import com.melvinex.core.utils.DensityUtil;

/**
 * The ad between the items of the news feed: full width, separated by a thin gap.
 */
public class ExpressAdViewCreator extends DefaultAdViewConfig {

    @Override
    public int getPaddingTop() {
        return DensityUtil.dp2px(6f);
    }

    @Override
    public int getPaddingBottom() {
        return DensityUtil.dp2px(6f);
    }
}
