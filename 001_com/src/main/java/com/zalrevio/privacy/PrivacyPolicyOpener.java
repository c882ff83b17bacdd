package com.zalrevio.privacy;

import android.app.Activity;
import android.content.Context;

import com.zalrevio.config.UrlConfig;
import com.zalrevio.module.browser.WebViewActivity;

/**
 * Opens the policy documents in the in-app browser. Link types follow the consent dialog: 0
 * privacy policy, 1 user agreement, 2 minors' information protection, 3 privacy policy summary.
 */
public class PrivacyPolicyOpener {

    public static void open(Activity activity) {
        openLink(activity, 0);
    }

    public static void openLink(Context context, int linkType) {
        if (context == null) {
            return;
        }
        WebViewActivity.start(context, getUrl(linkType));
    }

    private static String getUrl(int linkType) {
        switch (linkType) {
            case 1:
                return UrlConfig.Privacy.getUserAgreementUrl();
            case 2:
                return UrlConfig.Privacy.getMinorsProtectionUrl();
            case 3:
                return UrlConfig.Privacy.getPrivacySummaryUrl();
            default:
                return UrlConfig.Privacy.getPrivacyPolicyUrl();
        }
    }
}
