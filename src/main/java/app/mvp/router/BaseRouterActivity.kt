package app.mvp.router

import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.MvpView

abstract class BaseRouterActivity<V, R : RouterView> : BaseCoreActivity() where V : RouterView, V : MvpView {

    override fun onBackPressed() {
        val presenter = getRouterPresenter()
        // The default back action runs only without a presenter or when the presenter does not
        // consume the press.
        if (presenter == null || !presenter.onBackPressed()) {
            super.onBackPressed()
        }
    }

    protected abstract fun getRouterPresenter(): BaseMvpRouterPresenter<V, R>?
}
