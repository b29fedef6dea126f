package com.peldavo.core.mvp

import app.core.support.PreferencesStore
import app.mvp.router.RouterRegistry
import app.mvp.router.RouterView
import com.peldavo.app.data.AppLockStore
import javax.inject.Inject
import moxy.MvpView

/**
 * Presenter of a part of a screen (fragment, dialog) that navigates through the router of its
 * host screen: `router` is the view state of the latest BaseMvpRouterPresenter in the
 * RouterRegistry whose view implements the router class, or null when there is none.
 * Dependencies are injected when the presenter is built.
 */
abstract class BaseMvpRoutablePresenter<V : MvpView, R : RouterView> : BaseMvpPresenter<V>() {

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

    /** The router type this presenter navigates with. */
    protected open fun getRouterClass(): Class<R>? = routerClass()

    /** The same hook under the name some presenters use. */
    protected open fun routerClass(): Class<R>? = getViewClass()

    /** The same hook under the name other presenters use. */
    protected open fun getViewClass(): Class<R>? = null

    protected val router: R?
        get() {
            val type = getRouterClass() ?: return null
            return if (::routerRegistry.isInitialized) routerRegistry.findRouter(type) else null
        }

    /** The router under the names some presenters use. */
    protected val routerView: R?
        get() = router

    /** The router under the call some presenters use. */
    protected fun router(): R? = router

    protected fun actionView(): R? = router

    protected fun getAttachedView(): R? = router

    protected val prefs: PreferencesStore
        get() = preferences

    protected val appLock: AppLockStore
        get() = appLockManager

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

    /** By default back presses are not blocked. */
    open fun consumeBackPress(): Boolean = false
}
