package com.zalrevio.midware.ad.express.view;

import android.view.View;

/**
 * The view a template ad is shown in: it takes the look of an ad view config, shows the ad's view
 * and hides itself when there is no ad.
 */
public interface IAdContainerView {
    void applyViewConfig(IAdViewConfig config);

    void showAd(View adView);

    void hideAd();

    boolean hasAd();
}
