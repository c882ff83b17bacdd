// Stand-in for the Alliance SSP ads SDK (com.alliance.ssp.ad, "Huaxia"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.alliance.ssp.ad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One loaded native feed ad. */
public interface SAAllianceNativeFeedAdData {
    Object getMaterial();

    String getTitle();

    String getDesc();

    String getVideoUrl();

    List<String> getImgUrl();

    String getIconUrl();

    int getLdpType();

    String getPrivacyUrl();

    String getPermissionUrl();

    String getVersionName();

    String getApkName();

    String getAppPublisher();

    String getAppIntro();

    String getEcpm();

    NMPlayerView getNmApAdVideo(Context context);

    void registerPACAViews(Activity activity, ViewGroup container, List<View> clickViews, NMNativeADEventListener listener);

    void destroy();
}
