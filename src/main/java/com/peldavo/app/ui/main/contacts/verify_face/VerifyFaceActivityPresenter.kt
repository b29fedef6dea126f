/*
 * Listens to face-capture events from the camera and forwards each finished face image for upload
 * as a face-match operation. Injection fills faceCaptureManager and faceCapture, and
 * faceUploadManager is then taken from faceCapture's repository. On first view attach the
 * presenter registers itself as the listener, keeps the returned disposable, and asks the view to
 * show the capture fragment with a Requests analytics context.
 */
package com.peldavo.app.ui.main.contacts.verify_face

import android.graphics.Bitmap
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.facecapture.detector.FaceParams
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.network.requests.FaceUploadOperation
import app.face.CameraFrameListener
import app.facecapture.FaceCaptureModule
import face.capture.FaceCapturePresenter
import face.capture.FaceUploadCoordinator
import javax.inject.Inject
import moxy.InjectViewState
import app.analytics.view.TrackingScreen
import app.analytics.view.TrackingView

@InjectViewState
class VerifyFaceActivityPresenter : BaseAppRouterPresenter<TrackingScreen, TrackingView>(),
    CameraFrameListener {

    @Inject
    lateinit var faceCaptureManager: FaceCapturePresenter
    @Inject
    lateinit var faceCapture: FaceCaptureModule
    /**
     * Not injected; it is assigned in injectDependencies from faceCapture.faceRepository, so
     * reading it before that throws the lateinit access error.
     */
    lateinit var faceUploadManager: FaceUploadCoordinator

    override fun onFaceCaptureStart() {
        viewState.showContent()
    }

    override fun onFaceCaptureStop() {
    }

    override fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams) {
        // The operation is sent as the enum constant's name string, not as the enum itself.
        this.faceUploadManager.submitBitmap(bitmap, FaceUploadOperation.FACE_MATCH.name)
        viewState.showContent()
    }

    override fun onFaceValid() {
        viewState.showContent()
    }

    override fun injectDependencies() {
        appComponent.injectVerifyFaceActivityPresenter(this)
        this.faceUploadManager = this.faceCapture.faceRepository
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        this.addDisposable(this.faceCaptureManager.attachListener(this))
        viewState.showEvent(this.faceCapture, AnalyticsContext(AppAnalyticsUserStory.Requests))
    }

}
