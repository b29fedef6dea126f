/*
 * Presenter for the video-recording screen, using the front camera with a FaceDetectorAnalyzer as
 * its camera settings. Recording is controlled by two flags. requestRecording sets recordPending.
 * On the next onNoFace callback while no recording is running, it creates a timestamped mp4 and
 * starts the camera recording. Once the camera confirms, the view switches to the recording layout
 * and the 5-second countdown resumes, and onCountdownFinished pauses the recording, delivers the
 * file and clears both flags.
 */
package com.galroro.sdk.facecapture.ui

import android.app.Application
import android.hardware.Camera
import camera.capture.RecordingListener
import app.face.FaceDetectionListener
import app.face.FaceInfo
import app.face.FrameAnalyzer
import app.face2.FaceDetectorAnalyzer
import app.face2.RecordView
import app.media.RunningStats
import applock.AppLockStateManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import analytics.AnalyticsError
import com.galroro.baseui.analytics.AnalyticsScreen
import analytics.AnalyticsScreenInteractor2
import com.galroro.sdk.camera.ui.BaseFrameDetectionFragmentPresenter
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.facecapture.analytics.FaceCaptureAnalyticsScreen
import com.galroro.sdk.facecapture.detector.FaceCheckResult
import schedulers.SchedulerProvider
import io.reactivex.Completable
import java.io.File
import moxy.InjectViewState

@InjectViewState
class FaceWithDocLivenessFragmentPresenter(
    private val application: Application,
    analyticsError: AnalyticsError,
    logger: Logger,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext
) : BaseFrameDetectionFragmentPresenter<RecordView>(application, analyticsError, logger, appLockStateManager, analyticsScreenOpenClose, analyticsContext), FaceDetectionListener {

    /**
     * The overlay is set up first because initFaceTracker needs graphicOverlay. The property is
     * copied to a local so that the is check can smart-cast it.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        viewState.setupCameraGraphicsOverlay()
        val cameraSettings = cameraSettings
        if (cameraSettings is FrameAnalyzer) {
            viewState.initFaceTracker(cameraSettings)
        }
    }

    override fun getAnalyticsScreen(): AnalyticsScreen = FaceCaptureAnalyticsScreen.FACE_CAPTURE

    /**
     * The countdown is resumed only after recording starts and pauses the recording when it ends,
     * so each video runs for about this long.
     */
    override val countdownDurationMillis: Long
        get() = 5000

    override fun createCameraSettings() = FaceDetectorAnalyzer(application, logger)

    override fun getCameraFacing(): Int = Camera.CameraInfo.CAMERA_FACING_FRONT

    /**
     * Leaves recordPending, recording and videoFile unchanged.
     */
    override fun onReset() {
    }

    override fun onPermissionNotGranted() {
        viewState.navigateBack()
    }

    private var recordPending = false

    fun requestRecording() {
        recordPending = true
    }

    /**
     * This is where recording actually starts. For example, after requestRecording the first call
     * creates filesDir/VIDEOS/<epoch millis>.mp4, and recording is set true before startRecording
     * so that later calls do not start a second recording.
     */
    override fun onNoFace() {
        runAsync {
            if (recordPending && !recording) {
                val f = File(application.filesDir, "VIDEOS")
                f.mkdirs()
                videoFile = File(f, "${System.currentTimeMillis()}.mp4")
                recording = true
                cameraSource?.startRecording(videoFile!!, object : RecordingListener{
                    // The view change and the countdown wait for the camera's confirmation, so the
                    // countdown measures recorded time.
                    override fun onRecordingStarted() {
                        viewState.onRecordStarted()
                        countdownTimer.resume()
                    }
                })
            }
        }
    }

    override fun onFaceChecked(x: Float, y: Float, faceCheckResult: FaceCheckResult, luminosityStatistics: RunningStats) {

    }

    override fun onFaceDetected(face: FaceInfo, originalPreviewWidth: Float, originalPreviewHeight: Float) {

    }

    private var recording = false
    private var videoFile: File? = null
    /**
     * Only acts while recording. Both flags are cleared at the end, so another video needs a new
     * requestRecording.
     */
    override fun onCountdownFinished() {
        runAsync {
            if (recording) {
                viewState.stopRecordingChrono()
                cameraSource?.pauseRecording()
                viewState.onVideoRecorded(videoFile!!)
                recording = false
                recordPending = false
            }
        }
    }

    /**
     * The block runs on the main thread (it drives the views) and the subscription is not kept, so
     * it cannot be cancelled. Its exceptions never reach the caller.
     */
    private fun runAsync(r: () -> Unit) {
        Completable.complete().observeOn(SchedulerProvider.mainThread()).subscribe {
            r()
        }
    }
}
