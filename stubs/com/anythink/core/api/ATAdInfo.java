// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.core.api;

import com.anythink.core.basead.adx.api.IATAdxHandler;

/** What is known of a loaded ad: its price and, for ADX ads, the bidding handler. */
public interface ATAdInfo {
    double getEcpmWithCurrency(ATAdConst.CURRENCY currency);

    IATAdxHandler getAdxHandler();
}
