package com.melvinex.core.framework;

/**
 * Presenter of an MVP screen. The screen calls detachView when it goes away, after which the
 * presenter must no longer touch the view.
 */
public abstract class BasePresenter<V> {

    public abstract void detachView();
}
