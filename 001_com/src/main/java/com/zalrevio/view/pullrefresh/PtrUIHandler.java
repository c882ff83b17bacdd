package com.zalrevio.view.pullrefresh;

/**
 * A view that follows the pull of a {@link PtrFrameLayout} (a refresh header).
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * The content moved to offset (px pulled down). refreshOffset is how far a pull must go to
     * refresh, loftOffset how far to open the second floor (0 when it is off).
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int offset,
            int refreshOffset, int loftOffset);
}
