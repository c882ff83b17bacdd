package com.bytedance.sdk.component.widget;

/**
 * Callback for reporting failures raised while a WebView is created.
 */
public interface ISSWebViewExceptionReport {
    /**
     * WebView创建异常上报
     *
     * @param exceptionType exception type
     * @param throwable     Throwable
     */
    void onCreateWebViewException(String exceptionType, Throwable throwable);
}
