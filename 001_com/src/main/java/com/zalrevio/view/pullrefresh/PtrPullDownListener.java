package com.zalrevio.view.pullrefresh;

/**
 * Told how far the content is pulled down, and once per pull when it passes 1dp, 50dp and 170dp.
 */
public interface PtrPullDownListener {

    void onPtrPullDown(int height);

    void onPtrPullDown1Dp();

    void onPtrPullDown50Dp();

    void onPtrPullDown170Dp();
}
