package com.melvinex.core.framework;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.Trace;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus. post may be called from any thread; subscribers get the events of
 * their type on the main thread, in posting order. Subscriptions are grouped by owner and all of
 * an owner's subscriptions end with unregister(owner). A subscriber that throws is logged and
 * keeps receiving later events.
 */
public class RxBus {

    private static final String TAG = "RxBus";
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    protected RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        if (event != null) {
            subject.onNext(event);
        }
    }

    /**
     * Every event, on the posting thread.
     */
    public Observable<Object> toObservable() {
        return subject;
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    /**
     * Delivers events of the type to the consumer on the main thread until the owner is
     * unregistered.
     */
    public <T> Disposable subscribe(@NonNull Object owner, @NonNull Class<T> eventType, @NonNull Consumer<T> consumer) {
        Disposable disposable = subject.ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        consumer.accept(event);
                    } catch (Throwable throwable) {
                        Trace.e(TAG, "subscriber of " + eventType.getSimpleName() + " failed", throwable);
                    }
                }, throwable -> Trace.e(TAG, "event stream failed", throwable));
        synchronized (subscriptions) {
            CompositeDisposable group = subscriptions.get(owner);
            if (group == null) {
                group = new CompositeDisposable();
                subscriptions.put(owner, group);
            }
            group.add(disposable);
        }
        return disposable;
    }

    public <T> Disposable register(@NonNull Object owner, @NonNull Class<T> eventType, @NonNull Consumer<T> consumer) {
        return subscribe(owner, eventType, consumer);
    }

    /**
     * Ends all subscriptions of the owner.
     */
    public void unregisterOwner(Object owner) {
        if (owner == null) {
            return;
        }
        CompositeDisposable group;
        synchronized (subscriptions) {
            group = subscriptions.remove(owner);
        }
        if (group != null) {
            group.dispose();
        }
    }
}
