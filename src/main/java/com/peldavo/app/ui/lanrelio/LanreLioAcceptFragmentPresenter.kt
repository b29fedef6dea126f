/*
 * Handles the user's choice on the video accept screen. acceptVideo registers a LanreLioListener
 * on the SDK's apiClient and keeps the subscription with addDisposable, then starts the upload of
 * the video file. Of the listener callbacks, only notifyReset acts, by showing content.
 * retryCapture asks the view to go back, where the fragment deletes the file.
 */
package com.peldavo.app.ui.lanrelio

import app.alerts.RequestView
import app.alerts.StepView
import app.sdk.FolioSdk
import com.peldavo.app.ui.BaseAppRoutablePresenter
import java.io.File
import moxy.InjectViewState
import lanrelio.LanreLioListener

@InjectViewState
class LanreLioAcceptFragmentPresenter(
    private val videoFile: File
) : BaseAppRoutablePresenter<StepView, RequestView>() {

    /**
     * This is lateinit and is expected to be filled during dependency injection. Reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var lanreLioCapture: FolioSdk

    override fun getRouterClass(): Class<RequestView> = RequestView::class.java

    override fun injectDependencies() {
        appComponent.injectLanreLioAcceptFragmentPresenter(this)
    }

    fun acceptVideo() {
        // The listener is registered before uploadFile so that callbacks raised by the upload can
        // reach it. Each call to acceptVideo adds one more subscription.
        lanreLioCapture.apiClient.run {
            addDisposable(
                    subscribe(object : LanreLioListener {
                        override fun notifyReset() {
                            viewState.showContent()
                        }

                        override fun notifyTrackingStarted(trackingId: String) {

                        }

                        override fun notifyTrackingId(trackingId: String) {

                        }

                        override fun notifyTrackingError(trackingId: String, throwable: Throwable, retryCallback: () -> Unit) {

                        }

                        override fun notifyError(throwable: Throwable, retryCallback: () -> Unit) {

                        }

                        override fun notifyCancel() {

                        }

                    })
            )
        }
        lanreLioCapture.uploadFile(videoFile)
    }

    fun retryCapture() {
        viewState.goBack()
    }
}
