/*
 * Runs the face unlock flow. On first attach it subscribes to tour, capture and processing events.
 * It then either sends the router to a choice screen, when no face was captured before, or opens
 * the capture screen. A captured image is uploaded, and the returned tracking id drives the next
 * steps: loading storage settings, checking the face secret against the lock screen state, and
 * fetching the profile, after which the lock methods are set and the user goes to the welcome
 * screen. The upload or check in flight is held in verification, and every subscription is also
 * passed to addDisposable. Failures are split by exception type into retry dialogs, a code error,
 * or a count-limited message.
 */
package com.peldavo.app.ui.applock

import android.graphics.Bitmap
import android.util.Pair
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import com.galroro.sdk.facecapture.detector.FaceParams
import com.galroro.sdk.facecapture.manager.FaceErrorException
import com.galroro.sdk.facecapture.manager.WrongCaptureIdException
import com.galroro.sdk.http.appstatus.SessionDeactivatedException
import com.calrilin.R
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.AuthManager
import com.peldavo.app.domain.interactors.analytics.LockScreenFaceAnalyticsInteractor
import com.peldavo.app.domain.interactors.analytics.LockScreenLivenessAnalyticsInteractor
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.app.ui.main.rating.RatingTrigger
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.common.model.FaceAccessResponseBean
import com.peldavo.core.common.model.Profile
import com.peldavo.core.network.requests.FaceUploadOperation
import app.face.CameraFrameListener
import app.face.FaceCaptureListener
import app.facecapture.FaceCaptureModule
import app.facecapture4.FaceCaptureStatus
import app.logging.RegistrationRepository
import app.events.ActionDispatcher
import app.events.ActionListener
import app.face.capture.FaceErrorMessages
import app.belriza.ChoiceResultView
import app.belriza.routeChoice
import face.capture.FaceCapturePresenter
import face.capture.FaceProcessingPresenter
import face.capture.FaceUploadCoordinator
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class FaceLockActivityPresenter : BaseAppRouterPresenter<AppLockStateView, AppLockOneTimeView>(),
    FaceCaptureListener, CameraFrameListener, ActionListener {

    /**
     * Fills faceCapture by injection first and only then reads its repository, so
     * faceUploadManager is unusable until this has run.
     */
    override fun injectDependencies() {
        appComponent.injectFaceLockActivityPresenter(this)
        faceUploadManager = faceCapture.faceRepository
    }

    @Inject
    lateinit var faceCaptureTourManager: ActionDispatcher

    @Inject
    lateinit var faceCaptureManager: FaceCapturePresenter

    @Inject
    lateinit var faceProcessingManager: FaceProcessingPresenter

    @Inject
    lateinit var faceCapturePersistentHistory: FaceCaptureStatus

    @Inject
    lateinit var coreApiManager: RegistrationRepository

    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var analyticsFaceLockScreenInteractor: LockScreenFaceAnalyticsInteractor

    @Inject
    lateinit var analyticsLivenessLockScreenInteractor: LockScreenLivenessAnalyticsInteractor

    @Inject
    lateinit var appLockStore: AuthManager

    @Inject
    lateinit var faceCapture: FaceCaptureModule

    @Inject
    lateinit var ratingTrigger: RatingTrigger

    /**
     * Not injected; it is set from faceCapture in injectDependencies.
     */
    lateinit var faceUploadManager: FaceUploadCoordinator

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        analyticsUserStoryInteractor.pushUserStory(AppAnalyticsUserStory.ForgotPIN)
        // Each subscription goes through addDisposable so it is tied to the presenter's lifetime.
        addDisposable(faceCaptureTourManager.subscribe(this))
        addDisposable(faceCaptureManager.observe(this))
        addDisposable(faceProcessingManager.observe(this))

        // The cast throws ClassCastException if the router is not a ChoiceResultView. In the else
        // branch isFaceCaptured is true, so startFaceCapture receives false.
        if (!faceCapturePersistentHistory.isFaceCaptured) {
            (router as ChoiceResultView).routeChoice(false, false)
        } else {
            startFaceCapture(!faceCapturePersistentHistory.isFaceCaptured)
        }
    }

    /** The upload or face check in flight, which abortVerifying stops. */
    private var verification: Disposable? = null

    /** Stops the verification in flight, so it can no longer unlock, and goes back to the capture. */
    fun abortVerifying() {
        verification?.dispose()
        restartFaceCapture()
    }

    /**
     * Passes true only while no face has been captured; after markFaceCaptured runs in
     * onFaceImageReady this passes false.
     */
    fun restartFaceCapture() {
        startFaceCapture(!faceCapturePersistentHistory.isFaceCaptured)
    }

    /**
     * Asks for the biometric path whatever the capture history says.
     */
    override fun onPrimaryAction() {
        startFaceCapture(true)
    }

    override fun onSecondaryAction() {
        router.navigateBackOrFinish()
    }

    override fun onCancelAction() {
        router.navigateBackOrFinish()
    }

    /**
     * Every capture start goes through here with a LockScreen analytics context.
     */
    private fun startFaceCapture(showBiometricIfCaptured: Boolean) {
        router.openAppLockSetup(
            faceCapture,
            AnalyticsContext(AppAnalyticsUserStory.LockScreen),
            showBiometricIfCaptured
        )
    }

    override fun onFaceCaptureStart() {
        analyticsFaceLockScreenInteractor.reset()
        router.navigateBackOrFinish()
    }

    override fun onFaceValid() {
        analyticsFaceLockScreenInteractor.reset()
        router.showBiometricPrompt()
    }

    override fun onFaceInvalid() {
    }

    /**
     * The face is marked as captured before anything else, so a later restart passes false. The
     * wait screen appears before the upload starts, and the new disposable replaces verification
     * so abortVerifying cancels this upload.
     */
    override fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams) {
        faceCapturePersistentHistory.markFaceCaptured()
        analyticsFaceLockScreenInteractor.stopCapturing(faceParams.faceEngine)
        router.showWaitFragment()
        addDisposable(subscribeToVerification(faceUploadManager.uploadBitmap(bitmap, FaceUploadOperation.FACE_UNLOCK.name)).also { verification = it })
    }

    override fun onFaceCaptureStop() {
        analyticsFaceLockScreenInteractor.markFaceAppeared()
    }

    override fun onCaptureStarted() {}
    override fun onImageCaptured(bytes: ByteArray) {}

    override fun onResult(trackingId: String) {
        analyticsFaceLockScreenInteractor.recordUpload()
    }

    override fun onWarning(trackingId: String) {}

    override fun onFaceLost() {
        analyticsFaceLockScreenInteractor.startCapturing()
    }

    override fun onCaptureCancelled() {
        ratingTrigger.notifyFaceError()
    }

    /**
     * Only handleFaceError increments this, and nothing here resets it, so it counts across every
     * attempt on this presenter.
     */
    private var failedAttempts = 0

    override fun onError(trackingId: String, faceErrorException: FaceErrorException) {
        ratingTrigger.notifyFaceError()
    }

    private fun handleFaceError(exception: FaceErrorException) {
        // Retry is offered only for the first two failures
        val canRetry = ++failedAttempts < 3
        viewState.showMessage(
            FaceErrorMessages.getErrorTitle(exception.error),
            canRetry
        )
    }
    /**
     * The upload runs on the io scheduler and results arrive on the main thread, where both
     * callbacks touch the router and view.
     */
    private fun subscribeToVerification(single: Single<String>): Disposable {
        return single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trackingId ->
                requestFaceVerification(trackingId)
            }, { error ->
                onCaptureError(error)
            })
    }

    /**
     * A failure at any step skips the rest of the chain and lands in onFaceVerificationError. The
     * disposable replaces verification, so abortVerifying also stops this stage.
     */
    private fun requestFaceVerification(trackingId: String) {
        analyticsFaceLockScreenInteractor.clear()
        analyticsLivenessLockScreenInteractor.complete()
        addDisposable(
            coreApiManager.loadStorageSettings(trackingId)
                .flatMapCompletable { pair -> checkFaceAccessResponse(pair) }
                .andThen(this.dataRepository.getProfile())
                .subscribe({ profile -> onFaceVerified(profile) }, { error ->
                onFaceVerificationError(trackingId, error)
            }).also { verification = it }
        )
    }

    /**
     * Requires the pair's second element to be a FaceAccessResponseBean. A wrong type throws
     * ClassCastException and a null faceSecretKey throws NullPointerException; both are thrown
     * inside flatMapCompletable and so reach the chain as errors. A mismatched secret is reported
     * as an IOCryptoException.
     */
    private fun checkFaceAccessResponse(pair: Pair<*, *>): CompletableSource {
        val lockScreenState = appLock.lockScreenState
        val response = pair.second as FaceAccessResponseBean

        return if (lockScreenState.verifyFaceSecret(response.faceSecretKey!!))
            Completable.complete()
        else
            Completable.error(IOCryptoException("Face not verified"))
    }

    private fun onFaceVerified(profile: Profile) {
        setUpFallbackLockMethods()
    }

    private fun onFaceVerificationError(trackingId: String, error: Throwable) {
        // Retry repeats the server check with the same tracking id, without uploading again.
        showErrorDialog(error) { requestFaceVerification(trackingId) }
    }

    /**
     * PIN is made default and enabled first; when fingerprint is already enabled it takes over as
     * default. Only then is appLock reset and the welcome screen opened.
     */
    private fun setUpFallbackLockMethods() {
        appLock.setDefaultMethod(AppLockMethod.PIN)
        appLock.enableMethod(AppLockMethod.PIN)

        if (appLock.isMethodEnabled(AppLockMethod.FINGERPRINT)) {
            appLock.setDefaultMethod(AppLockMethod.FINGERPRINT)
            appLock.enableMethod(AppLockMethod.FINGERPRINT)
        }

        appLock.reset()
        router.navigateToWelcomeScreen()
    }

    private fun onCaptureError(error: Throwable) {
        // The rating trigger is notified for every capture failure before the type is checked.
        ratingTrigger.notifyFaceError()

        when (error) {
            is WrongCaptureIdException -> {
                viewState.showCodeError(R.string.folio_bui_something_went_wrong, R.string.error_title_face_unable_to_capture)
            }
            is FaceErrorException -> {
                handleFaceError(error)
            }
            else -> {
                showErrorDialog(error) {
                    // Retry re-subscribes to the upload that faceUploadManager currently holds; if
                    // there is none, the lambda returns and nothing is retried.
                    addDisposable(subscribeToVerification(faceUploadManager.currentUpload() ?: return@showErrorDialog).also { verification = it })
                }
            }
        }
    }

    private fun showErrorDialog(error: Throwable, onRetry: () -> Unit) {
        // SessionDeactivatedException is shown without the dialog, so onRetry never runs for it.
        // Other errors get a dialog whose cancel shows the content again and whose retry runs
        // onRetry.
        if (error is SessionDeactivatedException) {
            viewState.showException(error)
        } else {
            viewState.showThrowableError(error, true, false, { router.showContent() }, R.string.folio_bui_cancel, onRetry)
        }
    }

    /**
     * Does the same step as the error dialog's cancel.
     */
    fun navigateBack() {
        router.showContent()
    }

    companion object
}
