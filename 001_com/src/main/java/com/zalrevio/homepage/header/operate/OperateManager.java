package com.zalrevio.homepage.header.operate;

/**
 * Fills and clears the headers' quick-entry rows.
 */
public final class OperateManager {

    private static final OperateManager INSTANCE = new OperateManager();

    private OperateManager() {
    }

    public static OperateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilds the row's entries for its current city.
     */
    public void refresh(MultiOperateView view) {
        if (view != null) {
            view.showEntries();
        }
    }

    /**
     * Empties the row when its header goes away.
     */
    public void release(MultiOperateView view) {
        if (view != null) {
            view.clearEntries();
        }
    }
}
