package presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

/**
 * Listener hub of the face and video SDK managers (FaceCapturePresenter, FaceProcessingPresenter,
 * LanreLioProcessingManager): an event posted through notifyListeners or dispatch reaches every
 * listener subscribed at that time, on the Android main thread, until its Disposable is disposed.
 * Screens subscribe under the names subscribe, observe, addListener and attachListener.
 */
abstract class BasePresenter<T> {
    private val events = PublishSubject.create<(T) -> Unit>().toSerialized()

    protected fun notifyListeners(action: (T) -> Unit) {
        events.onNext(action)
    }

    protected fun dispatch(action: (T) -> Unit) {
        events.onNext(action)
    }

    fun subscribe(listener: T): Disposable =
        events.observeOn(AndroidSchedulers.mainThread()).subscribe { action -> action(listener) }

    fun observe(listener: T): Disposable = subscribe(listener)

    fun addListener(listener: T): Disposable = subscribe(listener)

    fun attachListener(listener: T): Disposable = subscribe(listener)
}
