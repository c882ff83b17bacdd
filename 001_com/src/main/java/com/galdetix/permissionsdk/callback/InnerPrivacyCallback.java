package com.galdetix.permissionsdk.callback;

/**
 * Clicks on the agreement links of the privacy text.
 */
public interface InnerPrivacyCallback {
    void onPrivacyPolicyClick();

    void onUserProtocolClick();

    void onTeenagerProtocolClick();

    void onPrivacySummaryClick();
}
