package com.galdetix.permissionsdk.listener;

/**
 * Outcome of the privacy agreement dialog and clicks on its agreement links.
 */
public abstract class OnPrivacyCallback {
    public abstract void onPrivacyAndProtocolAgreed();

    /**
     * The user refused in the warning shown after a first refusal.
     */
    public void onPrivacyAndProtocolDisagreed() {
    }

    public void onPrivacyPolicyClick() {
    }

    public void onUserProtocolClick() {
    }

    public void onTeenagerProtocolClick() {
    }

    public void onPrivacySummaryClick() {
    }
}
