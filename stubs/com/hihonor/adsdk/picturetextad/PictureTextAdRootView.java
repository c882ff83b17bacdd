// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.picturetextad;

import android.content.Context;
import android.widget.FrameLayout;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

/** The root view a self-drawn picture-text ad must sit in. */
public class PictureTextAdRootView extends FrameLayout {
    private PictureTextExpressAd ad;

    public PictureTextAdRootView(Context context) {
        super(context);
    }

    public void setAd(PictureTextExpressAd ad) {
        this.ad = ad;
    }
}
