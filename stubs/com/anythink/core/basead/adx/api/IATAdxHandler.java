// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.core.basead.adx.api;

import java.util.Map;

/** Bidding results of an ADX ad. */
public interface IATAdxHandler {
    enum LOSS_REASON {
        LOSS_TO_HIGHER_BID, TIMEOUT, OTHER
    }

    void notifyWin(Map<String, Object> extra);

    void notifyLose(LOSS_REASON reason, double winPrice, Map<String, Object> extra);
}
