// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.recycler;

import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.List;

/** Answer of a feed load. */
public interface RecyclerAdEventListener {
    void onAdReady(List<? extends RecyclerAdData> list);

    void onAdError(AdErrorInfo error);
}
