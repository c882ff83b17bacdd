// Stand-in for the UBiX ads SDK (com.ubixnow), which no registry serves: an ad service, not
// rebuilt. Loads answer "no ad" through the SDK's own onError callback.
package com.ubixnow.core.bean;

import android.view.View;

import java.util.List;

/** Extra views of a bound native ad (clickable, close button). */
public class UMNNativeExtraInfo {
    private List<View> clickViews;

    public List<View> getClickViews() {
        return clickViews;
    }

    public void setClickViews(List<View> views) {
        clickViews = views;
    }
}
