package com.melvinex.core.network;

/**
 * An API request observer under this module's name: {@link BaseObserver}.
 */
public abstract class RequestObserver<T> extends BaseObserver<T> {
}
