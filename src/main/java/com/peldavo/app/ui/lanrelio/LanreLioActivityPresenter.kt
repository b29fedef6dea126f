/*
 * Sets the order of calls at screen start and after recording. On first attach it adds the
 * liveness screen, then the tutorial, then shows the toolbar. A saved video leads to the accept
 * screen, and then the toolbar is hidden.
 */
package com.peldavo.app.ui.lanrelio

import app.alerts.RequestFormView
import app.alerts.RequestView
import com.peldavo.app.ui.BaseAppRouterPresenter
import java.io.File
import moxy.InjectViewState

@InjectViewState
class LanreLioActivityPresenter : BaseAppRouterPresenter<RequestFormView, RequestView>() {
    override fun injectDependencies() = getAppComponent().injectLanreLioActivityPresenter(this)

    fun onVideoReady(file: File) {
        // The accept fragment is shown first, and only then is the toolbar removed.
        viewState.showAttachment(file)
        viewState.setLoading(false)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        routerView.navigateToVideoRecord() // add FaceWithDocLivenessFragment if absent
        routerView.showSuccess() // add tutorial
        viewState.setLoading(true)
    }
}
