/*
 * Turns RxJava errors into a code and message for subclasses: onError parses a BaseHttpException
 * one way and any other throwable another, then passes both halves of the resulting pair to
 * handleError.
 */
package quataren.remote

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import remote.exception.BaseHttpException
import remote.exception.parseBaseHttpException
import remote.exception.parseUnknownException

/**
 * 默认解析错误的 Observer
 */
abstract class ErrorHandlingObserver<T> : Observer<T> {
    private var disposable: Disposable? = null
    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    /**
     * Completion does nothing, so subclasses see only onNext values and handleError calls.
     */
    @Deprecated("")
    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        val pair = if (e is BaseHttpException) {
            parseBaseHttpException(e)
        } else {
            parseUnknownException(e)
        }
        handleError(pair.first, pair.second)
    }

    protected abstract fun handleError(code: Int, message: String?)
}
