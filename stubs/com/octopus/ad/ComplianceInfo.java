// Stand-in for the Octopus ads SDK (com.octopus.ad, "ZY"), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own onAdFailed callback.
package com.octopus.ad;

/** Details of the app a download ad promotes. */
public interface ComplianceInfo {
    String getAppName();

    String getAppVersion();

    String getAppIconURL();

    String getDeveloperName();

    String getFunctionDescUrl();

    String getPermissionsUrl();

    String getPrivacyUrl();
}
