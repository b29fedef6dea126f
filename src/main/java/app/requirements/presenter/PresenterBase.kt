/*
 * Fans actions out to subscribed views through a lazily created RxJava subject. postAction and
 * postExecutor push a ViewListener, and each subscription calls it with that subscriber's own
 * object. With the default PublishSubject, a subscriber gets only actions posted after it
 * subscribed.
 */
package app.requirements.presenter

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import schedulers.SchedulerProvider

abstract class PresenterBase<T> {

    private val subjectHolder = lazy { createSubject() }
    private val subject: Subject<ViewListener<T>>
        get() = subjectHolder.value

    /**
     * Called once, on first use of the subject; subclasses may return a different Subject.
     */
    protected open fun createSubject(): Subject<ViewListener<T>> {
        return PublishSubject.create()
    }

    protected fun postAction(action: (T) -> Unit) {
        subject.onNext { action(it) }
    }

    protected fun postExecutor(executor: ViewListener<in T>) {
        subject.onNext(executor)
    }

    fun subscribe(o: T): Disposable = subject.subscribe { it.accept(o) }
    fun subscribeOnMain(o: T): Disposable =
        subject.observeOn(SchedulerProvider.mainThread()).subscribe { it.accept(o) }

    fun interface ViewListener<in T> {
        fun accept(t: T)
    }
}
