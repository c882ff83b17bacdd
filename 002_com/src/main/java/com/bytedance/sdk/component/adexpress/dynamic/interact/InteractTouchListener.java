package com.bytedance.sdk.component.adexpress.dynamic.interact;

/**
 * Told when a gesture on an interaction area completes (slide, long press, brush ...), or when it
 * was only a tap.
 */
public interface InteractTouchListener {
    void onInteractTouch();

    void onTap();
}
