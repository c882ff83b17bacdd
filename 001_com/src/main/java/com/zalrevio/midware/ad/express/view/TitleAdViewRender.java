package com.zalrevio.midware.ad.express.view;

import com.melvinex.core.utils.DensityUtil;

/**
 * The icon ad of the home title bar: a small square next to the title.
 */
public class TitleAdViewRender extends DefaultAdViewConfig {

    @Override
    public int getAcceptedWidth() {
        return 36;
    }

    @Override
    public int getAcceptedHeight() {
        return DensityUtil.dp2px(36f);
    }
}
