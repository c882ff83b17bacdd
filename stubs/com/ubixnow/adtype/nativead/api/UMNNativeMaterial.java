// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.adtype.nativead.api;

/** The material of a native ad. */
public interface UMNNativeMaterial {
    /** "1" video, "2" image. */
    String getAdType();

    /** 1 download, 2 web page. */
    int getNativeAdInteractionType();

    Object getDownloadAppinfo();
}
