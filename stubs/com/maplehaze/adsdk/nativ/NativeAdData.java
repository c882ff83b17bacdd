// Stand-in for the Maplehaze ads SDK (com.maplehaze.adsdk, "Fenglan"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onNoAD callback.
package com.maplehaze.adsdk.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One loaded native ad. */
public abstract class NativeAdData {
    public String publisher;
    public String permission;


    public interface NativeAdItemListener {
        void onADExposed();

        void onADClicked();

        void onADClosed();

        void onInstalled();

        void onDownloadFailed();

        void onDownloadFinished();

        void onCancel();

        void onStop();

        void onProgressUpdate(int progress);

        void onVideoPlayError(int code);

        void onVideoPlayStart();

        void onVideoPlayComplete();
    }

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getImgUrl();

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract String getAppInfo();

    public abstract String getAppInfoUrl();

    public abstract String getPermissionUrl();

    public abstract String getPrivacyUrl();

    public abstract String getPackage();

    public abstract int getNativeType();

    public abstract boolean isDownloadType();

    public abstract int getEcpm();

    public abstract ViewGroup getAdRootView(Context context);

    public abstract View getVideoView(Context context);

    public abstract void registerNativeItemListener(NativeAdItemListener listener);

    public abstract void onExposed(ViewGroup container, List<View> clickViews, List<View> directDownloadViews);

    public abstract void sendWinNotification(int price);

    public abstract void sendLossNotification(int winPrice, int reason);

    public abstract void destroy();
}
