package com.welvalor.sdk;

import com.welvalor.sdk.callback.ProblemLinkHandleListener;

/**
 * What the feedback screens read at run time: the status bar style and the host's link handler.
 */
public class FeedbackSdk {

    private static final FeedbackSdk INSTANCE = new FeedbackSdk();

    public static FeedbackSdk getInstance() {
        return INSTANCE;
    }

    private FeedbackSdk() {
    }

    public boolean isImmersiveStatusBar() {
        return FeedbackConfig.getInstance().isImmersiveStatusBar();
    }

    public int getStatusBarColor() {
        return FeedbackConfig.getInstance().getStatusBarColor();
    }

    /**
     * The host's handler of links in problems and replies; null opens them in the SDK's web view.
     */
    public ProblemLinkHandleListener getLinkCallback() {
        return FeedbackManager.getProblemLinkHandleListener();
    }
}
