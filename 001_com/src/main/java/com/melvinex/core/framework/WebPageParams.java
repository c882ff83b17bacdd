/*
 * Fluent arguments of the web page: each put stores through BundleBuilder and returns this same
 * object, so calls can be chained without casting back from the base type.
 */
package com.melvinex.core.framework;

/**
 * Arguments of the web page.
 */
public class WebPageParams extends BundleBuilder {

    public static WebPageParams create() {
        return new WebPageParams();
    }

    @Override
    public WebPageParams putString(String key, String value) {
        super.putString(key, value);
        return this;
    }

    @Override
    public WebPageParams putBoolean(String key, boolean value) {
        super.putBoolean(key, value);
        return this;
    }
}
