// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.core.api;

/** Whether an ad is ready, and the best ready one. */
public class ATAdStatusInfo {
    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return ready;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
