// Stand-in for the Honor ads SDK (com.hihonor.adsdk), which no registry serves: an ad service,
// not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.hihonor.adsdk.base.api;

import android.view.View;

import com.hihonor.adsdk.common.video.AdVideoSize;
import com.hihonor.adsdk.common.video.OnVideoPlayListener;

/** The video of an ad. */
public interface AdVideo {
    void setVideoListener(OnVideoPlayListener listener);

    View getVideoView();

    View getVideoView(AdVideoSize size);

    void releasePlayer();
}
