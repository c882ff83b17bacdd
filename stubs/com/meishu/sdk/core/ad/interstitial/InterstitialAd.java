// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.Map;

/** A loaded interstitial, shown by the SDK. */
public interface InterstitialAd {
    ResultBean getData();

    void setInteractionListener(InteractionListener listener);

    void showAd();

    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
