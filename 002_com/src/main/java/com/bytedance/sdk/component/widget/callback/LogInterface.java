package com.bytedance.sdk.component.widget.callback;

/**
 * Where the widget library writes its log; the host of the plugin installs it.
 */
public interface LogInterface {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
