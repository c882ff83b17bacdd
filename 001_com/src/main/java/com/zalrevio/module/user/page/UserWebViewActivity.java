package com.zalrevio.module.user.page;

import com.zalrevio.module.browser.WebViewActivity;

/**
 * The in-app browser page of the user center and member pages (buying, renewing). Splash and
 * interstitial ads never show over it.
 */
public class UserWebViewActivity extends WebViewActivity {
}
