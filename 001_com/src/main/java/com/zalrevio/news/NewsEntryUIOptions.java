package com.zalrevio.news;

/**
 * Layout options of the news entry: space kept free above and below the feed, in pixels.
 */
public class NewsEntryUIOptions {
    private int topOffset;
    private int bottomOffset;

    public static NewsEntryUIOptions create() {
        return new NewsEntryUIOptions();
    }

    public NewsEntryUIOptions setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        return this;
    }

    public NewsEntryUIOptions setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        return this;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }
}
