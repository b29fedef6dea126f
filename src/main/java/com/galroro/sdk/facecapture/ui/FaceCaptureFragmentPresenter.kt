/*
 * Runs front-camera selfie capture and, alongside it, a screen-recording and problem-report flow
 * for the same screen. Camera frames go through FaceDetectorAnalyzer. Detection callbacks keep the
 * frame with the largest minFaceSize. When the countdown ends, captureFace converts that YUV frame
 * to a bitmap off the main thread and hands it to faceCaptureManager. A separate private Stage
 * machine in setStage reacts to recorder states, permission results, timers and upload results: it
 * starts or deletes the recording file, uploads a report and returns to Idle. Frame handling is
 * @Synchronized, and view work is posted to the main looper through mainHandler2, whose queue is
 * cleared on detach and at capture.
 */
package com.galroro.sdk.facecapture.ui

import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import android.app.Application
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Size
import android.view.Display
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import applock.AppLockStateManager
import app.device.PreviewSizeSelector
import face.capture.FaceCapturePresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.camera.ui.BaseCameraPresenter
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.utils.ImageUtils
import com.galroro.sdk.entity.version.VersionInfo
import com.galroro.sdk.facecapture.analytics.FaceCaptureAnalyticsScreen
import com.galroro.sdk.facecapture.detector.FaceCheckResult
import com.galroro.sdk.facecapture.detector.FaceEngine
import com.galroro.sdk.facecapture.detector.FaceParams
import com.galroro.sdk.facecapture.screencrecording.VideoRecorder
import app.face.FaceDetectionListener
import app.face.FaceInfo
import app.face.FrameAnalyzer
import camera.capture.ImageCaptureListener
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import app.media.getMimeType
import app.media.RunningStats
import moxy.InjectViewState
import com.galroro.sdk.facecapture.FaceCaptureStrings
import rx.disposeSafely
import schedulers.AppSchedulers
import app.screenrecord.CameraConfig
import app.screenrecord.CaptureConfig
import app.screenrecord.NoBackupFiles
import app.screenrecord.ProjectionPermission
import app.screenrecord.RecordingController
import app.screenrecord.ScreenRecorder
import app.face2.FaceDetectorAnalyzer
import app.face2.SelfieView
import ui.feedback.FeedbackHandler
import support.SupportTicketManager
import schedulers.SchedulerProvider

/**
 * showTutorial is passed to showBack on every attach. autoStart decides whether onContinue asks
 * first and whether the skip button text is changed on first attach.
 */
@InjectViewState
class FaceCaptureFragmentPresenter(
    private val showTutorial: Boolean,
    application: Application,
    private val faceCaptureManager: FaceCapturePresenter,
    preferences: Preferences,
    private val contactSupportManager: FeedbackHandler,
    private val supportTicketManager: SupportTicketManager,
    private val screenRecordingFileProvider: NoBackupFiles,
    private val versionInfo: VersionInfo,
    buildInfo: BuildInfo,
    private val analyticsError: AnalyticsError,
    logger: Logger,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext,
    private val autoStart: Boolean,
) : BaseCameraPresenter<SelfieView>(
    application,
    logger,
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext,
), FaceDetectionListener {

    companion object {
        private const val TAG = "FaceCaptureFrgmntPrsntr"
        /**
         * 500 ms, that is 500,000,000 ns. If onFaceChecked arrives longer than this after the last
         * onFaceDetected, the stored frame and countdown are reset.
         */
        private val CAPTURE_INTERVAL_NANOS = TimeUnit.MILLISECONDS.toNanos(500)
    }

    /**
     * Buffer for the best frame so far. It is allocated on the first better frame and then
     * overwritten in place by later better frames, until capture or reset sets it back to null.
     */
    private var frameBytes: ByteArray? = null
    private var lastFrameNanos: Long = 0L

    /**
     * Width, height and rotation of the bytes in frameBytes, passed to convertYuvBytesToBitmap
     * when capturing.
     */
    private var savedWidth: Int = 0
    private var savedHeight: Int = 0
    private var savedRotation: Int = 0
    private var savedFormat: Int = 0
    /**
     * Parameters of the frame held in frameBytes. A new frame replaces it only when its
     * minFaceSize is larger. It is replaced by a fresh FaceParams after capture or reset.
     */
    private var bestParams = FaceParams()

    /**
     * True from onViewAttached until captureFace starts converting. It gates detection handling
     * and is rechecked inside posted runnables, because they may run after capture began.
     */
    private var capturing: Boolean = false

    private var stage: Stage = Stage.Idle

    /**
     * Handle of the 15-second Ready timer. It is created only on the Idle to Ready transition and
     * disposed on any move to a stage other than Ready.
     */
    private var timeoutSubscription: Disposable? = null

    /**
     * Luminosity data copied into CaptureConfig when a report is uploaded. luminosityStats comes
     * from onFaceChecked; the other three come from resetLuminosity and updateLuminosityScale. All
     * four stay null until then.
     */
    private var luminosityStats: RunningStats? = null
    private var luminosityWindow: RunningStats? = null
    private var luminosityCount: Int? = null
    private var scale: Float? = null

    private var recorder: ScreenRecorder? = null

    // region Main methods

    private val frameAnalyzer: ImageCaptureListener = FaceDetectorAnalyzer(application, logger)
    /**
     * CameraX analyzer returned by getImageAnalyzer. It forwards every frame to frameAnalyzer,
     * which reports back through the FaceDetectionListener callbacks.
     */
    private val imageAnalysisAnalyzer = ImageAnalysis.Analyzer {
        frameAnalyzer.onImageCaptured(it)
    }

    /**
     * Lazy, so the provider is asked once and the same File is used for recording, deletion and
     * upload.
     */
    private val recordingFile: Lazy<File> = lazy {
        screenRecordingFileProvider.noBackupFile("display_capture.mp4")
    }

    private fun getRecordingFile(): File {
        return recordingFile.value
    }

    /**
     * Main-looper handler for view updates from analyzer callbacks. Its queue is emptied in
     * onViewDetached and captureFace so stale hints or countdown resumes do not run.
     */
    private val mainHandler2: Handler = Handler(application.mainLooper)

    override fun onNoFace() {
        // do nothing
    }

    /**
     * Returns true so the back press is always consumed. onContinue also reuses it to start
     * capture directly.
     */
    override fun consumeBackPress(): Boolean {
        faceCaptureManager.onFaceCaptureStart()
        return true
    }

    override fun getAnalyticsScreen(): FaceCaptureAnalyticsScreen =
        FaceCaptureAnalyticsScreen.FACE_CAPTURE

    private fun showPositionHint() {
        viewState.showFaceGraphic()
    }

    override fun getCameraSelector(): CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    /**
     * Swaps the dimensions of the selector's choice; for example, a chosen 1280×720 is returned as
     * 720×1280.
     */
    override fun selectPreviewSize(supportedSizes: List<Size>): Size {
        val size = PreviewSizeSelector.selectPreviewSize(supportedSizes, lensFacing)
        return Size(size.height, size.width)
    }

    override fun getImageAnalyzer(): ImageAnalysis.Analyzer = imageAnalysisAnalyzer

    /**
     * Runs once per presenter rather than on every reattach.
     */
    override fun onFirstAttach() {
        super.onFirstAttach()
        viewState.bindScreenCaptureManager()
        if (!autoStart) viewState.changeSkipButtonText()
    }

    /**
     * On every attach, the overlay and light sensor are set up again. The face tracker is bound
     * only if frameAnalyzer implements FrameAnalyzer. Capturing is then re-enabled, which is the
     * only place it becomes true again after a capture.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        viewState.showBack(showTutorial)
        viewState.initLightSensor()
        viewState.setupCameraGraphicsOverlay()
        (frameAnalyzer as? FrameAnalyzer)?.let { analyzer ->
            viewState.initFaceTracker(analyzer)
        }
        faceCaptureManager.onFaceLost()
        capturing = true
    }

    override fun onViewDetached() {
        mainHandler2.removeCallbacksAndMessages(null)
        super.onViewDetached()
    }

    /**
     * Synchronized with onFaceChecked, captureFace, resetCapture and onReset, so the stored frame,
     * its metadata and lastFrameNanos change together. For example, with face sizes 0.30 then
     * 0.25, only the 0.30 frame is kept, yet both detections refresh lastFrameNanos and resume the
     * countdown.
     */
    @Synchronized
    override fun onFaceDetected(
        faceInfo: FaceInfo,
        minFaceSizePercent: Float,
        maxFaceSizePercent: Float,
    ) {
        logger.v(TAG, "Face is OK -- renew saved frame")
        if (capturing) {
            val params = FaceParams(
                minFaceSizePercent,
                maxFaceSizePercent,
                faceInfo.yaw,
                faceInfo.roll
            )
            faceInfo.imageData.run {
                val w = width
                val h = height
                val rotation = rotationDegrees
                val bytes = imageBytes

                // The comparison is strictly greater, so a frame with an equal face size keeps the
                // earlier frame.
                if (params.minFaceSize > bestParams.minFaceSize) {
                    if (frameBytes == null) frameBytes = ByteArray(bytes.size)
                    System.arraycopy(bytes, 0, frameBytes!!, 0, bytes.size)
                    savedRotation = rotation
                    savedWidth = w
                    savedHeight = h
                    savedFormat = faceInfo.rotation
                    bestParams = params
                }
            }
            // View and countdown calls run on the main looper; lastFrameNanos is set here under
            // the lock.
            lastFrameNanos = System.nanoTime()
            // The runnable checks capturing again because captureFace may have cleared it before
            // the runnable runs.
            mainHandler2.post {
                if (capturing) {
                    viewState.hideFaceGraphic()
                    countdownTimer.resume()
                }
            }
        }
        // Called on every detection, whether or not capturing.
        faceCaptureManager.onFaceCaptureStop()
    }

    /**
     * Acts as a watchdog for lost faces. For example, if the last detection was at t=0 and a check
     * arrives at t=0.6 s, 600 ms is over the 500 ms limit, so the countdown is cancelled, the
     * stored frame is dropped and the position hint is shown. A check at t=0.4 s leaves everything
     * as it is.
     */
    @Synchronized
    override fun onFaceChecked(
        eyesOpened: Float,
        rotationY: Float,
        faceCheckResult: FaceCheckResult,
        luminosityStatistics: RunningStats,
    ) {
        luminosityStats = luminosityStatistics

        val now = System.nanoTime()
        if (capturing) {
            // A zero lastFrameNanos, as set by resetCapture, means no detection since the last
            // reset, so it always triggers the reset path.
            if (lastFrameNanos == 0L || (now - lastFrameNanos) > CAPTURE_INTERVAL_NANOS) {
                countdownTimer.cancel()
                resetCapture()
                mainHandler2.post {
                    if (capturing) {
                        showPositionHint()
                    }
                }
            }
        }
        faceCaptureManager.onFaceCaptureStop()

        // Called on every check. setStage starts the 15-second timer only when the previous stage
        // was Idle, so repeated calls do not restart it.
        setStage(Stage.Ready)
    }

    @Synchronized
    private fun captureFace() {
        // With no stored frame there is nothing to convert, so the countdown is stopped and
        // capturing stays true.
        val bytes = frameBytes ?: run {
            countdownTimer.cancel()
            return
        }
        if (capturing) {
            // Cleared first so that further detections and posted runnables stop touching the
            // frame while it is converted.
            capturing = false
            mainHandler2.removeCallbacksAndMessages(null)
            logger.logMessage("Face was captured with focus score ${bestParams.minFaceSize} rotation = $savedRotation")
            viewState.showProgress()
            // Moving to Recording deletes any existing recording file.
            setStage(Stage.Recording)

            mainHandler2.removeCallbacksAndMessages(null)
            addDisposable(
                Single
                    .fromCallable {
                        ImageUtils.convertYuvBytesToBitmap(
                            bytes,
                            savedWidth,
                            savedHeight,
                            savedRotation.toFloat(),
                            savedWidth
                        )
                    }
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(SchedulerProvider.main())
                    .doOnEvent { _, _ ->
                        viewState.hideProgress()
                    }
                    .subscribe(
                        { bitmap ->
                            bestParams.faceEngine =
                                (frameAnalyzer as? FaceDetectorAnalyzer)?.engine
                                    ?: FaceEngine.UNKNOWN
                            // The stored frame and stage are reset only after the bitmap has been
                            // handed over, so the next capture starts from an empty buffer and
                            // zero dimensions.
                            faceCaptureManager.onFaceImageReady(bitmap, bestParams)
                            bestParams = FaceParams()
                            frameBytes = null
                            savedWidth = 0
                            savedHeight = 0
                            setStage(Stage.Idle)
                        },
                        { t ->
                            logger.logNonFatalException(t)
                            // On a conversion error, frameBytes and bestParams are left as they
                            // are, and capturing stays false.
                            faceCaptureManager.onFaceValid()
                        }
                    )
            )
        }
    }

    /**
     * Public entry points into the stage machine for the view.
     */
    fun beginCapture() = setStage(Stage.Recording)

    fun declineCapture() = setStage(Stage.Declined)

    fun resetToIdle() = setStage(Stage.Idle)

    override fun onCameraStarted() {
        // do nothing
    }

    @Synchronized
    private fun resetCapture() {
        // With lastFrameNanos zeroed, the next onFaceChecked treats the face as lost until a new
        // detection arrives.
        lastFrameNanos = 0L
        frameBytes = null
        bestParams = FaceParams()
    }

    /**
     * The stored frame is cleared at once under the lock, while the hint and countdown cancel run
     * later on the main looper.
     */
    @Synchronized
    override fun onReset() {
        resetCapture()
        mainHandler2.post {
            val faceCheckResult = FaceCheckResult.WRONG_POSITION
            showPositionHint()
            countdownTimer.cancel()
        }
    }

    /**
     * The countdown is resumed by onFaceDetected and cancelled on lost faces, so reaching here
     * means a face was recently seen.
     */
    override fun onCountdownFinished() {
        captureFace()
    }

    override fun onPermissionNotGranted() {
        faceCaptureManager.onFaceValid()
    }

    fun logNonFatal(exception: Exception) = logger.logNonFatalException(exception)

    fun stopRecorder() {
        recorder?.stop()
    }

    /**
     * Does nothing, and leaves stage unchanged, when VideoRecorder.isApiLevel22Supported() is
     * false. Some branches call setStage again: Declined moves on to Idle, and
     * RecordingStopped(false) moves on to Failed.
     */
    private fun setStage(value: Stage) {
        if (!VideoRecorder.isApiLevel22Supported()) return

        // Any transition except to Ready cancels a pending 15-second timer. The field is nulled
        // only when disposeSafely returns non-null.
        if (value != Stage.Ready && timeoutSubscription.disposeSafely() != null) timeoutSubscription = null

        // The previous stage is kept so the Ready branch can tell whether it was entered from
        // Idle.
        val prevStage = stage
        stage = value

        when (value) {
            is Stage.DisplayGranted -> {
                // The old file is removed before the recorder writes a new one to the same path.
                // If no recorder is set, nothing starts.
                deleteRecordingFile()
                recorder?.start(value.display, getRecordingFile(), logger)
            }
            Stage.Declined -> {
                analyticsError.logError("Screen Capture Declined")
                deleteRecordingFile()
                setStage(Stage.Idle)
            }
            Stage.Failed -> {
                deleteRecordingFile()
                viewState.showCamera()
            }
            // Reached from the Ready timer 15 seconds after leaving Idle.
            Stage.Finishing -> viewState.showCapturing()
            is Stage.RecordingStopped -> {
                if (value.success) {
                    viewState.hideCapturing()
                } else {
                    analyticsError.logError("Screen Capture Error")
                    deleteRecordingFile()
                    setStage(Stage.Failed)
                }
            }
            Stage.Recording -> deleteRecordingFile()
            is Stage.UploadFailed -> {
                viewState.showCaptureResult(value.params)
            }
            is Stage.Uploading -> addDisposable(
                uploadProblemReport(value.params)
                    .doOnError {
                        analyticsError.logError("Zendesk Request Error", it.message)
                        setStage(Stage.UploadFailed(value.params))
                    }
                    .subscribe({ setStage(Stage.Delayed) }, { _ -> })
            )
            // After 2 seconds, the preview is shown and the machine returns to Idle.
            Stage.Delayed -> {
                viewState.showProgress()
                viewState.hideResult()
                addDisposable(
                    Observable.timer(2L, TimeUnit.SECONDS)
                        .observeOn(SchedulerProvider.main())
                        .subscribe {
                            viewState.showPreview()
                            setStage(Stage.Idle)
                        }
                )
            }
            Stage.Ready -> {
                // Starts the timer only on the Idle to Ready step with none pending, so later
                // Ready calls keep the first deadline.
                if (prevStage == Stage.Idle && timeoutSubscription == null) {
                    timeoutSubscription = Completable.timer(15, TimeUnit.SECONDS)
                        .observeOn(SchedulerProvider.main())
                        .subscribe { setStage(Stage.Finishing) }
                        .also { addDisposable(it) }
                }
            }
            else -> Unit
        }
    }

    /**
     * Stage of the screen recording and problem report flow.
     */
    private sealed class Stage {
        /**
         * Default state.
         */
        object Idle : Stage()

        /**
         * A face check has been reported.
         */
        object Ready : Stage()

        /**
         * Reached 15 seconds after [Ready] was entered from [Idle].
         */
        object Finishing : Stage()

        /**
         * Declined display capture permission.
         */
        object Declined : Stage()

        /**
         * Failed to capture display.
         */
        object Failed : Stage()

        /**
         * Display capture permission granted for [display].
         */
        class DisplayGranted(val display: Display) : Stage()

        /**
         * The recording file is discarded.
         */
        object Recording : Stage()

        /**
         * Recording has stopped. [success] differentiates between failed and
         * successfully finished video recording.
         */
        class RecordingStopped(val success: Boolean) : Stage()

        /**
         * Uploading a problem report with the recording.
         */
        class Uploading(val params: CameraConfig) : Stage()

        /**
         * Uploading the problem report failed.
         */
        class UploadFailed(val params: CameraConfig) : Stage()

        /**
         * Short pause after a successful upload before returning to [Idle].
         */
        object Delayed : Stage()
    }

    /**
     * Every deletion also calls showError on the view. The boolean result of File.delete, which is
     * false when the file is missing, is ignored.
     */
    private fun deleteRecordingFile() {
        viewState.showError()
        getRecordingFile().delete()
    }

    /**
     * Passing null closes the current recorder. Each non-null value adds a new state subscription.
     */
    fun setRecorder(value: ScreenRecorder?) {
        if (value == null) {
            this.recorder?.close()
        }
        recorder = value
        if (value != null) {
            subscribeRecorderState()
        }
    }

    private fun subscribeRecorderState() {
        addDisposable(recorder?.observeState()?.subscribe(
            this::onRecordingState,
            this::onScreenCaptureError
        ))
    }

    /**
     * Two independent checks run here. The first toggles result and retry views by active or
     * inactive state. The second handles specific inactive states, so Failed, for example, reaches
     * showRetry in both.
     */
    fun onRecordingState(state: RecordingController.State) {
        when (state) {
            RecordingController.State.ActiveState.Recording -> {
                viewState.showResult()
                logger.d(TAG, "Recording started")
            }
            is RecordingController.State.InactiveState -> {
                viewState.showRetry()
                logger.d(TAG, "Recording idle")
            }
            else -> Unit
        }
        when (state) {
            is RecordingController.State.InactiveState.PermissionRequired -> {
                viewState.startIntent(state.intent)
                logger.d(TAG, "Request recording permission")
            }
            RecordingController.State.InactiveState.PermissionDenied -> {
                logger.d(TAG, "Cancel recording")
                setStage(Stage.Declined)
            }
            RecordingController.State.InactiveState.Completed -> {
                // A completed recording is stopped and then marked successful, which hides the
                // capturing view.
                recorder?.stop()
                setStage(Stage.RecordingStopped(true))
            }
            is RecordingController.State.InactiveState.Failed -> {
                recorder?.stop()
                val error = state.error
                if (error != null) {
                    logger.logNonFatalException(error)
                    logger.e(TAG, "Screen Capture Error")
                }
                analyticsError.logError("Screen Capture Error", error?.message)
                viewState.showRetry()
                logger.d(TAG, "Recording idle")
                setStage(Stage.Failed)
            }
            else -> Unit
        }
    }

    /**
     * Handles a stream error the same way as a Failed recorder state and ends in Stage.Failed.
     */
    fun onScreenCaptureError(t: Throwable?) {
        if (t != null) {
            logger.logNonFatalException(t)
            logger.e(TAG, "Screen Capture Error")
        }
        analyticsError.logError("Screen Capture Error", t?.message)
        viewState.showRetry()
        logger.d(TAG, "Recording idle")
        setStage(Stage.Failed)
    }

    /**
     * The subject carries the app version name and the Android release. CaptureConfig takes the
     * luminosity fields as they are when this is called. The recording file is sent with its name
     * and MIME type.
     */
    fun uploadProblemReport(uploadingParams: CameraConfig): Completable {
        val subject = StringBuilder()
            .append("[Folio ${versionInfo.versionName}][Android ${Build.VERSION.RELEASE}] Face capture problem")
            .toString()

        val captureConfig = CaptureConfig(
            luminosityStats,
            luminosityWindow,
            luminosityCount,
            scale,
        )

        return supportTicketManager.uploadRecording(
            uploadingParams.cameraId,
            subject,
            uploadingParams,
            captureConfig,
            getRecordingFile().name,
            getRecordingFile(),
            getRecordingFile().getMimeType()
        )
    }

    // endregion

    // region View Actions

    fun getRecorder(): ScreenRecorder? {
        return recorder
    }

    /**
     * A denied permission goes to Declined, which logs the refusal, deletes the file and returns
     * to Idle.
     */
    fun onDisplayPermission(display: Display, projectionPermission: ProjectionPermission) {
        if (projectionPermission.isGranted) {
            startRecording(display, projectionPermission)
        } else {
            declineCapture()
        }
    }

    /**
     * An empty email is ignored without feedback. The resolution is the display size in pixels.
     */
    fun onEmailSubmit(email: String, display: Display) {
        if (email.isNotEmpty()) {
            viewState.showProgressMessage(FaceCaptureStrings.PROCESSING)
            @Suppress("DEPRECATION")
            val outMetrics = DisplayMetrics().also { display.getMetrics(it) }
            val resolution = Size(outMetrics.widthPixels, outMetrics.heightPixels)
            submitProblemReport(CameraConfig(email, resolution))
        }
    }

    fun onRetry() {
        faceCaptureManager.onFaceInvalid()
    }

    fun submitProblemReport(uploadingParams: CameraConfig) {
        setStage(Stage.Uploading(uploadingParams))
    }

    /**
     * Must run before updateLuminosityScale, since adding to a null window does nothing.
     */
    fun resetLuminosity() {
        luminosityWindow = RunningStats()
        scale = 0f
        luminosityCount = 0
    }

    fun updateLuminosityScale(
        luminosity: Float,
        lastScale: Float,
        luminosityCount: Int,
    ) {
        luminosityWindow?.add(luminosity)
        scale = lastScale
        this.luminosityCount = luminosityCount
    }

    fun onContinue() {
        // With autoStart the user is asked first; otherwise capture starts at once through
        // consumeBackPress.
        if (autoStart) viewState.showSkipSelfieDialog()
        else consumeBackPress()
    }

    fun showContactSupport() {
        viewState.openPostFeedback(
            contactSupportManager,
            FaceCaptureStrings.FEEDBACK_PROMPT,
        )
    }

    /**
     * Closes the recorder when the presenter is destroyed, even though setRecorder(null) was never
     * called.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewState.unbindScreenCaptureManager()
        recorder?.close()
    }

    /**
     * Without a permission object, the recorder keeps its earlier configuration, and only the
     * stage changes.
     */
    fun startRecording(display: Display, p: ProjectionPermission? = null) {
        if (p != null) recorder?.configure(p)
        setStage(Stage.DisplayGranted(display))
    }

    // endregion
}
