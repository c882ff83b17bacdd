/*
 * Fields read from the arguments drive onInitializeView, which builds the title bar and the
 * WebView and then loads the url. Navigation is filtered by openOutside: http and https stay in
 * the WebView, and any other scheme goes to an outside activity. The title bar's back button and
 * WebViewActivity both step back through goBackInPage, which only works while the WebView exists.
 */
package com.zalrevio.module.browser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.BaseFragment;
import com.zalrevio.R;

/**
 * 内置浏览器页面：a title bar (optional) over a WebView that shows the page of the "url" argument.
 * Web links open in the page; other links (app schemes) are handed to the system.
 * Arguments: url, title, showTitleBar (default true), titleBarColor, titleColor (#rrggbb).
 */
public class WebViewFragment extends BaseFragment {

    private String url;
    private String title;
    private boolean showTitleBar = true;
    private String titleBarColor;
    private String titleColor;
    /**
     * Null before the view is built and after onDestroyView.
     */
    private WebView webView;
    private TextView titleView;

    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        url = arguments.getString("url");
        title = arguments.getString("title");
        // Missing keys leave null strings, which the title and color code below treat as not
        // given.
        showTitleBar = arguments.getBoolean("showTitleBar", true);
        titleBarColor = arguments.getString("titleBarColor");
        titleColor = arguments.getString("titleColor");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onInitializeView(View rootView) {
        View titleBar = rootView.findViewById(R.id.web_title_bar);
        titleView = rootView.findViewById(R.id.web_title);
        titleBar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        // A color that is missing or cannot be parsed leaves the layout's own color in place.
        applyColor(titleBarColor, color -> titleBar.setBackgroundColor(color));
        applyColor(titleColor, color -> titleView.setTextColor(color));
        // A null title shows no text until the page reports its own.
        titleView.setText(title);
        rootView.findViewById(R.id.web_back).setOnClickListener(v -> {
            // The back button first steps back in page history, then closes the activity when
            // there is none.
            if (!goBackInPage() && getActivity() != null) {
                getActivity().finish();
            }
        });

        webView = rootView.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load http and https itself; true means the link
                // was handed off and the page stays put.
                return openOutside(request.getUrl());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title given by the opener wins over the page's own.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(pageTitle);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Goes one page back in the WebView's history; false when there is none.
     */
    public boolean goBackInPage() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private boolean openOutside(Uri uri) {
        // A null uri, or one without a scheme, falls through to the hand-off below.
        String scheme = uri == null ? null : uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            // If no app can open the link, the exception is only printed and true is still
            // returned, so the WebView does not try it either.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // The field is nulled after destroy, so goBackInPage returns false from then on.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * Lets applyColor set either a background color or a text color.
     */
    private interface ColorSetter {
        void set(int color);
    }

    private static void applyColor(String value, ColorSetter setter) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            // Accepts #rrggbb, #aarrggbb and Android's named colors. A bad value such as "#12"
            // throws IllegalArgumentException, which is printed, and the color is left unset.
            setter.set(Color.parseColor(value));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
