package app.di

import app.di2.CaptureView
import app.mvp.router.BaseRoutableFragment
import app.mvp.router.RouterView
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.mvp.BaseMvpRoutablePresenter

abstract class BaseMvpFragment<V : CaptureView, Router : RouterView> : BaseRoutableFragment<V, Router>() {
    /**
     * Every call delegates to createAppPresenter, so the subclass decides whether a new presenter
     * is built.
     */
    override fun getPresenter(): BaseMvpRoutablePresenter<V, Router> {
        return createAppPresenter()
    }

    /**
     * Returns the application-wide component, not a fragment-scoped one.
     */
    fun getAppComponent(): AppComponent {
        return YourIdApplication.component
    }

    /** The same component under the property name some screens use. */
    @get:JvmName("appComponentValue")
    val appComponent: AppComponent
        get() = getAppComponent()

    abstract fun createAppPresenter(): BaseAppRoutablePresenter<V, Router>

    /** Leaves this screen the way a back press does. */
    open fun goBack() {
        activity?.onBackPressed()
    }
}
