/*
 * Presenter for the liveness screen that listens to face-capture events and closes the screen on
 * several of them. On first view attach it subscribes itself to the capture manager, keeps that
 * subscription as a disposable, and then asks the view to show the capture fragment with the
 * Requests analytics story.
 */
package com.peldavo.app.ui.main.liveness

import android.graphics.Bitmap
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import app.facecapture.FaceCaptureModule
import com.galroro.sdk.facecapture.detector.FaceParams
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.core.analytics.AppAnalyticsUserStory
import app.face.CameraFrameListener
import app.ui.views.AnalyticsView
import app.ui.views.FullView
import face.capture.FaceCapturePresenter
import moxy.InjectViewState

@InjectViewState
class VerifyLivenessActivityPresenter(trackingId: String?) : BaseAppRouterPresenter<FullView, AnalyticsView>(),
    CameraFrameListener {

    /**
     * Both lateinit fields are filled by injectDependencies and must be set before
     * onFirstViewAttach reads them.
     */
    lateinit var faceCaptureManager: FaceCapturePresenter
    lateinit var faceCapture: FaceCaptureModule

    override fun injectDependencies() {
        appComponent.injectVerifyLivenessActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        addDisposable(faceCaptureManager.subscribe(this@VerifyLivenessActivityPresenter))
        viewState.showAnalytics(faceCapture, AnalyticsContext(AppAnalyticsUserStory.Requests))
    }

    override fun onFaceInvalid() {
        super.onFaceInvalid()
    }

    override fun onFaceLost() {
        super.onFaceLost()
    }

    /**
     * A valid face, a capture start or a ready image all end the screen, while invalid, lost and
     * stop events leave it open.
     */
    override fun onFaceValid() {
        viewState.closeScreen()
    }

    override fun onFaceCaptureStart() {
        viewState.closeScreen()
    }

    override fun onFaceCaptureStop() {
    }

    override fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams) {
        viewState.closeScreen()
    }


}
