/*
 * Runs the front-camera face capture screen and a screen-recording support flow beside it.
 * Detector callbacks arrive through onFaceCheck, onFaceDetected and onFaceLost. They keep the
 * frame with the largest minSize and post view updates through mainHandler. When the countdown
 * ends, that frame becomes a bitmap that is handed to FaceCaptureManager. The recording flow is
 * the ScreenState machine: screenState is assigned only in setScreenState, which starts recording,
 * deletes the file, shows dialogs or uploads a support ticket, and the controller given to
 * setRecordingController feeds its states back into it. The capturing flag, read under
 * @Synchronized and rechecked inside posted runnables, stops frame work once a capture has begun.
 */
package com.galroro.facecapture.ui

import android.app.Application
import android.os.Build
import android.os.Handler
import android.view.Display
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsErrorLogger
import com.galroro.baseui.analytics.AnalyticsHelper
import com.galroro.baseui.applock.AppLockStateManager
import com.galroro.baseui.rx.disposeSafely
import com.galroro.camera.support.ContactSupportManager
import com.galroro.camera.capture.BitmapEncoder
import com.galroro.camera.ui.BaseFrameDetectionFragmentPresenter
import com.galroro.entity.logger.Logger2
import com.galroro.facecapture.analytics.FaceCaptureAnalyticsScreen
import com.galroro.facecapture.detector.DetectedFace
import com.galroro.facecapture.detector.FaceCheckListener
import com.galroro.facecapture.detector.FaceCheckResult
import com.galroro.facecapture.detector.FaceDetector
import com.galroro.facecapture.detector.FaceEngine
import com.galroro.facecapture.detector.FaceParams
import com.galroro.facecapture.manager.FaceCaptureManager
import com.galroro.facecapture.screencrecording.DisplayCaptureController
import com.galroro.facecapture.screencrecording.DisplayCaptureManager
import com.galroro.facecapture.screencrecording.LuminosityMetadata
import com.galroro.facecapture.screencrecording.ProjectionPermission
import com.galroro.facecapture.screencrecording.RecordingFileProvider
import com.galroro.facecapture.screencrecording.UploadParams
import com.galroro.facecapture.screencrecording.VideoRecorder
import common.lib.core.build.BuildInfo
import common.lib.core.prefs.Preferences
import common.lib.core.version.VersionInfo
import common.lib.support.StringIds
import common.lib.support.ticket.AppConfig
import common.lib.support.stats.FileMetadataHelper
import common.lib.support.stats.LuminosityStatistics
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import moxy.InjectViewState

/**
 * Presenter of the face capture screen.
 */
@InjectViewState
class FaceCaptureFragmentPresenter constructor(
    private val hintEnabled: Boolean,
    private val application: Application,
    private val faceCaptureManager: FaceCaptureManager,
    private val preferences: Preferences,
    private val contactSupportManager: ContactSupportManager,
    private val supportTicketManager: AppConfig,
    private val screenRecordingFileProvider: RecordingFileProvider,
    private val versionInfo: VersionInfo,
    private val buildInfo: BuildInfo,
    analyticsError: AnalyticsErrorLogger,
    logger: Logger2,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseFrameDetectionFragmentPresenter<FaceCaptureView>(
    application,
    analyticsError,
    logger,
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext
), FaceCheckListener {

    /**
     * Pending 15-second timer that moves WaitingState to RequestingState; it is kept so that
     * leaving WaitingState can cancel it.
     */
    private var timeoutSubscription: Disposable? = null
    /**
     * Most recent luminosity from onFaceCheck, sent with the support ticket.
     */
    private var latestLuminosity: LuminosityStatistics? = null
    /**
     * Stays null until resetLuminosityStats runs, and addLuminosityFrame adds nothing to it before
     * then.
     */
    private var luminosityAccumulator: LuminosityStatistics? = null
    private var exposureTime: Float? = null
    private var iso: Int? = null
    private var hintSubscription: Disposable? = null
    private var displayCaptureController: DisplayCaptureController? = null
    /**
     * Copy of the best frame's bytes, allocated once at the first kept frame's size and then
     * overwritten. Null means no frame qualified, so the countdown cannot produce a capture.
     */
    private var frameBytes: ByteArray? = null
    /**
     * nanoTime of the last valid face. 0 means none since the last reset, which onFaceCheck treats
     * as expired.
     */
    private var lastFaceTime: Long = 0L
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0
    /**
     * Set by beginCapture and cleared at the start of processCapturedFrame, so one countdown
     * yields at most one bitmap; posted runnables check it again before touching the view.
     */
    private var capturing: Boolean = false
    private var rotation: Int = 0
    private var frameNumber: Int = 0
    /**
     * Created on first use, so the provider is asked for the file only when recording, deleting or
     * uploading needs it.
     */
    private val recordingFileLazy = lazy { screenRecordingFileProvider.getFile("display_capture.mp4") }
    /**
     * View updates from detector callbacks go through this handler, so
     * removeCallbacksAndMessages(null) drops all of them at once.
     */
    private val mainHandler: Handler = Handler(application.mainLooper)
    /**
     * Params of the frame held in frameBytes; a new frame's minSize must be strictly greater than
     * this to replace it.
     */
    private var bestParams: FaceParams = FaceParams()
    private var screenState: ScreenState = ScreenState.IdleState

    override fun getCameraFacing(): Int = 1

    /**
     * The overlay is the detector whose callbacks arrive here; resolveFaceEngine later reads its
     * engine through a cast.
     */
    override fun createOverlay(): FaceDetector =
        FaceEngineDetector(
            application,
            logger
        )

    /**
     * The view is prepared and the detector attached before capturing becomes true; the hint timer
     * is scheduled last.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        viewState.setHintEnabled(hintEnabled)
        viewState.setupView()
        viewState.setupPreview()
        (overlay as? FaceDetector)?.also { viewState.attachDetector(it) }
        beginCapture()
        showHintIfNeeded()
    }

    /**
     * Hint and posted callbacks are cleared before the base detach, so no queued update reaches
     * the detached view.
     */
    override fun onViewDetached() {
        dismissHint()
        cancelPendingCallbacks()
        super.onViewDetached()
    }

    private fun beginCapture() {
        faceCaptureManager.onFaceCaptureStarted()
        capturing = true
    }

    override fun getAnalyticsScreen(): FaceCaptureAnalyticsScreen =
        FaceCaptureAnalyticsScreen.FACE_CAPTURE

    override fun onFirstAttach() {
        super.onFirstAttach()
        viewState.initialize()
    }

    /**
     * Countdown expiry is the only trigger shown that turns the saved best frame into a capture.
     */
    override fun onCountdownFinished() {
        processCapturedFrame()
    }

    override fun onPermissionErrorDismissed() {
        faceCaptureManager.onFaceCaptureError()
    }

    override fun onFaceCheckStopped() {
        // do nothing
    }

    /**
     * A null token removes every pending runnable and message on this handler, including posted
     * view updates.
     */
    private fun cancelPendingCallbacks() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs after a successful capture and clears the kept frame. It returns the recording flow to
     * IdleState while leaving capturing false.
     */
    private fun resetCaptureState() {
        bestParams = FaceParams()
        frameBytes = null
        frameWidth = 0
        frameHeight = 0
        setScreenState(ScreenState.IdleState)
    }

    /**
     * Keeps a copy of the frame whose face params are the best so far.
     */
    private fun saveBetterFrame(face: DetectedFace, params: FaceParams) {
        val frame = face.frame
        val frameDimensions = frame.c()

        val frameWidth = frameDimensions.f()
        val frameHeight = frameDimensions.b()

        // The rotation is the dimensions value times 90, so 1 gives 90 and 3 gives 270.
        val frameRotation = face.frame.c().d() * 90
        val byteBuffer = frame.b()
        val byteArray = byteBuffer.array()

        // The comparison is strict, so a later frame with equal minSize does not replace the
        // earlier one.
        if (params.minSize > bestParams.minSize) {
            if (this.frameBytes == null) {
                this.frameBytes = ByteArray(byteArray.size)
            }
            System.arraycopy(
                byteArray,
                0,
                this.frameBytes,
                0,
                byteArray.size
            ) // reuses the saved byte array
            // Size, rotation and frame number are stored with the bytes, so processCapturedFrame
            // decodes the frame with the values that belong to it.
            this.rotation = frameRotation
            this.frameWidth = frameWidth
            this.frameHeight = frameHeight
            this.frameNumber = face.frameNumber
            this.bestParams = params
        }
    }

    /**
     * Writing false stops showHintIfNeeded from scheduling the hint on later attaches; the key
     * defaults to true.
     */
    private fun setHintShown(hintShown: Boolean) {
        preferences.putBoolean("capture.face.hint", hintShown)
    }

    /**
     * Raw face params are shown only in debug builds.
     */
    private fun showFaceParams(params: FaceParams) {
        if (buildInfo.isDebug()) {
            viewState.showFaceParams(params)
        }
    }

    /**
     * Handles a face check result. Within 500 ms of the last valid face, the UI ignores the
     * result. For example, with a valid face at t, a check at t+300 ms keeps the countdown
     * running. A check at t+600 ms, or any check while lastFaceTime is 0, cancels the countdown,
     * drops the kept frame and shows the result.
     */
    @Synchronized
    override fun onFaceCheck(
        rollTolerance: Float,
        yawTolerance: Float,
        faceCheckResult: FaceCheckResult,
        luminosityStatistics: LuminosityStatistics
    ) {
        latestLuminosity = luminosityStatistics
        val eventNow = System.nanoTime()
        if (capturing) {
            if (lastFaceTime == 0L || eventNow - lastFaceTime > TIMEOUT_NANOS) {
                countDownTimer.cancel()
                resetFrameState() // no sample time is acceptable
                // The posted runnable checks capturing again, because a capture may have started
                // between posting and running.
                mainHandler.post {
                    if (capturing) {
                        showFaceCheckResult(faceCheckResult)
                        showFaceParams(FaceParams(roll = rollTolerance, yaw = yawTolerance))
                    }
                }
            }
        }
        // Whether or not capturing is set, the manager is told a face is present.
        faceCaptureManager.onFaceAppeared()
        // Entering WaitingState from IdleState on the main thread starts the 15-second
        // recording-permission timer.
        mainHandler.post { setScreenState(ScreenState.WaitingState) }
    }

    /**
     * Back press is always consumed, and the manager is told the screen is closing.
     */
    override fun handleBackPress(): Boolean {
        faceCaptureManager.onFaceCaptureClosed()
        return true
    }

    private fun showFaceCheckResult(result: FaceCheckResult) {
        viewState.showFaceInvalid()
        viewState.showFaceCheckResult(result)
    }

    /**
     * Handles a valid face: it saves the frame if it is better, then on the main thread shows it
     * as valid and starts the countdown. lastFaceTime is stamped on the main thread whether or not
     * the recheck passes.
     */
    @Synchronized
    override fun onFaceDetected(face: DetectedFace, minSize: Float, maxSize: Float) {
        logger.verbose(LOG_TAG, "Face is OK -- renew saved frame")
        if (capturing) {
            val params = FaceParams(minSize, maxSize, face.roll, face.yaw)
            saveBetterFrame(face, params)
            mainHandler.post {
                if (capturing) { // check again
                    viewState.showFaceValid()
                    viewState.showFaceCheckResult(FaceCheckResult.OK)
                    showFaceParams(params)
                    countDownTimer.start()
                }
                lastFaceTime = System.nanoTime()
            }
        }
        faceCaptureManager.onFaceAppeared()
    }

    /**
     * Drops the kept frame and lastFaceTime at once, then shows a wrong position and cancels the
     * countdown on the main thread.
     */
    @Synchronized
    override fun onFaceLost() {
        resetFrameState()
        mainHandler.post {
            showFaceCheckResult(FaceCheckResult.WRONG_POSITION)
            countDownTimer.cancel()
        }
    }

    /**
     * States of the screen-recording support flow. The states that carry data are plain classes,
     * so they compare by reference.
     */
    private sealed class ScreenState {
        object IdleState : ScreenState()
        object WaitingState : ScreenState()
        object RequestingState : ScreenState()
        object FailedState : ScreenState()
        object CapturedState : ScreenState()
        object DeclinedState : ScreenState()
        object SuccessState : ScreenState()
        class StartRecordingState(val display: Display) : ScreenState()
        class UploadState(val uploadingParams: UploadParams) : ScreenState()
        class RetryUploadState(val uploadingParams: UploadParams) : ScreenState()
        class RecordingResultState(val enabled: Boolean) : ScreenState()
    }

    /**
     * Dismisses any earlier hint, then shows the hint 1 second later and hides it 5 seconds after
     * it appears. Only the outer timer is kept in hintSubscription.
     */
    private fun showHintIfNeeded() {
        if (shouldShowHint()) {
            dismissHint()
            hintSubscription = Completable
                .timer(SHOW_HINT_DELAY_SEC, TimeUnit.SECONDS)
                .y(AndroidSchedulers.mainThread()).subscribe {
                    viewState.showHint()
                    Completable
                        .timer(HIDE_HINT_DELAY_SEC, TimeUnit.SECONDS)
                        .y(AndroidSchedulers.mainThread())
                        .subscribe { dismissHint() }
                }
        }
    }

    /**
     * Controller states go to onDisplayCaptureStateChange and stream errors go to
     * onRecordingFailed; with no controller, addDisposable receives null.
     */
    private fun subscribeToDisplayCapture() {
        addDisposable(
            displayCaptureController?.states()?.subscribe(
                this::onDisplayCaptureStateChange,
                this::onRecordingFailed
            )
        )
    }

    private fun setScreenState(screenState: ScreenState) {
        // When VideoRecorder is unsupported, every transition, including IdleState, is ignored and
        // screenState never changes.
        if (!VideoRecorder.supported) {
            return
        }

        // Any state other than WaitingState disposes the pending permission timer through
        // disposeSafely, and clears the field when that call returns non-null.
        if (screenState != ScreenState.WaitingState && timeoutSubscription.disposeSafely() != null) {
            timeoutSubscription = null
        }
        val previousState = this.screenState
        this.screenState = screenState
        when (screenState) {
            ScreenState.IdleState -> {
                // nothing
            }
            ScreenState.WaitingState -> {
                // The timer starts only when coming from IdleState, so repeated WaitingState posts
                // from face callbacks do not restart it.
                if (previousState == ScreenState.IdleState && timeoutSubscription == null) {
                    val disposable = Completable
                        .timer(RECORDING_PERMISSION_TIMEOUT_SEC, TimeUnit.SECONDS)
                        .y(AndroidSchedulers.mainThread()).subscribe {
                            setScreenState(ScreenState.RequestingState)
                        }
                    addDisposable(disposable)
                    timeoutSubscription = disposable
                }
            }
            ScreenState.RequestingState -> {
                viewState.showRecordingRequest()
            }
            is ScreenState.StartRecordingState -> {
                // The old file is removed before the controller records again to the same path.
                deleteRecordingFile()
                displayCaptureController?.start(
                    screenState.display,
                    recordingFile,
                    logger
                )
            }
            ScreenState.FailedState -> {
                deleteRecordingFile()
                viewState.showRecordingFailed()
            }
            ScreenState.CapturedState -> {
                // Once the capture is finished, any recording is discarded.
                deleteRecordingFile()
            }
            is ScreenState.UploadState -> {
                // On upload error the failure is logged and RetryUploadState offers a retry with
                // the same params; the subscriber's own error handler is empty.
                val disposable = createUploadCompletable(screenState.uploadingParams)
                    .p { error ->
                        analyticsError.logError("Zendesk Request Error", error.message)
                        setScreenState(ScreenState.RetryUploadState(screenState.uploadingParams))
                    }
                    .subscribe({
                        setScreenState(ScreenState.SuccessState)
                    }, { })
                addDisposable(disposable)
            }
            is ScreenState.RetryUploadState -> {
                viewState.showUploadRetry(screenState.uploadingParams)
            }
            is ScreenState.RecordingResultState -> {
                // A disabled result counts as a failure and chains to FailedState, which deletes
                // the file again and shows the failure.
                if (screenState.enabled) {
                    viewState.showRecordingFinished()
                } else {
                    analyticsError.logError("Screen Capture Error")
                    deleteRecordingFile()
                    setScreenState(ScreenState.FailedState)
                }
            }
            ScreenState.DeclinedState -> {
                analyticsError.logError("Screen Capture Declined")
                deleteRecordingFile()
                // Chains straight back to IdleState, so a later WaitingState can start the
                // permission timer again.
                setScreenState(ScreenState.IdleState)
            }
            ScreenState.SuccessState -> {
                viewState.hideProgress()
                viewState.showUploadSuccess()
                // After 2 seconds the confirmation is hidden and the flow returns to IdleState.
                addDisposable(Completable.timer(2, TimeUnit.SECONDS).y(AndroidSchedulers.mainThread()).subscribe {
                    viewState.hideUploadSuccess()
                    setScreenState(ScreenState.IdleState)
                })
            }
        }
    }

    private fun deleteRecordingFile() {
        // The recording view is reset before the file is deleted; File.delete on a missing file
        // returns false.
        viewState.resetRecordingView()
        recordingFile.delete()
    }

    /**
     * Synchronized with the detector callbacks that read and write these fields.
     */
    @Synchronized
    private fun resetFrameState() {
        lastFaceTime = 0L
        frameBytes = null
        bestParams = FaceParams()
    }

    @Synchronized
    private fun processCapturedFrame() {
        val frameBytes = frameBytes
        if (frameBytes == null) {
            countDownTimer.cancel()
            return
        }
        if (capturing) {
            capturing = false // immediately prevent image from capture
            mainHandler.removeCallbacksAndMessages(null) // clean pending messages from main handler
            logger.info("Face was captured with focus score " + bestParams.minSize + " rotation = " + rotation)

            viewState.showProgress()

            setScreenState(ScreenState.CapturedState)
            cancelPendingCallbacks()

            addDisposable(
                Single
                    .fromCallable {
                        BitmapEncoder.createBitmap(
                            frameBytes,
                            frameNumber,
                            frameHeight,
                            rotation,
                            frameWidth
                        )
                    }
                    .N(io.reactivex.i0.a.a())
                    .F(AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ -> viewState.hideProgress() }
                    .subscribe(
                        { capturedBitmap ->
                            bestParams.setFaceEngine(resolveFaceEngine())
                            // bestParams carries the resolved engine, and resetCaptureState
                            // afterwards clears the frame and params.
                            faceCaptureManager.onFaceImageCaptured(capturedBitmap, bestParams)
                            resetCaptureState()
                        },
                        { throwable ->
                            logger.logException(throwable)
                            // On decode failure the manager gets a capture error and the frame
                            // state is left as it is.
                            faceCaptureManager.onFaceCaptureError()
                        }
                    )
            )
        }
    }


    private fun resolveFaceEngine(): FaceEngine {
        // Falls back to UNKNOWN when the overlay is not a FaceEngineDetector or its engine is
        // null.
        return ((overlay as? FaceEngineDetector)?.faceEngine()) ?: FaceEngine.UNKNOWN
    }

    fun showHelp() {
        viewState.showHelp(contactSupportManager, StringIds.helpMessage)
    }

    fun showSupportDialog() {
        // Opening the support dialog also stores false for the hint key, so the hint will not be
        // scheduled again.
        setHintShown(false)
        viewState.showSupportDialog(contactSupportManager)
    }

    fun logException(exception: Exception) {
        logger.logException(exception)
    }

    private fun shouldShowHint(): Boolean {
        // Defaults to true, so the hint keeps showing until false is stored.
        return preferences.getBoolean("capture.face.hint", true)
    }

    /**
     * Starts a new accumulation; until this runs, addLuminosityFrame records only exposure time
     * and iso.
     */
    fun resetLuminosityStats() {
        luminosityAccumulator = LuminosityStatistics()
        exposureTime = 0f
        iso = 0
    }

    /**
     * Luminosity values accumulate, while only the latest exposure time and iso are kept.
     */
    fun addLuminosityFrame(averageLuminosity: Float, exposureTime: Float, iso: Int) {
        luminosityAccumulator?.add(averageLuminosity)
        this.exposureTime = exposureTime
        this.iso = iso
    }

    fun startScreenRecording(display: Display, permission: ProjectionPermission) {
        // A granted permission goes with the display to requestRecording; otherwise DeclinedState
        // logs the decline and returns the flow to IdleState.
        if (permission.isGranted()) {
            requestRecording(display, permission)
        } else {
            declineRecording()
        }
    }

    fun dismissHintPermanently() {
        dismissHint()
        setHintShown(false)
    }

    /**
     * Two passes over the same state: the first updates the recording indicator, and the second
     * handles permission, completion and errors.
     */
    private fun onDisplayCaptureStateChange(state: DisplayCaptureManager.State) {
        when (state) {
            DisplayCaptureManager.State.RecordingState -> {
                onRecordingStarted()
            }
            is DisplayCaptureManager.State.IdleState -> {
                onRecordingIdle()
            }
            else -> Unit
        }

        when (state) {
            is DisplayCaptureManager.State.PermissionRequestState -> {
                viewState.requestRecordingPermission(state.showRationale)
                logger.debug(LOG_TAG, "Request recording permission")
            }
            DisplayCaptureManager.State.NoPermissionState -> {
                logger.debug(LOG_TAG, "Cancel recording")
                setScreenState(ScreenState.DeclinedState)
            }
            // A finished recording stops the controller and shows the finished view through
            // RecordingResultState(true).
            DisplayCaptureManager.State.FinishedState -> {
                displayCaptureController?.stop()
                setScreenState(ScreenState.RecordingResultState(true))
            }
            is DisplayCaptureManager.State.ErrorState -> {
                displayCaptureController?.stop()
                onRecordingFailed(state.error)
            }
            else -> Unit
        }
    }

    private fun onRecordingFailed(throwable: Throwable?) {
        // A null throwable skips the local logs but still records the analytics error, with a null
        // message.
        if (throwable != null) {
            logger.logException(throwable)
            logger.error(LOG_TAG, "Screen Capture Error")
        }
        analyticsError.logError("Screen Capture Error", throwable?.message)
        onRecordingIdle()
        setScreenState(ScreenState.FailedState)
    }

    private fun onRecordingStarted() {
        viewState.showRecordingStarted()
        logger.debug(LOG_TAG, "Recording started")
    }

    private fun onRecordingIdle() {
        viewState.showRecordingIdle()
        logger.debug(LOG_TAG, "Recording idle")
    }

    fun finishCapture() {
        // Ends the recording flow from outside, deleting any recording.
        setScreenState(ScreenState.CapturedState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is released and the controller closed after the base teardown.
        viewState.release()
        displayCaptureController?.close()
    }

    fun setRecordingController(displayCaptureController: DisplayCaptureController?) {
        // Null closes the current controller and clears the field; a non-null controller replaces
        // it and has its states subscribed.
        if (displayCaptureController == null) {
            this.displayCaptureController?.close()
        }
        this.displayCaptureController = displayCaptureController
        if (displayCaptureController != null) {
            subscribeToDisplayCapture()
        }
    }

    fun declineRecording() {
        setScreenState(ScreenState.DeclinedState)
    }

    fun resetToIdle() {
        setScreenState(ScreenState.IdleState)
    }

    fun stopRecording() {
        displayCaptureController?.stop()
    }

    fun requestRecording(
        display: Display,
        permission: ProjectionPermission? = null
    ) {
        // A given permission is handed to the controller before StartRecordingState starts
        // recording on the display.
        permission?.let { displayCaptureController?.setPermission(it) }
        setScreenState(ScreenState.StartRecordingState(display))
    }

    fun submitUpload(uploadingParams: UploadParams) {
        setScreenState(ScreenState.UploadState(uploadingParams))
    }

    fun submitSupportEmail(email: String) {
        // An empty email does nothing; otherwise progress is shown and the upload carries the
        // camera source's face sample info, or null without a camera source.
        if (email.isNotEmpty()) {
            viewState.showProgressMessage(StringIds.uploadingMessage)
            submitUpload(
                UploadParams(
                    email,
                    cameraSource?.faceSamplesInfo()
                )
            )
        }
    }

    private val recordingFile: File
        get() = recordingFileLazy.value

    private fun createUploadCompletable(params: UploadParams): Completable {
        // Builds the ticket from a fixed description of app version and Android release, the
        // luminosity data gathered during capture, and the recording file with its metadata. The
        // Completable is subscribed in UploadState.
        val userDescription = "[Nimbus ${versionInfo.versionName()}][Android ${Build.VERSION.RELEASE}] Face capture problem"
        val latestLuminosity = latestLuminosity
        val luminosityMetadata =
            LuminosityMetadata(latestLuminosity, luminosityAccumulator, iso, exposureTime)
        val recordingFileName: String = recordingFile.name
        return supportTicketManager.createTicket(
            params.email,
            userDescription,
            params,
            luminosityMetadata,
            recordingFileName,
            recordingFile,
            FileMetadataHelper.metadataOf(recordingFile)
        )
    }

    private fun dismissHint() {
        // A null or already disposed subscription makes dispose do nothing, and the view hides the
        // hint in either case.
        hintSubscription?.dispose()
        viewState.hideHint()
    }

    private companion object {
        private val LOG_TAG = "FaceCaptureFrgmntPrsntr"
        private val SHOW_HINT_DELAY_SEC = 1L
        private val HIDE_HINT_DELAY_SEC = 5L
        private val RECORDING_PERMISSION_TIMEOUT_SEC = 15L
        /**
         * The hint and permission delays are in seconds. TIMEOUT_NANOS is 500 ms as 500,000,000
         * ns, for comparison with System.nanoTime differences.
         */
        private val TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(500)
    }
}
