// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.recycler;

/** Video events of a self-drawn feed ad. */
public interface RecyclerAdMediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError();
}
