package com.zalrevio.homepage.header;

import android.content.Context;

/**
 * The home header of the Zwtq platform: the common header (temperature, AQI, warnings, voice
 * entry, banners) in the layout the common header picks.
 */
public class ZwtqHeaderView extends CommonHeaderView {

    public ZwtqHeaderView(Context context) {
        super(context);
    }
}
