// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

/** The views of a self-drawn native ad that react to the user. */
public class ATNativePrepareExInfo {
    private List<View> clickViewList;
    private List<View> directDownloadViewList;

    public List<View> getClickViewList() {
        return clickViewList;
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }

    public List<View> getDirectDownloadViewList() {
        return directDownloadViewList;
    }

    public void setDirectDownloadViewList(List<View> views) {
        directDownloadViewList = views;
    }
}
