package com.melvinex.core.utils;

public class FastClickUtil {

    private FastClickUtil() {
    }

    public static boolean isFastClick() {
        return ClickUtil.isFastClick();
    }
}
