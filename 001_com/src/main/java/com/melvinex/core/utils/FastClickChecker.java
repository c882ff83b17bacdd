package com.melvinex.core.utils;

public class FastClickChecker {

    private FastClickChecker() {
    }

    public static boolean isFastClick() {
        return ClickUtil.isFastClick();
    }
}
