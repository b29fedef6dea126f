package rx

import io.reactivex.disposables.Disposable

/** Disposing helpers for subscriptions that may be absent. */
object DisposableUtils {
    /** Disposes the subscription unless it is null or already disposed. */
    @JvmStatic
    fun dispose(disposable: Disposable?) {
        disposable.disposeSafely()
    }
}

/** Disposes the subscription unless it is null or already disposed. */
fun disposeSafely(disposable: Disposable?) {
    disposable.disposeSafely()
}
