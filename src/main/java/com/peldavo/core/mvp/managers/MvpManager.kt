/*
 * Subclasses wrap listener calls as executors and push them into one shared subject, and every
 * subscriber runs each executor against its own listener. With the default PublishSubject, calls
 * posted while nobody is subscribed are lost.
 */
package com.peldavo.core.mvp.managers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

abstract class MvpManager<T> {
    interface Executor<in T> {
        fun execute(reference: T)
    }

    class LambdaExecutor<T>(private val lambda: (T) -> Unit) : Executor<T> {
        override fun execute(reference: T) {
            lambda(reference)
        }
    }

    /**
     * Created on first use through createSubject, so a subclass override decides which kind of
     * subject all posts and subscriptions share.
     */
    private val subject: Subject<Executor<T>> by lazy(::createSubject)

    protected open fun createSubject(): Subject<Executor<T>> {
        return PublishSubject.create<Executor<T>>()
    }

    protected fun dispatch(executor: Executor<T>) {
        subject.onNext(executor)
    }

    protected fun postAction(lambda: (T) -> Unit) {
        subject.onNext(LambdaExecutor<T>(lambda))
    }

    fun subscribe(reference: T): Disposable {
        // Executors run on the thread that posted them; dispose the result to detach this
        // listener.
        return subject.subscribe { executor ->
            executor.execute(reference)
        }
    }

    // Posted executors are delivered to the listener on the Android main thread.
    fun subscribeOnMainThread(reference: T): Disposable {
        return subject.observeOn(AndroidSchedulers.mainThread()).subscribe { executor ->
            executor.execute(reference)
        }
    }
}
