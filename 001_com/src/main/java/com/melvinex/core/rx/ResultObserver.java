package com.melvinex.core.rx;

import com.melvinex.core.network.BaseObserver;

/**
 * An API request observer under this module's name: {@link BaseObserver}.
 */
public abstract class ResultObserver<T> extends BaseObserver<T> {
}
