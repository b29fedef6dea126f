/*
 * Base presenter for a detection screen that drives a CameraRecorder. Once permission is granted,
 * it builds the recorder through createCameraSource, registers itself for open and close
 * callbacks, and hands the recorder to the view to show. The recorder is released when start fails
 * or the presenter is destroyed. onFirstAttach creates the ImageCaptureListener that
 * configureCameraBuilder later passes to the builder, so a builder configured before the first
 * attach receives null. A countdown timer, 1000 ms by default, posts progress and remaining
 * seconds to the view on the main thread, then calls onCountdownFinished.
 */
package com.galroro.sdk.camera.ui

import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import android.annotation.SuppressLint
import app.camera.ui.PreviewView2
import app.device.CountdownTimer
import applock.AppLockStateManager
import camera.capture.CameraConfigBuilder
import camera.capture.CameraRecorder
import camera.capture.CameraStateListener
import camera.capture.CaptureStringIds
import camera.capture.ImageCaptureListener
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.entity.logger.Logger
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseDetectionFragmentPresenter<VIEW : PreviewView2>(
    val analyticsError: AnalyticsError,
    val logger: Logger,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<VIEW>(
    appLockStateManager, analyticsScreenOpenClose, analyticsContext
), CameraStateListener {

    /**
     * Camera source.
     */
    var cameraSource: CameraRecorder? = null
        /**
         * Null until permission is granted, and set back to null after a start failure.
         */
        private set

    override fun onCameraClosed() {
        logger.i("BaseDetectionFragment", "Camera stopped")
    }

    override fun onCameraOpened() {
        logger.i("BaseDetectionFragment", "Camera started")
        // Every successful open resets the view to taking a new photo.
        viewState.retakePhoto()
    }

    /**
     * Handler for a granted camera permission.
     */
    fun onCameraPermissionGranted() {
        logger.logMessage("Camera permission granted - initialize the camera source")
        // we have permission, so create the camerasource
        cameraSource = createCameraSource().apply {
            setCallback(this@BaseDetectionFragmentPresenter)
        }
        startCameraSource()
        viewState.retakePhoto()
    }

    /**
     * Unlike onCameraPermissionGranted, this path neither logs nor calls retakePhoto, and a denial
     * only tells the view the preview is ready.
     */
    fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            cameraSource = createCameraSource().apply {
                setCallback(this@BaseDetectionFragmentPresenter)
            }
            startCameraSource()
        } else {
            viewState.onPreviewReady()
        }
    }

    fun updateProgress(progress: Int) {
        viewState.showMessageRes(progress)
    }

    fun onCameraPermissionDenied() {
        logger.logMessage("Camera permission not granted!")
        viewState.confirmAction(CaptureStringIds.ERROR_MESSAGE_ID, ::onPermissionNotGranted)
    }

    abstract fun onPermissionNotGranted()

    private inner class DetectionCountdownTimer(millis: Long) : CountdownTimer(millis, 10L) {

        override fun onStart() {
            postToMainThread { viewState.showCountdownState() }
        }

        override fun onTick(millisUntilFinished: Long) {
            // With 1000 ms total and 250 ms left, (1000 - 250) * 100 / 1000 = 75.
            val progress =
                ((millisInFuture - millisUntilFinished) * 100.0F / millisInFuture).toInt()
            postToMainThread {
                viewState.showErrorRes(progress)
                updateCountdownText(millisUntilFinished)
            }
        }

        override fun onFinish() {
            onCountdownFinished()
            postToMainThread {
                viewState.hideCountdownState()
                viewState.showErrorRes(0)
                updateCountdownText(0L)
            }
        }

        override fun onCancel() {
            postToMainThread {
                viewState.hideCountdownState()
                viewState.showErrorRes(0)
                updateCountdownText(0L)
            }
        }

        private fun postToMainThread(action: () -> Unit) {
            // A completed Completable observed on the Android main-thread scheduler runs the
            // action there. The subscription is not kept, so a posted action cannot be withdrawn.
            Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action)
        }

        private fun updateCountdownText(milliseconds: Long) {
            // 1000 ms shows "00:01", and anything under a second shows "00:00".
            val formatted = String.format("00:%02d", (milliseconds / 1000))
            this@BaseDetectionFragmentPresenter.viewState.showError(formatted)
        }
    }

    fun onCameraStartFailed(exception: Exception) {
        logger.logMessage("Unable to start camera source. (${exception.message})")
        logger.logNonFatalException(exception)
        // Clearing the field turns later startCameraSource calls, such as on re-attach, into
        // no-ops.
        cameraSource?.release()
        cameraSource = null
        viewState.showWarningRes(CaptureStringIds.ERROR_TITLE_ID)
    }

    abstract fun onCountdownFinished()

    @SuppressLint("MissingPermission")
    open fun startCameraSource() {
        // Does nothing while no source exists, so attaching the view before permission shows no
        // preview.
        cameraSource?.let {
            viewState.showPreview(it)
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        startCameraSource()
    }

    override fun onViewDetached() {
        cameraSource?.setMuted(false)
        // Stops further ticks; onCancel posts the view reset.
        countdownTimer.cancel()
        viewState.hidePreview()
        viewState.enableSave()
        super.onViewDetached()
    }

    open val countdownDurationMillis: Long
        get() = 1000L

    /**
     * Created while the base constructor runs, so a subclass override of countdownDurationMillis
     * must not read subclass fields, which are not initialized yet.
     */
    val countdownTimer: CountdownTimer = DetectionCountdownTimer(
        countdownDurationMillis
    )

    var cameraSettings: ImageCaptureListener? = null
        private set

    override fun onFirstAttach() {
        super.onFirstAttach()
        // Created once per presenter, on the first attach only.
        cameraSettings = createCameraSettings()
    }

    open val cameraLogTag: String?
        get() = null

    /**
     * Read the settings to initialize the camera source.
     */
    fun configureCameraBuilder(builder: CameraConfigBuilder) {
        // Facing comes from the subclass. The frame rate is fixed at 30, and cameraLogTag, null by
        // default, is passed as the output path.
        builder
            .setCameraFacing(this@BaseDetectionFragmentPresenter.getCameraFacing())
            .setFps(30.0f)
            .setListener(this@BaseDetectionFragmentPresenter.cameraSettings)
            .setOutputPath(this@BaseDetectionFragmentPresenter.cameraLogTag)
            .setLogger(this@BaseDetectionFragmentPresenter.logger)
    }

    override fun onDestroy() {
        // Releases the source but leaves the field set.
        cameraSource?.release()
        super.onDestroy()
    }

    /**
     * Method to create/configure the camera source and return it.
     */
    abstract fun createCameraSource(): CameraRecorder

    /**
     * Method to create camera listener.
     */
    abstract fun createCameraSettings(): ImageCaptureListener

    /**
     * Camera facing direction.
     */
    abstract fun getCameraFacing(): Int

}
