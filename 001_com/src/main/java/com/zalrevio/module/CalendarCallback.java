package com.zalrevio.module;

/**
 * 写入系统日历事件的结果回调。
 */
public interface CalendarCallback {

    void onSuccess();

    void onFailure();
}
