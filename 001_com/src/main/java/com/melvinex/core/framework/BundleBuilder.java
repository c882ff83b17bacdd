/*
 * Collects values in one Bundle: each put call fills it and returns this builder for chaining.
 * build hands out a copy, so later puts do not change bundles already built.
 */
package com.melvinex.core.framework;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds page and fragment arguments fluently.
 */
public class BundleBuilder {

    protected final Bundle bundle = new Bundle();

    /**
     * Protected so subclasses such as ArgsBuilder can extend it while callers go through create.
     */
    protected BundleBuilder() {
    }

    public static BundleBuilder create() {
        return new BundleBuilder();
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /**
     * A copy of the arguments built so far.
     */
    public Bundle build() {
        return new Bundle(bundle);
    }
}
