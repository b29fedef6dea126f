/*
 * Passes values to queued actions through an Rx subject. emitAction pushes each action into the
 * subject, and dispatchValue subscribes with a value so that every action emitted afterwards runs
 * with it on the main thread. The subject is built lazily on first use, and with the default
 * PublishSubject a dispatch never sees actions emitted before it.
 */
package com.galroro.baseui.manager

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

abstract class MvpManager<T> {
    private val subject: Subject<ValueListener<T>>
            by lazy {
                createSubject()
            }

    private class ValueEmitter<T>(private val value: T) : Consumer<ValueListener<in T>> {
        override fun accept(listener: ValueListener<in T>) {
            listener.onValue(value)
        }
    }

    private class LambdaListener<T>(private val lambda: (T) -> Unit) : ValueListener<T> {
        override fun onValue(value: T) {
            lambda.invoke(value)
        }
    }

    protected interface ValueListener<T> {
        fun onValue(value: T)
    }

    protected fun emitAction(action: (T) -> Unit) {
        subject.onNext(LambdaListener(action))
    }

    /**
     * Each call adds its own subscription, which keeps receiving actions until the returned
     * Disposable is disposed.
     */
    fun dispatchValue(value: T): Disposable =
        subject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ValueEmitter(value))

    protected open fun createSubject(): Subject<ValueListener<T>> = PublishSubject.create()
}
