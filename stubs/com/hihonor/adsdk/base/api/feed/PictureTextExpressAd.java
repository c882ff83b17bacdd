// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base.api.feed;

import android.view.View;

import com.hihonor.adsdk.base.api.AdVideo;
import com.hihonor.adsdk.base.api.bid.HnClientBidding;
import com.hihonor.adsdk.base.callback.AdListener;

import java.util.List;

/** A loaded picture-text ad. */
public interface PictureTextExpressAd extends HnClientBidding {
    long getEcpm();

    int getPromotionPurpose();

    View getExpressAdView();

    boolean hasVideo();

    AdVideo getAdVideo();

    void setAdListener(AdListener listener);

    String getLogo();

    String getBrand();

    String getAppVersion();

    String getTitle();

    String getDeveloperName();

    String getIntroUrl();

    String getHomePage();

    List<String> getImages();

    String getPermissionsUrl();

    String getPrivacyAgreementUrl();

    int getVideoWidth();

    int getVideoHeight();

    void release();
}
