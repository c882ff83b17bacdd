/*
 * Inserts a guide layout into a bound container just before an anchor view, and runs its
 * hand-guide animation only while the guide is requested and the container is visible. bind stores
 * the container and anchor. show and hideGuide set the requested flag, and the host hooks call
 * refresh. refresh removes the view when the helper reports the guide should not show; otherwise
 * it attaches the view once, binds it, and resumes or pauses the animation. Until bind, and after
 * unbind, every call does nothing, because refresh returns on a null container.
 */
package com.zalrevio.widget.universal.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zalrevio.R;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideHelper;
import com.zalrevio.widget.universal.widget4x2.view.guide.Universal4x2WidgetGuideView;

/**
 * Controls standalone guide card visibility and animation lifecycle.
 */
public final class WidgetGuideCardController {
    private ViewGroup container;
    private View anchorView;
    private Universal4x2WidgetGuideView guideView;
    private View guideRootView;
    /**
     * Requested state only; the animation resumes only when this is true and isContainerVisible
     * also holds.
     */
    private boolean shouldShow;

    /**
     * Binding does not refresh, so nothing is inflated until show or a host hook runs.
     */
    public void bind(@Nullable ViewGroup container, @Nullable View anchorView) {
        this.container = container;
        this.anchorView = anchorView;
    }

    /**
     * detachGuideView has to run before the container is cleared, because it removes the view only
     * while the container is non-null.
     */
    public void unbind() {
        detachGuideView();
        container = null;
        anchorView = null;
        shouldShow = false;
    }

    public void show() {
        shouldShow = true;
        refresh();
    }

    public void hideGuide() {
        shouldShow = false;
        refresh();
    }

    public boolean isContainerVisible() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void onHostPause() {
        refresh();
    }

    public void onHostResume() {
        refresh();
    }

    /**
     * Only a hide while the guide is requested triggers a refresh, which pauses the animation;
     * becoming visible waits for the next show or resume.
     */
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible && shouldShow) {
            refresh();
        }
    }

    public void pauseIfBound() {
        if (container == null) {
            return;
        }
        onHostPause();
    }

    private void refresh() {
        if (container == null) {
            return;
        }

        if (!Universal4x2WidgetGuideHelper.shouldShowGuide()) {
            detachGuideView();
            return;
        }

        attachGuideView();
        Universal4x2WidgetGuideHelper.bindGuide(guideView);
        // findViewById returns null if the layout lacks the id, and then resume and pause are
        // skipped.
        if (guideView == null) {
            return;
        }

        if (shouldShow && isContainerVisible()) {
            guideView.resumeHandGuide();
        } else {
            guideView.pauseHandGuide();
        }
    }

    private void attachGuideView() {
        // A new root is inflated only when there is none or it is not a child of the current
        // container, for example after bind switched containers.
        if (guideRootView != null && guideRootView.getParent() == container) {
            return;
        }

        guideRootView = LayoutInflater.from(container.getContext()).inflate(
                R.layout.layout_tools_universal_widget_4x2_guide,
                container,
                false);
        guideView = guideRootView.findViewById(R.id.universal_widget_4x2_guide_view);
        guideView.setStatisticsPageName("toolsPage");

        // Example: with the anchor at child index 2, the guide goes in at 2 and the anchor moves
        // to 3. A null anchor, or one that is not a child (index -1), appends the guide at the
        // end.
        int insertIndex = anchorView == null ? container.getChildCount() : container.indexOfChild(anchorView);
        if (insertIndex < 0) {
            insertIndex = container.getChildCount();
        }
        container.addView(guideRootView, insertIndex);
    }

    /**
     * The animation is paused before removal, and both fields are cleared even when the container
     * is null, so the next attach inflates a fresh view.
     */
    private void detachGuideView() {
        if (guideView != null) {
            guideView.pauseHandGuide();
        }
        if (guideRootView != null && container != null) {
            container.removeView(guideRootView);
        }
        guideRootView = null;
        guideView = null;
    }
}
