/*
 * Base dialog fragment that passes app-status alerts on to its host activity and leaves back
 * presses to a presenter supplied by the subclass. Each alert goes through withCoreActivity, so
 * when the fragment is detached or hosted by a different activity the alert is dropped.
 */
package com.peldavo.core.mvp

import com.galroro.baseui.BackHandler
import com.peldavo.core.di.AppStatusCallback
import com.peldavo.core.di.BaseCoreActivity
import moxy.MvpAppCompatDialogFragment
import moxy.MvpView

abstract class BaseMvpDialogFragment<V : MvpView, Router : MvpRouter> : MvpAppCompatDialogFragment(),
    AppStatusCallback,
    BackHandler {

    /**
     * Runs block only when activity is non-null and is a BaseCoreActivity, and does nothing
     * otherwise.
     */
    private fun withCoreActivity(block: (BaseCoreActivity) -> Unit) {
        val coreActivity = activity
        if (coreActivity != null && coreActivity is BaseCoreActivity) {
            block(coreActivity)
        }
    }

    override fun showAppUpdateRequiredAlert() {
        withCoreActivity {
            it.showUpdateRequiredAlert()
        }
    }

    protected abstract fun getPresenter(): BaseMvpRoutablePresenter<V, Router>

    /**
     * Returns the presenter's result unchanged, so the presenter decides whether the back press is
     * consumed.
     */
    override fun onBackPressed(): Boolean {
        getPresenter()
        return getPresenter().onBackPressed()
    }

    override fun showAppDedupedAlert() {
        withCoreActivity {
            it.showDedupedAlert()
        }
    }

    override fun showAppDeactivatedAlert() {
        withCoreActivity {
            it.showDeactivatedAlert()
        }
    }

    override fun showAppOfflineAlert() {
        withCoreActivity {
            it.showOfflineAlert()
        }
    }

    private var viewCache: HashMap<Any, Any>? = null
    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The view cache is cleared after the superclass has torn down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
