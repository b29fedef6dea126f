package com.peldavo.core.mvp

import app.core.support.PreferencesStore
import app.mvp.router.RouterRegistry
import app.mvp.router.RouterView
import com.peldavo.app.data.AppLockStore
import javax.inject.Inject
import moxy.MvpView

/**
 * Presenter of a screen that routes: its view contract is also its router contract, so `router` is
 * the view state. While it lives it is listed in the RouterRegistry, where the presenters of the
 * screen's fragments (BaseMvpRoutablePresenter) find it. Dependencies are injected when the
 * presenter is built, before the view attaches.
 */
abstract class BaseMvpRouterPresenter<V, R : RouterView> : BaseMvpPresenter<V>() where V : MvpView, V : RouterView {

    @Inject
    lateinit var routerRegistry: RouterRegistry

    init {
        injectDependencies()
        inject()
    }

    /** Subclasses inject themselves through the app component here. */
    protected open fun injectDependencies() {}

    /** The same hook under the name some presenters use. */
    protected open fun inject() {}

    @Suppress("UNCHECKED_CAST")
    protected val router: R
        get() = viewState as R

    /** The router under the names some presenters use. */
    protected val routerView: R
        get() = router

    protected val routerActions: R
        get() = router

    protected fun actionView(): R = router

    protected val prefs: PreferencesStore
        get() = preferences

    protected val appLock: AppLockStore
        get() = appLockManager

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (::routerRegistry.isInitialized) routerRegistry.addPresenter(this)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        onAttach()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        onDetach()
    }

    /** Runs after each attach of a view. */
    open fun onAttach() {}

    /** Runs after each detach of a view. */
    open fun onDetach() {}

    /** Runs when the host screen starts (BaseRouterActivity.onStart). */
    open fun onStart() {}

    /** Runs when the host screen restarts after being stopped (BaseRouterActivity.onRestart). */
    open fun onRestart() {}

    open fun consumeBackPress(): Boolean = true

    /** A back press on the host screen (BaseRouterActivity.onBackPressed); true when handled here. */
    override fun onBackPressed(): Boolean = false

    override fun onDestroy() {
        if (::routerRegistry.isInitialized) routerRegistry.removePresenter(this)
        super.onDestroy()
    }
}
