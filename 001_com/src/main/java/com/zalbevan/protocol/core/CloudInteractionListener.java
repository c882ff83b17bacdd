package com.zalbevan.protocol.core;

import android.view.View;

/**
 * Exposure and click of a shown ad.
 */
public interface CloudInteractionListener {

    void onShow(View view);

    void onClick(View view);
}
