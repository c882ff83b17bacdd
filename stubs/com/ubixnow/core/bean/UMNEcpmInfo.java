// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.core.bean;

/** The price of a loaded ad. */
public interface UMNEcpmInfo {
    String getEcpm();
}
