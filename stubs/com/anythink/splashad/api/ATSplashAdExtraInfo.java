// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.splashad.api;

/** How a splash ended. */
public interface ATSplashAdExtraInfo {
    int getDismissType();
}
