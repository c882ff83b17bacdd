/*
 * Holds the fixed inputs of one load manager call, which AdRequest builds once per source: the
 * context, slot id, expand JSON and time limit, each returned unchanged by its getter.
 */
package com.zalbevan.shell.core;

import android.content.Context;

import com.zalbevan.protocol.core.ICloudLoadParam;

/**
 * One request to one network slot.
 */
final class LoadParam implements ICloudLoadParam {

    private final Context context;
    private final String slotId;
    private final String expandParam;
    /**
     * Milliseconds, the whole round's time rather than what remains of it.
     */
    private final int timeout;

    LoadParam(Context context, String slotId, String expandParam, int timeout) {
        this.context = context;
        this.slotId = slotId;
        this.expandParam = expandParam;
        this.timeout = timeout;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public String getExpandParam() {
        return expandParam;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }
}
