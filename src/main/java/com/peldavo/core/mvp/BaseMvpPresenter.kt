package com.peldavo.core.mvp

import com.peldavo.core.di.CorePresenter
import reactive.Disposable
import tracking.DisposableTracker
import moxy.MvpView

/**
 * Base presenter that registers disposables through DisposableTracker and reports whether it is
 * retained on detach.
 */
abstract class BaseMvpPresenter<V : MvpView> : CorePresenter<V>() {

    protected fun addToDisposables(disposable: Disposable) {
        DisposableTracker.track(disposable)
    }

    /**
     * Defaults to false; subclasses override this to report that they are kept when the view
     * detaches.
     */
    open fun isRetainedOnDetach() = false

}
