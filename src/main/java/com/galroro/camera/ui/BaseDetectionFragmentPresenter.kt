/*
 * Runs the camera side of a detection screen. Once permission is granted it builds a Camera
 * through the subclass and keeps it for the view to start. It stops, releases or drops the camera
 * when the view detaches, the presenter is destroyed or starting fails. A countdown pushes
 * progress and a seconds label to the view and then calls onCountdownFinished. Subclasses supply
 * the camera, facing, overlay and callbacks, and may override focus mode and countdown length.
 */
package com.galroro.camera.ui

import android.annotation.SuppressLint
import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsErrorLogger
import com.galroro.baseui.analytics.AnalyticsHelper
import applock.AppLockStateManager
import com.galroro.camera.Camera
import com.galroro.camera.CameraConfigBuilder
import com.galroro.camera.CameraListener
import com.galroro.camera.CameraStatus
import com.galroro.camera.CameraController
import com.galroro.camera.timer.CaptureController
import com.galroro.entity.logger.Logger2
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseDetectionFragmentPresenter<VIEW: DetectionView>(
    protected val analyticsError: AnalyticsErrorLogger,
    protected val logger: Logger2,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<VIEW>(
    appLockStateManager = appLockStateManager,
    analyticsScreenInteractor = analyticsScreenOpenClose,
    analyticsContext = analyticsContext
), CameraListener {

    /**
     * Built while the presenter is being constructed, so countdownDuration is read at that point;
     * an override must not depend on subclass state that is set up later.
     */
    protected val countDownTimer = object : CaptureController(
        durationMillis = countdownDuration,
        intervalMillis = 10L
    ) {
        override fun onStart() {
            runOnMain { viewState.showCountdown() }
        }

        override fun onTick(millisUntilFinished: Long) {
            val maxDuration = durationMillis
            // Percent elapsed: with 1000 ms in total and 250 ms left, (750 * 100 / 1000) gives 75.
            val progress = ((maxDuration - millisUntilFinished) * 100f / maxDuration).toInt()
            runOnMain {
                viewState.setCountdownProgress(progress)
                updateText(millisUntilFinished)
            }
        }

        override fun onFinish() {
            // Unlike the view updates here, onCountdownFinished is called directly rather than
            // through runOnMain.
            onCountdownFinished()
            resetProgress()
        }

        override fun onCancel() {
            resetProgress()
        }

        private fun resetProgress() {
            runOnMain {
                viewState.hideCountdown()
                viewState.setCountdownProgress(0)
                updateText(0)
            }
        }

        private fun updateText(value: Long) {
            val seconds = value / 1000
            // Whole seconds left, rounded down: 2500 ms shows 00:02.
            val text = String.format("00:%02d", seconds)
            viewState.setCountdownText(text)
        }

        // Runs the action on the main thread
        private fun runOnMain(action: () -> Unit) {
            // observeOn hands the action to the main-thread scheduler, so it runs later rather
            // than inline in the caller.
            Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action)
        }
    }

    protected val cameraSource: Camera?
        get() = mCamera
    /**
     * Set by startCamera and cleared when starting fails; null until startCamera has run.
     */
    private var mCamera: Camera? = null

    protected val overlay
        get() = mCameraOverlay
    /**
     * Created once on first attach and passed into every camera built after that.
     */
    private var mCameraOverlay: CameraController? = null

    override fun onFirstAttach() {
        super.onFirstAttach()
        mCameraOverlay = createOverlay()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Starts an existing camera again when the view comes back after detaching; does nothing
        // before startCamera has run.
        attachCameraSource()
    }

    @SuppressLint("MissingPermission")
    protected open fun attachCameraSource() {
        mCamera?.let { viewState.startCameraSource(it) }
    }

    protected fun configureBuilder(builder: CameraConfigBuilder) {
        builder.setFacing(getCameraFacing())
        builder.setRequestedFps(30f)
        // This is null if called before onFirstAttach has created the overlay.
        builder.setOverlay(mCameraOverlay)
        builder.setFocusMode(focusMode)
        builder.setLogger(logger)
    }

    override fun onViewDetached() {
        // Stops the camera but keeps it, so a later attach can start it again; the release waits
        // for onDestroy.
        mCamera?.stop(force = false)
        countDownTimer.cancel()
        viewState.stopCameraPreview()
        viewState.resetView()
        super.onViewDetached()
    }

    override fun onDestroy() {
        mCamera?.release()
        super.onDestroy()
    }

    fun onPermissionResult(granted: Boolean) {
        if (granted) {
            startCamera()
        } else {
            viewState.requestCameraPermission()
        }
    }

    abstract fun getCameraFacing(): Int

    protected open val focusMode: String?
        get() = null

    protected open val countdownDuration: Long
        get() = 1000L

    fun onCameraPermissionGranted() {
        logger.log("Camera permission granted - initialize the camera source")
        startCamera()
        // The view also gets onCameraReady from onCameraStarted once the camera actually starts.
        viewState.onCameraReady()
    }

    private fun startCamera() {
        val cameraSource = createCameraSource().apply {
            // The listener is set before attaching, so start and stop callbacks reach this
            // presenter.
            setListener(this@BaseDetectionFragmentPresenter)
        }
        mCamera = cameraSource
        attachCameraSource()
    }

    protected abstract fun createCameraSource(): Camera

    fun onCameraStartFailed(exception: Exception) {
        logger.log("Unable to start camera source. (" + exception.message + ")")
        logger.logException(exception)
        // Released and dropped, so a later attach does not try the failed camera again.
        mCamera?.release()
        mCamera = null
        viewState.showCameraError(CameraStatus.START_FAILED)
    }

    override fun onCameraStarted() {
        logger.logWithTag("BaseDetectionFragment", "Camera started")
        viewState.onCameraReady()
    }

    override fun onCameraStopped() {
        logger.logWithTag("BaseDetectionFragment", "Camera stopped")
    }

    fun onCameraPermissionDeclined() {
        logger.log("Camera permission not granted!")
        viewState.showPermissionError(CameraStatus.PERMISSION_DENIED, this::onPermissionErrorDismissed)
    }

    abstract fun createOverlay(): CameraController

    protected abstract fun onPermissionErrorDismissed()

    protected abstract fun onCountdownFinished()

    fun showProgress(progress: Int) {
        viewState.showProgress(progress)
    }
}
