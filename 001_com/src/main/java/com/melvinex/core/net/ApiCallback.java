package com.melvinex.core.net;

import com.melvinex.core.network.BaseObserver;

/**
 * An API request observer under this module's name: {@link BaseObserver}.
 */
public abstract class ApiCallback<T> extends BaseObserver<T> {
}
