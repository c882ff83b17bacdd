// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meishu.sdk.core.utils.ResultBean;

import java.util.List;
import java.util.Map;

/** One loaded feed ad, self-drawn or template. */
public interface RecyclerAdData {
    boolean isNativeExpress();

    String getTitle();

    String getContent();

    String getIconUrl();

    String[] getImgUrls();

    String getAppName();

    String getAppVersion();

    String getDeveloper();

    String getAppPremissionUrl();

    String getPrivacyAgreement();

    String getAppIntroUrl();

    int getAdPatternType();

    int getInteractionType();

    ResultBean getData();

    void bindMediaView(FrameLayout mediaView, RecyclerAdMediaListener listener);

    void bindAdToView(Context context, ViewGroup container, List<View> clickViews, RecylcerAdInteractionListener listener);

    void setExpressMediaListener(ExpressMediaListener listener);

    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
