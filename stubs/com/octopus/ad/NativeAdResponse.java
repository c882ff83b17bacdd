// Stand-in for the Octopus ads SDK (com.octopus.ad, "ZY"), which no registry serves: an ad
// service, not rebuilt. Loads answer "no ad" through the SDK's own onAdFailed callback.
package com.octopus.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.octopus.ad.internal.nativead.NativeAdEventListener;

import java.util.List;

/** The material of a loaded native ad, and its binding to views. */
public interface NativeAdResponse {
    String getTitle();

    String getDescription();

    String getLogoUrl();

    List<String> getImageUrls();

    int getInteractionType();

    boolean isVideo();

    View getVideoView(Context context);

    ComplianceInfo getComplianceInfo();

    /** Binds a self-drawn ad. */
    void bindUnifiedView(ViewGroup container, List<View> clickViews, NativeAdEventListener listener);

    /** Draws the template ad into the container. */
    void bindView(ViewGroup container, NativeAdEventListener listener);

    void destroy();
}
