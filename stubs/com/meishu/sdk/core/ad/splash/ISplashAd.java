// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.splash;

import android.view.ViewGroup;

import com.meishu.sdk.core.utils.ResultBean;

import java.util.Map;

/** A loaded splash ad. */
public interface ISplashAd<T> {
    ResultBean getData();

    void setInteractionListener(T listener);

    void showAd(ViewGroup container);

    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
