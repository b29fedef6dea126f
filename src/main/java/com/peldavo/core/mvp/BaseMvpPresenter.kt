package com.peldavo.core.mvp

import com.peldavo.core.di.CorePresenter
import io.reactivex.disposables.Disposable
import moxy.MvpView

/**
 * Base presenter that registers disposables with the presenter's own disposables (disposed in
 * onDestroy) and reports whether it is retained on detach.
 */
abstract class BaseMvpPresenter<V : MvpView> : CorePresenter<V>() {

    protected fun addToDisposables(disposable: Disposable) {
        addDisposable(disposable)
    }

    /**
     * Defaults to false; subclasses override this to report that they are kept when the view
     * detaches.
     */
    open fun isRetainedOnDetach() = false

    /** Back handling of the screen: true when the presenter consumed it; by default it does not. */
    open fun onBackPressed(): Boolean = false

}
