/*
 * Clickable span for agreement links in the privacy text. Its type selects which of four
 * InnerPrivacyCallback methods a tap calls, and updateDrawState paints it in the given color. Taps
 * are throttled per span using ThrottledClickListener's interval.
 */
package com.galdetix.permissionsdk.ui.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.galdetix.permissionsdk.listener.ThrottledClickListener;

/**
 * 隐私协议点击事件
 */
public class PrivacyClickableSpan extends ClickableSpan {
    /**
     * 隐私政策
     */
    public static final int TYPE_PRIVACY_POLICY = 0;

    /**
     * 用户协议
     */
    public static final int TYPE_USER_PROTOCOL = 1;

    /**
     * 青少年模式协议
     */
    public static final int TYPE_TEENAGER_PROTOCOL = 2;

    /**
     * 个人信息收集使用摘要
     */
    public static final int TYPE_PRIVACY_SUMMARY = 3;

    /**
     * Kept per instance, so each link has its own throttle window.
     */
    private long lastClickTime = 0;
    /**
     * 协议type
     */
    private int type;
    private int clickColor;
    private InnerPrivacyCallback callback;

    /**
     * type should be one of the TYPE_ constants; color is used only for painting.
     */
    public PrivacyClickableSpan(
            int type,
            int color,
            InnerPrivacyCallback callback
    ) {
        this.type = type;
        this.clickColor = color;
        this.callback = callback;
    }

    @Override
    public void onClick(@NonNull View widget) {
        long currentTime = System.currentTimeMillis();
        // 只有在已经过了指定的时间间隔后，才执行点击事件
        if (currentTime - lastClickTime < ThrottledClickListener.MIN_CLICK_INTERVAL) {
            // The check uses < rather than >, so a tap exactly 800 ms after the last accepted one
            // passes here, while ThrottledClickListener would drop it.
            return;
        }
        lastClickTime = currentTime;

        // An unknown type or a null callback makes the tap do nothing, yet the throttle window has
        // already been reset above.
        if (type == TYPE_PRIVACY_POLICY) {
            if (callback != null) {
                callback.onPrivacyPolicyClick();
            }
        } else if (type == TYPE_USER_PROTOCOL) {
            if (callback != null) {
                callback.onUserProtocolClick();
            }
        } else if (type == TYPE_TEENAGER_PROTOCOL) {
            if (callback != null) {
                callback.onTeenagerProtocolClick();
            }
        } else if (type == TYPE_PRIVACY_SUMMARY) {
            if (callback != null) {
                callback.onPrivacySummaryClick();
            }
        }
    }

    /**
     * ClickableSpan原先样式将会被隐藏
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        //给文字设置颜色
        ds.setColor(clickColor);
    }
}
