/*
 * Wraps an OnLimitClickListener so that a click is forwarded only when more than
 * MIN_CLICK_INTERVAL milliseconds have passed since the last forwarded click; PrivacyClickableSpan
 * reuses the same interval.
 */
package com.galdetix.permissionsdk.listener;

import android.view.View;

/**
 * 一定时间内随后点击事件不生效，增加监听器是有频率限制的。
 */
public class ThrottledClickListener implements View.OnClickListener {
    /**
     * Starting at zero lets the first click through.
     */
    private long lastClickTime = 0;
    /**
     * 限制的时间间隔
     */
    public static final int MIN_CLICK_INTERVAL = 800;
    private OnLimitClickListener delegate = null;

    public ThrottledClickListener(OnLimitClickListener listener) {
        delegate = listener;
    }


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        // 只有在已经过了指定的时间间隔后，才执行点击事件
        if (currentTime - lastClickTime > MIN_CLICK_INTERVAL) {
            // Updated only on accepted clicks: taps at 1000, 1700 and 1900 ms forward the first
            // and third, since 700 is not over 800 but 900 is.
            lastClickTime = currentTime;
            if (delegate != null) {
                delegate.onClick(v);
            }
        }
    }
}
