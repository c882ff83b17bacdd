/*
 * Narrows the return type of putInt and putBoolean so chained calls keep the ArgsBuilder type; the
 * other put methods return a plain BundleBuilder.
 */
package com.melvinex.core.framework;

/**
 * Arguments of a page opened by another module.
 */
public class ArgsBuilder extends BundleBuilder {

    public static ArgsBuilder create() {
        return new ArgsBuilder();
    }

    @Override
    public ArgsBuilder putInt(String key, int value) {
        super.putInt(key, value);
        return this;
    }

    @Override
    public ArgsBuilder putBoolean(String key, boolean value) {
        super.putBoolean(key, value);
        return this;
    }
}
