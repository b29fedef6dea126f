/*
 * Moxy presenter base that adds attach and detach hooks and collects Rx subscriptions for disposal
 * in onDestroy.
 */
package com.galroro.baseui

import androidx.annotation.CallSuper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView

abstract class BaseMvpPresenter<V : MvpView> : MvpPresenter<V>(), BackHandler {

    /////////////////////////////////////////////////////////////////////////
    // Overridable parts
    /////////////////////////////////////////////////////////////////////////

    protected open fun onViewAttached() { }

    protected open fun onViewDetached() { }

    protected open fun isScreenTrackingEnabled(): Boolean {
        return true
    }

    protected open fun onFirstAttach() { }

    private val disposables = CompositeDisposable()

    protected fun addDisposable(disposable: Disposable?) {
        // Null is ignored; after onDestroy, a CompositeDisposable disposes newly added items at
        // once.
        if (disposable != null) disposables.add(disposable)
    }

    @CallSuper
    final override fun attachView(view: V) {
        super.attachView(view)
        onViewAttached()
    }

    @CallSuper
    final override fun detachView(view: V) {
        // The hook runs before super.detachView, while the view is still attached.
        onViewDetached()
        super.detachView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * The default leaves the back press to the next handler.
     */
    override fun handleBackPress(): Boolean = false

}
