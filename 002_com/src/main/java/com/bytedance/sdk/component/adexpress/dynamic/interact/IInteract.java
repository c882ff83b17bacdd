package com.bytedance.sdk.component.adexpress.dynamic.interact;

import android.view.View;

/**
 * An interaction hint of a dynamic ad (brush mask, slide-up hand ...): its view and its
 * animation.
 */
public interface IInteract<T extends View> {
    void playAnimation();

    void cancelAnimation();

    T getInteractView();
}
