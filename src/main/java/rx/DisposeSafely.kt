package rx

import io.reactivex.disposables.Disposable

/**
 * Disposes this subscription unless it is null or already disposed. Returns null only when there
 * was no subscription, so callers can clear their field after it.
 */
fun Disposable?.disposeSafely(): Unit? = this?.let { if (!it.isDisposed) it.dispose() }
