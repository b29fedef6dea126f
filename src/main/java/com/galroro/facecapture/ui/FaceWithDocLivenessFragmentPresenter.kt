/*
 * Records a front-camera liveness video once the user has asked for it and a face is in view.
 * requestRecording only arms a flag. onFaceFound then starts recording into a file named by
 * timestamp, and when the camera confirms the start, it begins the countdown. When the countdown
 * finishes, recording stops and the file goes to the view. A cancelled countdown stops recording
 * without handing over the file. Flag checks and changes in the face and countdown callbacks are
 * wrapped in schedule.
 */
package com.galroro.facecapture.ui

import android.app.Application
import android.hardware.Camera.CameraInfo
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsErrorLogger
import com.galroro.baseui.analytics.AnalyticsHelper
import com.galroro.baseui.analytics.AnalyticsScreen
import com.galroro.baseui.applock.AppLockStateManager
import com.galroro.camera.FrameDetector
import com.galroro.camera.RecordingCallback
import com.galroro.camera.ui.BaseFrameDetectionFragmentPresenter
import com.galroro.entity.logger.Logger
import com.galroro.facecapture.analytics.FaceCaptureAnalyticsScreen
import com.galroro.facecapture.detector.DetectedFace
import com.galroro.facecapture.detector.FaceCheckListener
import com.galroro.facecapture.detector.FaceCheckResult
import com.galroro.facecapture.detector.FaceDetector
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import shared.base.core.util.LuminosityStatistics
import java.io.File
import moxy.InjectViewState

@InjectViewState
class FaceWithDocLivenessFragmentPresenter(
    private val application: Application,
    analyticsError: AnalyticsErrorLogger,
    logger: Logger,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseFrameDetectionFragmentPresenter<FaceWithDocLivenessView>(
    application,
    analyticsError,
    logger,
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext
), FaceCheckListener {

    /**
     * Cleared only when a countdown finishes. A cancelled countdown leaves it set, so the next
     * onFaceFound starts a new recording.
     */
    private var recordRequested = false
    /**
     * Set as soon as startRecording is requested, before the camera confirms. This keeps repeated
     * onFaceFound calls from starting a second recording.
     */
    private var recording = false
    /**
     * A new file is made for every recording start, and only the latest one is passed to
     * onVideoRecorded.
     */
    private var videoFile: File? = null

    // Runs the action on the main thread.
    private fun schedule(action: () -> Unit) {
        Completable.h().y(AndroidSchedulers.mainThread()).D(action)
    }

    fun requestRecording() {
        recordRequested = true
    }

    override fun onCountdownFinished() {
        schedule {
            if (recording) {
                viewState.showRecordingStopped()
                cameraSource?.stopRecording()
                // videoFile is non-null here because recording is set true only right after
                // videoFile is assigned.
                viewState.onVideoRecorded(videoFile!!)
                recording = false
                recordRequested = false
            }
        }
    }

    override fun onFaceFound() {
        schedule {
            if (recordRequested && !recording) {
                // Videos go into a VIDEOS folder under the app's private files directory, and
                // mkdirs is called before every recording.
                val directory = File(application.filesDir, "VIDEOS")
                directory.mkdirs()
                videoFile = File(directory, "${System.currentTimeMillis()}.mp4")
                recording = true
                cameraSource?.startRecording(videoFile!!, object : RecordingCallback {
                    override fun onRecordingStarted() {
                        viewState.showRecordingStarted()
                        // The countdown starts only from this callback, so its 5000 ms runs from
                        // the moment the camera reports that recording has begun.
                        countDownTimer.start()
                    }
                })
            }
        }
    }

    override fun createFrameDetector(): FrameDetector {
        return FaceWithDocFrameDetector(application, detectorSettings)
    }

    override fun getCameraFacing() = CameraInfo.CAMERA_FACING_FRONT
    override val countdownDuration: Long = 5000

    /**
     * Nothing here stops a recording when the face is lost; only the countdown callbacks stop it.
     */
    override fun onFaceLost() {
    }

    override fun onCountdownCancelled() {
        // This view call runs on the calling thread, ahead of the scheduled stop. recordRequested
        // stays true and videoFile is not delivered.
        viewState.showCountdownCancelled()
        schedule {
            if (recording) {
                viewState.showRecordingStopped()
                cameraSource?.stopRecording()
                recording = false
            }
        }
    }

    override fun onFaceChecked(x: Float, y: Float, faceCheckResult: FaceCheckResult, luminosityStatistics: LuminosityStatistics) {
        //no op
    }

    override fun onFaceDetected(face: DetectedFace, x: Float, y: Float) {
        //no op
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // After initViews, the overlay is passed to the view only if it implements FaceDetector;
        // otherwise setFaceDetector is skipped.
        viewState.initViews()
        (overlay as? FaceDetector)?.let { viewState.setFaceDetector(it) }
    }

    override fun getAnalyticsScreen(): AnalyticsScreen {
        return FaceCaptureAnalyticsScreen.FACE_CAPTURE
    }
}
