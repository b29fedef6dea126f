/*
 * Drives the backup-restore activity: it chooses the first screen and then reacts to face-capture
 * and tour events by calling the activity's router methods. On first attach, an active restore
 * goes to the progress screen when a PIN app lock is enabled, or to app lock setup otherwise. With
 * no active restore, it shows face capture if a face was captured before, or the tour choice if
 * not, and only then subscribes to both event sources. A captured face image is recorded in the
 * persistent history and analytics and passed on to the progress screen. logout schedules an app
 * restart to end the restore.
 */
package com.peldavo.app.ui.backup.restore

import android.graphics.Bitmap
import app.capture.ui.CaptureRepository
import app.capture.ui.CaptureScreen
import app.capture.ui.ResultView
import app.face.CameraFrameListener
import face.capture.FaceCapturePresenter
import face.capture.FaceUploadCoordinator
import app.events.ActionDispatcher
import app.events.ActionListener
import app.facecapture.FaceCaptureModule
import app.facecapture4.FaceCaptureStatus
import schedulers.SchedulerProvider
import app.belriza.routeChoice
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.facecapture.detector.FaceParams
import com.peldavo.app.data.AuthManager
import com.peldavo.app.domain.interactors.analytics.BackupFaceAnalyticsInteractor
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.app.ui.applock.AppLockMethod
import com.peldavo.core.analytics.AppAnalyticsUserStory
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class BackupRestoreProgressActivityPresenter : BaseAppRouterPresenter<CaptureScreen, ResultView>(),
    CameraFrameListener, ActionListener {
    @Inject
    lateinit var restoreBackupManager: CaptureRepository

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var faceCaptureTourManager: ActionDispatcher

    @Inject
    lateinit var faceCaptureManager: FaceCapturePresenter

    @Inject
    lateinit var analyticsFaceBackupInteractor: BackupFaceAnalyticsInteractor

    @Inject
    lateinit var faceCapturePersistentHistory: FaceCaptureStatus

    @Inject
    lateinit var faceCapture: FaceCaptureModule

    /**
     * Set in injectDependencies from the injected face-capture module, not by the injector itself.
     */
    lateinit var uploadCoordinator: FaceUploadCoordinator

    /**
     * appLockManager comes from the base presenter; a PIN lock means app lock setup can be
     * skipped.
     */
    private val isPinAppLock get() = appLockManager.isMethodEnabled(AppLockMethod.PIN)

    override fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams) {
        // Marking the capture makes a later first attach go straight to face capture instead of
        // the tour choice.
        faceCapturePersistentHistory.markFaceCaptured()
        analyticsFaceBackupInteractor.stopCapturing(faceParams.faceEngine)
        // Clears the back stack and shows the progress fragment with this bitmap.
        router.showPhoto(bitmap)
    }

    /**
     * In this activity navigateBackOrFinish may open the stop-restore dialog on the root screen.
     */
    override fun onFaceCaptureStart() {
        analyticsFaceBackupInteractor.reset()
        // Pops the current screen, or opens the stop-restore dialog if the activity is already at
        // its root.
        router.navigateBackOrFinish()
    }

    override fun onFaceCaptureStop() {
        analyticsFaceBackupInteractor.markFaceAppeared()
    }

    override fun onFaceValid() {
        analyticsFaceBackupInteractor.reset()
        router.navigateBackOrFinish()
    }

    override fun onFaceLost() {
        analyticsFaceBackupInteractor.startCapturing()
    }

    override fun onFaceInvalid() {
        super.onFaceInvalid()
    }

    override fun onPrimaryAction() {
        // The analytics context tags face-capture events with the restore-backup user story.
        router.showResult(faceCapture, AnalyticsContext(AppAnalyticsUserStory.RESTORE_BACKUP))
    }

    override fun onSecondaryAction() {
        router.navigateBackOrFinish()
    }

    override fun onCancelAction() {
    }

    override fun injectDependencies() {
        // Must run before uploadCoordinator is read, since faceCapture is uninitialised until
        // injection.
        appComponent.injectBackupRestoreProgressActivityPresenter(this)
        uploadCoordinator = faceCapture.faceRepository
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // While a restore is running, face capture is skipped and the presenter does not subscribe
        // to any events.
        if (restoreBackupManager.isActive()) {
            when {
                isPinAppLock -> router.showGuide()
                else -> router.showPreview()
            }
        } else {
            when {
                faceCapturePersistentHistory.isFaceCaptured -> {
                    router.showResult(
                        faceCapture,
                        AnalyticsContext(AppAnalyticsUserStory.RESTORE_BACKUP)
                    )
                }
                else -> router.routeChoice(
                    isAccepted = false,
                    animated = true
                )
            }
            // Both subscriptions go to the base presenter's disposables, so their lifetime follows
            // this presenter.
            addDisposable(faceCaptureTourManager.subscribe(this))

            addDisposable(faceCaptureManager.subscribe(this))
        }

    }

    fun logout() {
        // The subscription is not kept; only the main-thread delivery of the restart is arranged.
        authManager.scheduleRestart().observeOn(SchedulerProvider.mainThread()).subscribe()
    }

}
