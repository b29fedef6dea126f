/*
 * Coordinates the avatar change flow by listening to face capture events and to tour actions. On
 * first attach it decides whether to show the tour choice or go straight to capture. When an image
 * is ready it either routes to the review screen or uploads at once and closes. Analytics calls
 * mark each capture phase. The persistent capture status decides the starting screen and is set
 * once an image arrives.
 */
package com.peldavo.app.ui.main.profile.avatar

import android.graphics.Bitmap
import app.events.ActionDispatcher
import app.events.ActionListener
import app.face.CameraFrameListener
import app.facecapture.FaceCaptureModule
import app.facecapture3.FaceCaptureView
import app.facecapture3.BelriZaView
import app.facecapture4.FaceCaptureStatus
import app.belriza.routeChoice
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.facecapture.detector.FaceParams
import com.peldavo.app.domain.interactors.analytics.AvatarFaceAnalyticsInteractor
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.core.analytics.AppAnalyticsUserStory
import face.capture.FaceCapturePresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class ChangeAvatarActivityPresenter(private val showConfirmScreen: Boolean) : BaseAppRouterPresenter<BelriZaView, FaceCaptureView>(), CameraFrameListener, ActionListener {

    @Inject
    lateinit var faceCaptureTourManager: ActionDispatcher

    @Inject
    lateinit var faceCaptureManager: FaceCapturePresenter

    @Inject
    lateinit var avatarManager: AvatarManager

    @Inject
    lateinit var analyticsFaceAvatarInteractor: AvatarFaceAnalyticsInteractor

    @Inject
    lateinit var faceCapturePersistentHistory: FaceCaptureStatus

    @Inject
    lateinit var faceCapture: FaceCaptureModule

    init {
        // Subscribes as soon as the presenter is built, before any view attaches; the returned
        // disposable goes to addDisposable for the base presenter to manage.
        addDisposable(faceCaptureManager.subscribe(this))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Tour action callbacks (primary, secondary, cancel) can only start arriving from here.
        addDisposable(faceCaptureTourManager.subscribe(this))

        avatarManager.cancelNotification()

        // A user who never captured a face sees the tour choice; otherwise capture opens directly.
        // The flag passed in that branch is false because isFaceCaptured is true there.
        if (!faceCapturePersistentHistory.isFaceCaptured) {
            router.routeChoice(true, true)
        } else
            openFaceCapture(!faceCapturePersistentHistory.isFaceCaptured)
    }

    private fun openFaceCapture(isResetConflict: Boolean) {
        router.showWithContext(faceCapture, AnalyticsContext(AppAnalyticsUserStory.Profile, null), isResetConflict)
    }

    override fun inject() {
        appComponent.injectChangeAvatarActivityPresenter(this)
    }

    override fun onFaceCaptureStart() {
        analyticsFaceAvatarInteractor.reset()
        router.close()
    }

    override fun onFaceCaptureStop() {
        analyticsFaceAvatarInteractor.markFaceAppeared()
    }

    override fun onFaceValid() {
        analyticsFaceAvatarInteractor.reset()
        router.close()
    }

    override fun onFaceInvalid() {
        super.onFaceInvalid()
    }

    override fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams) {
        // Marked before routing, so onFirstViewAttach in a later presenter skips the tour.
        faceCapturePersistentHistory.markFaceCaptured()
        analyticsFaceAvatarInteractor.stopCapturing(faceParams.faceEngine)

        // The review path leaves the upload to AvatarCaptureResultPresenter.confirmAndClose; the
        // direct path uploads here.
        if (showConfirmScreen)
            router.showFaceCaptureResult(bitmap, faceParams)
        else {
            avatarManager.uploadBitmap(bitmap)
            router?.close()
        }
    }

    override fun onFaceLost() {
        analyticsFaceAvatarInteractor.startCapturing()
    }

    override fun onPrimaryAction() {
        // The tour's primary action always opens capture with the reset flag set to true.
        openFaceCapture(true)
    }

    /**
     * Secondary and cancel actions do the same thing: reset analytics and close.
     */
    override fun onSecondaryAction() {
        analyticsFaceAvatarInteractor.reset()
        router.close()
    }

    override fun onCancelAction() {
        analyticsFaceAvatarInteractor.reset()
        router.close()
    }
}
