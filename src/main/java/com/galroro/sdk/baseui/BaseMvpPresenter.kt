/*
 * Base Moxy presenter that adds attach and detach hooks, collects Rx subscriptions for disposal on
 * destroy, and declines back presses by default.
 */
package com.galroro.sdk.baseui

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView
import app.fragment.BackPressHandler

abstract class BaseMvpPresenter<V : MvpView> : MvpPresenter<V>(), BackPressHandler {

    @JvmField
    val disposables = CompositeDisposable()

    open fun onViewAttached() {}
    open fun onViewDetached() {}
    open fun onFirstAttach() {}

    /**
     * onViewAttached runs after the view is registered and onViewDetached before it is removed, so
     * both hooks see the view attached.
     */
    final override fun attachView(view: V) {
        super.attachView(view)
        onViewAttached()
    }

    final override fun detachView(view: V) {
        onViewDetached()
        super.detachView(view)
    }

    open fun shouldTrackScreen() = true

    /**
     * Null disposables are ignored; after onDestroy, CompositeDisposable disposes anything added
     * at once.
     */
    fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun consumeBackPress(): Boolean {
        return false
    }
}
