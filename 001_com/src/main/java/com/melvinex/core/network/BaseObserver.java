package com.melvinex.core.network;

import com.melvinex.core.http.exception.RemoteCodeException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import retrofit2.HttpException;

/**
 * Observer of an API request. Subclasses take the result in onNext and a failure as a code and a
 * message in {@link #onFailure} (or {@link #onError(long, String)}): the server's business code
 * ({@link RemoteCodeException}), the HTTP status, {@link #CODE_NETWORK} for a connection failure
 * or {@link #CODE_UNKNOWN} for anything else. The observer can be disposed to cancel the request.
 */
public abstract class BaseObserver<T> implements Observer<T>, Disposable {

    public static final long CODE_UNKNOWN = -1;
    public static final long CODE_NETWORK = -2;

    private final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(upstream, d);
    }

    @Override
    public final void onError(Throwable e) {
        long code;
        String message;
        if (e instanceof RemoteCodeException) {
            code = ((RemoteCodeException) e).getCode();
            message = e.getMessage();
        } else if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            message = ((HttpException) e).message();
        } else if (e instanceof IOException) {
            code = CODE_NETWORK;
            message = "network error: " + e.getMessage();
        } else {
            code = CODE_UNKNOWN;
            message = String.valueOf(e);
        }
        onError(code, message);
    }

    /** A failed request; by default handed to {@link #onFailure}. */
    protected void onError(long code, String message) {
        onFailure(code, message);
    }

    protected void onFailure(long code, String message) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(upstream);
    }

    /** Cancels the request: {@link #dispose()}. */
    public void cancel() {
        dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.get() == DisposableHelper.DISPOSED;
    }
}
