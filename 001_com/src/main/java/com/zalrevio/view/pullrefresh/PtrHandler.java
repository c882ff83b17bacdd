package com.zalrevio.view.pullrefresh;

import android.view.View;

/**
 * What a {@link PtrFrameLayout} asks and tells its owner.
 */
public interface PtrHandler {

    /**
     * Whether the content may be pulled down now (usually: it is scrolled to its top).
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The pull went far enough that letting go would refresh.
     */
    void onRefreshPrepare(PtrFrameLayout frame);

    /**
     * The refresh starts; the owner calls {@link PtrFrameLayout#refreshComplete()} when done.
     */
    void onRefreshBegin(PtrFrameLayout frame);

    /**
     * The header has gone back and the layout is at rest again.
     */
    void onRefreshUIReset(PtrFrameLayout frame);

    /**
     * The pull went past the second-floor distance with the second floor enabled.
     */
    void onLaunchSecondFloor(PtrFrameLayout frame);
}
