/*
 * Handles the tutorial's continue tap by asking the activity router to remove the tutorial and
 * then return the liveness fragment to capture state.
 */
package com.peldavo.app.ui.lanrelio

import app.alerts.RequestView
import app.alerts.ResultView
import com.peldavo.app.ui.BaseAppRoutablePresenter
import moxy.InjectViewState

@InjectViewState
class LanreLioTutorialFragmentPresenter : BaseAppRoutablePresenter<ResultView, RequestView>() {
    override fun injectDependencies() = getAppComponent().injectLanreLioTutorialFragmentPresenter(this)

    /**
     * routerView is looked up by this class; when it is null, the calls in onContinueClick are
     * skipped.
     */
    override fun getRouterClass() = RequestView::class.java

    fun onContinueClick() {
        // showEmpty runs first, so the tutorial is gone before capture starts again.
        routerView?.showEmpty()
        routerView?.showCancel()
    }

}
