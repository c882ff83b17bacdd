// Stand-in for the Meishu ads SDK (com.meishu.sdk), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onAdError callback.
package com.meishu.sdk.core.utils;

/** The server's answer for a loaded ad: price and interaction type. */
public interface ResultBean {
    String getEcpm();

    int getInteractionType();
}
