/*
 * A base dialog fragment that handles the screen-view alerts and progress hiding by forwarding
 * each call to its host activity. It answers back presses from its routable presenter. Each
 * forwarded call does nothing when the fragment is detached or when its host is not a
 * BaseCoreActivity.
 */
package app.mvp.router

import app.di2.ScreenView
import app.fragment.BackPressHandler
import com.peldavo.core.di.BaseCoreActivity
import com.peldavo.core.mvp.BaseMvpRoutablePresenter
import moxy.MvpAppCompatDialogFragment
import moxy.MvpView

abstract class BaseRouterDialogFragment<V : MvpView, Router : RouterView> : MvpAppCompatDialogFragment(),
    ScreenView, BackPressHandler {

    override fun showAlertOnActionAppIsInOffline() = runOnActivity { it.showAlertOnActionAppIsInOffline() }
    override fun consumeBackPress(): Boolean {
        getRoutablePresenter()
        // Handled means the routable presenter is retained on detach.
        return getRoutablePresenter().isRetainedOnDetach()
    }
    /**
     * Forwards to the host's showAlertOnActionAppDeduped.
     */
    override fun showAlertOnActionAppDeduped() = runOnActivity { it.showAlertOnActionAppDeduped() }
    override fun hideProgress() = runOnActivity { it.hideProgress() }
    override fun showAlertOnActionAppUpdateRequired() = runOnActivity { it.showAlertOnActionAppUpdateRequired() }

    protected abstract fun getRoutablePresenter(): BaseMvpRoutablePresenter<V, Router>

    // Runs the action only when the host activity is a BaseCoreActivity.
    private fun runOnActivity(action: (BaseCoreActivity) -> Unit) {
        // The activity is null once the fragment is detached. The null-safe chain then skips the
        // action instead of throwing.
        activity?.takeIf { it is BaseCoreActivity }?.let { action(it as BaseCoreActivity) }
    }
}
