package com.zalrevio.homepage.header;

import android.content.Context;

/**
 * The home header of the Ybx platform: the common header (temperature, AQI, warnings, voice
 * entry, banners) in the layout the common header picks.
 */
public class YbxHeaderView extends CommonHeaderView {

    public YbxHeaderView(Context context) {
        super(context);
    }
}
