// Stand-in for the Alliance SSP ads SDK (com.alliance.ssp.ad, "Huaxia"), which no registry serves:
// an ad service, not rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.alliance.ssp.ad.event;

/** Why a bid was lost. */
public enum LoseReasonEnum {
    PRICE_LOW, LOAD_TIMEOUT, OTHER
}
