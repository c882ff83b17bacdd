package com.zalrevio.homepage.news;

/**
 * Told when a city page starts or stops reading its news feed (the feed took over the scrolling).
 */
public interface HomeReadStateChangeListener {
    void onReadStateChange(boolean readState, int areaIndex);
}
