/*
 * Reads the address field on each tap and hands it to WebViewActivity.start. On load, it fills the
 * info text with the default WebView user agent.
 */
package com.zalrevio.module.assist;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityWebViewTestBinding;
import com.zalrevio.module.browser.WebViewActivity;

/**
 * Debug page: opens any address in the app's browser page, and shows the WebView the device
 * has.
 */
public class WebViewTestActivity extends BaseActivity<ActivityWebViewTestBinding> {

    @Override
    protected ActivityWebViewTestBinding inflateBinding() {
        return ActivityWebViewTestBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_web_view_test;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setStatusBarView(binding.statusBarView).setDarkMode(false).apply();
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvOpen.setOnClickListener(v -> openUrl());
    }

    private void openUrl() {
        // Trimmed so that surrounding spaces neither pass the empty check nor reach the address.
        String url = binding.etUrl.getText() == null ? "" : binding.etUrl.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            showToast("请输入网页地址");
            return;
        }
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        WebViewActivity.start(this, url);
    }

    @Override
    protected void performDataRequest() {
        String userAgent;
        try {
            // A RuntimeException here is caught and its message shown in place of the agent, so
            // the page still opens.
            userAgent = WebSettings.getDefaultUserAgent(this);
        } catch (RuntimeException e) {
            userAgent = "获取失败：" + e.getMessage();
        }
        binding.tvWebInfo.setText("WebView UserAgent：\n" + userAgent);
    }
}
