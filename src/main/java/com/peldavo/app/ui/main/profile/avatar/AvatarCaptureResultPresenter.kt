/*
 * Drives the photo review step. It holds the captured bitmap and the optional face parameters,
 * shows them when the first view attaches and records a review event. On confirm it uploads the
 * bitmap and closes through the router; on retake it routes back to face capture. Its dependencies
 * are filled by inject through the app component.
 */
package com.peldavo.app.ui.main.profile.avatar

import android.graphics.Bitmap
import app.facecapture.FaceCaptureModule
import app.facecapture3.FaceCaptureResultView
import app.facecapture3.FaceCaptureView
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.facecapture.detector.FaceParams
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.analytics.AppAnalyticsUserStory
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class AvatarCaptureResultPresenter(private val faceParams: FaceParams?) : BaseAppRoutablePresenter<FaceCaptureResultView, FaceCaptureView>() {

    @Inject
    lateinit var avatarManager: AvatarManager
    @Inject
    lateinit var analyticsFaceAvatarInteractor: AvatarFaceAnalyticsInteractor
    @Inject
    lateinit var faceCapture: FaceCaptureModule
    @Inject
    lateinit var buildInfo: BuildInfo

    /**
     * Set by the fragment. If no bitmap was handed over it stays null: no image is shown and
     * confirmAndClose passes null to uploadBitmap.
     */
    private var capturedBitmap: Bitmap? = null

    fun setCapturedBitmap(capturedBitmap: Bitmap?) {
        this.capturedBitmap = capturedBitmap
    }

    override fun inject() {
        appComponent.injectAvatarCaptureResultPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        capturedBitmap?.let { viewState.showFaceImage(it) }
        analyticsFaceAvatarInteractor.recordReview()
        // Face parameters are shown only on dev builds, and only when the fragment's arguments
        // carried them.
        if (buildInfo.isDev && faceParams != null) {
            viewState.showFaceParams(faceParams)
        }
    }

    override fun getRouterClass(): Class<FaceCaptureView> {
        return FaceCaptureView::class.java
    }

    fun confirmAndClose() {
        avatarManager.uploadBitmap(capturedBitmap)
        // router is nullable here, so without a router the upload still runs but nothing closes.
        router?.close()
    }

    fun retakePhoto() {
        // The true flag is passed on as the router's fromDecline argument.
        router?.showWithContext(faceCapture, AnalyticsContext(AppAnalyticsUserStory.Profile, null), true)
    }
}
