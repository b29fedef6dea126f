/*
 * Base Moxy presenter that adds view attach and detach hooks and collects Rx subscriptions for
 * disposal when the presenter is destroyed. Dependency injection sets the injected fields, which
 * must happen before any of them is read.
 */
package com.peldavo.core.di

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.peldavo.app.data.AppLockStore
import app.core.support.PreferencesStore
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor
import com.peldavo.app.domain.interactors.analytics.AnalyticsUserStoryInteractor
import javax.inject.Inject
import moxy.MvpPresenter
import moxy.MvpView

abstract class CorePresenter<V : MvpView> : MvpPresenter<V>() {

    /**
     * Cleared once in onDestroy; after that, RxJava disposes anything added to it right away.
     */
    private val disposables = CompositeDisposable()

    @Inject lateinit var appLockManager: AppLockStore

    @Inject
    lateinit var analyticsUserStoryInteractor: AnalyticsUserStoryInteractor

    @Inject
    lateinit var analyticsScreenInteractor: AnalyticsScreenInteractor

    @Inject
    lateinit var analyticsCommonInteractor: AnalyticsReporter

    @Inject lateinit var preferences: PreferencesStore

    protected open fun onViewAttached() {}

    protected open fun onViewDetached() {}

    override fun attachView(view: V) {
        super.attachView(view)
        // Runs after super, so the view is already attached when subclasses react.
        onViewAttached()
    }

    override fun detachView(view: V) {
        super.detachView(view)
        // Runs after super has detached the view.
        onViewDetached()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * A null subscription is ignored.
     */
    protected fun addDisposable(disposable: Disposable?) {
        disposable?.let { disposables.add(it) }
    }

    protected fun disposeOnDestroy(disposable: Disposable?) = addDisposable(disposable)

    /** Disposes the subscription now and stops tracking it. */
    protected fun removeDisposable(disposable: Disposable?) {
        disposable?.let { disposables.remove(it) }
    }
}
