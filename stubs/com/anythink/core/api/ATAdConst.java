// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.core.api;

/** SDK constants. */
public final class ATAdConst {
    private ATAdConst() {
    }

    /** Currency a price is asked in. */
    public enum CURRENCY {
        USD, RMB, RMB_CENT
    }
}
