/*
 * Presenter for the QR tour screen; its only action sends showContent to the view state when the
 * user continues.
 */
package com.peldavo.app.ui.qrscan

import com.peldavo.app.ui.BaseAppRouterPresenter
import app.mvp.router.RouterView
import moxy.InjectViewState
import app.feed.views.SimpleFeedView

@InjectViewState
class BarcodeCaptureTourActivityPresenter
    : BaseAppRouterPresenter<SimpleFeedView, RouterView>() {
    override fun injectDependencies() {
        appComponent.injectBarcodeCaptureTourActivityPresenter(this)
    }

    fun closeTour() {
        viewState.showContent()
    }
}
