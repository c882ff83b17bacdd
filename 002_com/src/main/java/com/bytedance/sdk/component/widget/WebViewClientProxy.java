/*
 * Wraps a WebViewClient and forwards every callback it overrides to that client, returning the
 * client's result unchanged. Each page start also records its URL into a field that callers can
 * set and read directly. For callbacks that carry a WebResourceRequest, the request first passes
 * through ZeusTransformUtils.wrapperContextForParams, and the returned object is cast back to
 * WebResourceRequest. The two request-based hooks for URL overriding and request interception pass
 * only the URL string on, to the wrapped client's String overloads.
 */
package com.bytedance.sdk.component.widget;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class WebViewClientProxy extends WebViewClient {
    /**
     * The wrapped client that every override delegates to; it must be non-null, because each
     * callback dereferences it without a check.
     */
    private final WebViewClient mClient;
    /**
     * The last URL recorded by setUrl or onPageStarted, whichever ran last; it is null until one
     * of them runs.
     */
    private String mUrl;
    public WebViewClient getOriginClient() {
        return mClient;
    }

    public void setUrl(String url){
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public WebViewClientProxy(WebViewClient client) {
        mClient = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mClient.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request goes through wrapperContextForParams with WebResourceRequest.class and the
        // same string argument used at every such call here, and the result is cast back. Only its
        // URL reaches the wrapped client, so this path never calls that client's request-based
        // overload.
        Object hostRequest = ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.bykv.vk");
        return mClient.shouldOverrideUrlLoading(view, ((WebResourceRequest)hostRequest).getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The URL is stored before delegating, so getUrl already returns the new page's URL while
        // the wrapped client's onPageStarted runs.
        mUrl = url;
        mClient.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mClient.onPageFinished(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        mClient.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        mClient.onPageCommitVisible(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return mClient.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Object hostRequest = ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.bykv.vk");
        // As with URL overriding, the wrapped client's String overload decides the response; a
        // null return leaves loading to the WebView.
        return mClient.shouldInterceptRequest(view, ((WebResourceRequest)hostRequest).getUrl().toString());
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        mClient.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Object hostRequest = ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.bykv.vk");
        // Unlike the URL hooks, this passes the converted request object itself to the wrapped
        // client.
        mClient.onReceivedError(view, (WebResourceRequest) hostRequest, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Object hostRequest = ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.bykv.vk");
        mClient.onReceivedHttpError(view, (WebResourceRequest) hostRequest, errorResponse);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        mClient.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        mClient.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler is passed on untouched, so proceeding or cancelling after an SSL error is
        // left entirely to the wrapped client.
        mClient.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        mClient.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        mClient.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return mClient.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        mClient.onUnhandledKeyEvent(view, event);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        mClient.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        mClient.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // The wrapped client's answer is returned as is; on the platform, false means the app
        // process is ended after the renderer is gone.
        return mClient.onRenderProcessGone(view, detail);
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        Object hostRequest = ZeusTransformUtils.wrapperContextForParams(request, WebResourceRequest.class, "com.bykv.vk");
        // The converted request is forwarded, while the SafeBrowsingResponse callback is passed
        // through unchanged.
        mClient.onSafeBrowsingHit(view, (WebResourceRequest) hostRequest, threatType, callback);
    }
}
