// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

/** Loads feed ads, self-drawn or template. */
public class RecyclerMixAdLoader {
    private RecyclerAdEventListener listener;

    public RecyclerMixAdLoader(Context context, MsAdSlot slot, RecyclerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdErrorInfo.postNoAd(listener == null ? null : listener::onAdError);
    }

    public void destroy() {
        listener = null;
    }
}
