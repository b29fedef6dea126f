package com.peldavo.app.ui

import app.core.support.PreferencesStore
import app.di.AppComponent
import app.mvp.router.RouterView
import com.peldavo.app.YourIdApplication
import com.peldavo.core.mvp.BaseMvpRoutablePresenter
import moxy.MvpView

abstract class BaseAppRoutablePresenter<V : MvpView, R: RouterView> : BaseMvpRoutablePresenter<V, R>() {

    /**
     * Fetched from the application on every access; nothing is cached in the presenter.
     */
    @get:JvmName("appComponentValue")
    protected val appComponent: AppComponent
        get() = YourIdApplication.getComponentInstance()

    /** The same component under the getter name some presenters call. */
    protected fun getAppComponent(): AppComponent = appComponent

    /** The same component under the names some presenters use. */
    protected val component: AppComponent
        get() = appComponent

    protected fun component(): AppComponent = appComponent

    /** The preferences under the call form some presenters use. */
    protected fun preferences(): PreferencesStore = preferences
}
