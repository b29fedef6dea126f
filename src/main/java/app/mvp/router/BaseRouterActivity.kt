/*
 * A base activity that passes lifecycle and back-press events to a router presenter, which the
 * subclass may supply or leave null. The start and restart events reach the presenter only after
 * the superclass callback has run.
 */
package app.mvp.router

import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.MvpView

abstract class BaseRouterActivity<V, R : RouterView> : BaseCoreActivity() where V : RouterView, V : MvpView {

    override fun onBackPressed() {
        val presenter = getRouterPresenter()
        // A presenter that handles the press itself ends it here.
        if (presenter != null && presenter.onBackPressed()) return
        // When the presenter is retained on detach, the press is consumed with no further action.
        // With no presenter, the default back behaviour runs.
        if (presenter == null || !presenter.isRetainedOnDetach()) {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        getRouterPresenter()?.onStart()
    }

    override fun onRestart() {
        super.onRestart()
        getRouterPresenter()?.onRestart()
    }

    protected abstract fun getRouterPresenter(): BaseMvpRouterPresenter<V, R>?
}
