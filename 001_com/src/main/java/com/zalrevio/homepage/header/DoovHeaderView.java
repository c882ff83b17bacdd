package com.zalrevio.homepage.header;

import android.content.Context;

/**
 * The home header of the Doov platform: the common header (temperature, AQI, warnings, voice
 * entry, banners) in the layout the common header picks.
 */
public class DoovHeaderView extends CommonHeaderView {

    public DoovHeaderView(Context context) {
        super(context);
    }
}
