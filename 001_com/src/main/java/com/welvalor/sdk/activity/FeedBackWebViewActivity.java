/*
 * Opens a link in an in-app web view under a title bar with a back button. start() packs the title
 * and URL into the intent, and onCreate reads them back, loading only http or https addresses and
 * closing the screen for anything else. The back key walks the web view's history before it
 * leaves, and the web view is destroyed along with the screen.
 */
package com.welvalor.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welvalor.sdk.R;
import com.welvalor.sdk.base.BaseActivity2;

/**
 * Shows a link of a problem or reply in a web view, under the given title.
 */
public class FeedBackWebViewActivity extends BaseActivity2 {

    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_URL = "extra_url";

    private WebView webView;

    /**
     * Does nothing for a null context or an empty URL. NEW_TASK lets a non-activity context, such
     * as the application, start the screen, and a failed start is only printed.
     */
    public static void start(Context context, String title, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(context, FeedBackWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_URL, url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_web_view);
        findViewById(R.id.feedback_web_back).setOnClickListener(v -> finish());
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.feedback_web_title)).setText(title == null ? "" : title);
        webView = findViewById(R.id.feedback_web_view);
        // A plain WebViewClient keeps clicked links inside this web view instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            webView.loadUrl(url);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
