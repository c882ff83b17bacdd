// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.adtype.splash.api;

/** What is known of a loaded splash. */
public interface UMNSplashInfo {
    String getAdSource();
}
