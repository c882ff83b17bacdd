package com.zalrevio.aiplant.data.model;

import androidx.annotation.Nullable;

/**
 * Outcome of one "load more" page: whether it worked, whether the list has ended, and a message
 * to show on failure.
 */
public class LoadMoreResult {

    public final boolean success;
    public final boolean noMoreData;
    @Nullable
    public final String message;

    public LoadMoreResult(boolean success, boolean noMoreData, @Nullable String message) {
        this.success = success;
        this.noMoreData = noMoreData;
        this.message = message;
    }
}
