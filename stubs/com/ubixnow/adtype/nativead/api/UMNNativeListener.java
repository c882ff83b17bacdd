// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.adtype.nativead.api;

import com.ubixnow.core.api.UMNError;

/** Answer of a native load. */
public interface UMNNativeListener {
    void onLoaded(UMNNativeAdBean ad);

    void onError(UMNError error);
}
