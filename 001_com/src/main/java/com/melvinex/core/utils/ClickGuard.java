/*
 * Forwards to ClickUtil.isFastClick, sharing its single static last-click time.
 */
package com.melvinex.core.utils;

public class ClickGuard {

    private ClickGuard() {
    }

    public static boolean isFastClick() {
        return ClickUtil.isFastClick();
    }
}
