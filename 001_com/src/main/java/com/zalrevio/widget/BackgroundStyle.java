/*
 * Holds one widget's background opacity as a percent, clamped to 0–100 by getBackgroundStyle.
 */
package com.zalrevio.widget;

/**
 * 普通小组件的背景样式：背景透明度百分比（0–100），来自设置页保存的样式名加 "_alpha" 偏好。
 */
public class BackgroundStyle {

    public final int alphaPercent;

    public BackgroundStyle(int alphaPercent) {
        this.alphaPercent = alphaPercent;
    }
}
