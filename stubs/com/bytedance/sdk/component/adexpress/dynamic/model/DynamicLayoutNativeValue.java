// Stand-in for part of the CSJ/Pangle ads SDK (com.bytedance.sdk / com.bykv.vk), which no registry
// serves: an ad service, not rebuilt. Only what the tree's SDK files (002_com) use is here.
package com.bytedance.sdk.component.adexpress.dynamic.model;

/** Layout values of a dynamic ad element, as the ad's template gives them. */
public class DynamicLayoutNativeValue {
    private String interactText;
    private int wriggleBottomDistance;

    public String getInteractText() {
        return interactText;
    }

    public void setInteractText(String text) {
        interactText = text;
    }

    /** Distance of the interaction hint from the bottom, in dp; 0 when not set. */
    public int getWriggleBottomDistance() {
        return wriggleBottomDistance;
    }

    public void setWriggleBottomDistance(int distance) {
        wriggleBottomDistance = distance;
    }
}
