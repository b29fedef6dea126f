/*
 * Supplies Moxy with the view state for DocumentCaptureActivityPresenter, creating a new
 * DocumentCaptureViewState3 on every getViewState call.
 */
package com.galroro.sdk.mirelia.ui

import app.mirelia.ui.DocumentCaptureViewState3
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `DocumentCaptureActivityPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentCaptureViewState3()
    }
}
