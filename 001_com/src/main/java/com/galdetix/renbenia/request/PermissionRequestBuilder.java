/*
 * Base for requests that carry a RequestCallback and a list of permission names. Both are set
 * through chainable setters that return this, and the context comes from the helper given to the
 * constructor.
 */
package com.galdetix.renbenia.request;

import com.galdetix.renbenia.callback.RequestCallback;

public abstract class PermissionRequestBuilder<T extends PermissionBaseRequest>
        extends PermissionRequest {
    protected RequestCallback callback;
    protected String[] permissions;
    protected T helper;

    public PermissionRequestBuilder(T helper) {
        super(helper.getContext());
        this.helper = helper;
    }

    public PermissionRequestBuilder setCallback(RequestCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionRequestBuilder setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }
}
