// Stand-in for the AnyThink ("Taku") ads SDK (com.anythink), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own failure callback.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdAppInfo;

import java.util.List;

/** The material of a native ad. */
public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    String getIconImageUrl();

    String getMainImageUrl();

    List<String> getImageUrlList();

    String getAdChoiceIconUrl();

    /** "1" video, "2" image, "3" image group. */
    String getAdType();

    View getAdMediaView();

    ATAdAppInfo getAdAppInfo();
}
