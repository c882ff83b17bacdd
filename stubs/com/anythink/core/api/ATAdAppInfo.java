// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.core.api;

/** Details of the app a download ad promotes. */
public interface ATAdAppInfo {
    String getAppName();

    String getAppVersion();

    String getPublisher();

    String getAppPermissonUrl();

    String getAppPrivacyUrl();

    String getFunctionUrl();
}
