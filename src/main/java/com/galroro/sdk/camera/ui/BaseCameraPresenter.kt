/*
 * Base presenter for a camera screen that mixes a CameraX selector with Camera2 characteristics.
 * When permission is granted, it resolves lensFacing and finds the first Camera2 id with that
 * facing. It then reads that camera's YUV_420_888 output sizes, lets the subclass pick a preview
 * size, and asks the view to show the preview. A 1500 ms countdown timer posts progress and
 * remaining seconds to the view on the main thread, and calls onCountdownFinished at the end.
 * Subclasses supply the selector, the analyzer, the size choice and the reactions to denial and
 * finish.
 */
package com.galroro.sdk.camera.ui

import analytics.AnalyticsScreenInteractor2
import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import app.camera.ui.CameraView
import app.device.CountdownTimer
import applock.AppLockStateManager
import camera.capture.CaptureStringIds
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.entity.logger.Logger

abstract class BaseCameraPresenter<V : CameraView>(
    val context: Context,
    val logger: Logger,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<V>(
    appLockStateManager, analyticsScreenOpenClose, analyticsContext
) {

    /**
     * The first denial only finishes capture and sets this flag. Later denials log the denial and
     * show a confirmation dialog instead.
     */
    private var cameraPermissionRequested = false

    lateinit var previewSize: Size

    lateinit var characteristics: CameraCharacteristics

    /**
     * Lens facing of the selected camera; falls back to the other default camera
     * when the selected one is not available.
     */
    val lensFacing: Int by lazy {
        // get() blocks the calling thread until the provider future completes. The result is
        // computed once, on the first read in onCameraPermissionResult, and then cached.
        var selector = getCameraSelector()
        val provider = ProcessCameraProvider.getInstance(context).get()
        if (!provider.hasCamera(selector)) {
            selector = if (selector == CameraSelector.DEFAULT_BACK_CAMERA) {
                CameraSelector.DEFAULT_FRONT_CAMERA
            } else {
                CameraSelector.DEFAULT_BACK_CAMERA
            }
            if (!provider.hasCamera(selector)) {
                throw IllegalStateException("No available cameras")
            }
        }
        // Converts the selector to the Camera2 LENS_FACING constant so it can be compared with
        // each camera id's characteristics. Any selector other than DEFAULT_BACK_CAMERA maps to
        // front.
        if (selector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraCharacteristics.LENS_FACING_BACK
        } else {
            CameraCharacteristics.LENS_FACING_FRONT
        }
    }

    val countdownDurationMillis: Long
        get() = 1500L

    /**
     * Main-looper handler that the countdown timer uses to move its view updates onto the UI
     * thread.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Built during construction with a 1500 ms duration and a 10 ms tick interval.
     */
    val countdownTimer: CountdownTimer =
        PreviewCountdownTimer(this.countdownDurationMillis)

    abstract fun getCameraSelector(): CameraSelector

    abstract fun getImageAnalyzer(): ImageAnalysis.Analyzer

    override fun onViewAttached() {
        super.onViewAttached()
        viewState.hidePreview()
    }

    fun onCameraPermissionResult(granted: Boolean) {
        when {
            granted -> {
                // Initialize camera
                val cameraManager =
                    context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                val cameraIdList = cameraManager.cameraIdList
                val cameraId = cameraIdList.firstOrNull {
                    val characteristics = cameraManager.getCameraCharacteristics(it)
                    val cOrientation = characteristics.get(CameraCharacteristics.LENS_FACING)
                    cOrientation == lensFacing
                }
                characteristics = cameraManager.getCameraCharacteristics(cameraId.orEmpty())
                val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                // The !! throws if the camera reports no stream configuration map.
                val sizes = map!!.getOutputSizes(ImageFormat.YUV_420_888).toList()

                val previewSize = selectPreviewSize(sizes)
                viewState.showCameraPreview(getCameraSelector(), getImageAnalyzer(), previewSize)
            }
            // First denial only.
            !cameraPermissionRequested -> {
                viewState.finishCapture()
                cameraPermissionRequested = true
            }
            else -> {
                logger.logMessage("Camera permission is not granted.")
                viewState.confirmAction(CaptureStringIds.ERROR_MESSAGE_ID, ::onPermissionNotGranted)
            }
        }
    }

    abstract fun onPermissionNotGranted()

    private inner class PreviewCountdownTimer(millis: Long) : CountdownTimer(millis, 10L) {

        override fun onStart() {
            postToMainThread { viewState.showCountdownState() }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Percent of the countdown elapsed. With 1500 ms total and 750 ms left, (1500 - 750) *
            // 100 / 1500 = 50.
            val progress =
                ((millisInFuture - millisUntilFinished) * 100.0F / millisInFuture).toInt()
            postToMainThread {
                viewState.showErrorRes(progress)
                updateCountdownText(millisUntilFinished)
            }
        }

        // onCountdownFinished runs directly in the timer callback, before the posted view reset.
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
            mainHandler.post { action() }
        }
    }

    private fun updateCountdownText(milliseconds: Long) {
        // Shows whole seconds only, and the minutes are fixed at 00. Integer division truncates,
        // so 1500 ms shows "00:01" and 999 ms shows "00:00".
        val formatted = String.format("00:%02d", (milliseconds / 1000))
        viewState.showError(formatted)
    }

    abstract fun selectPreviewSize(sizes: List<Size>): Size

    abstract fun onCountdownFinished()

    abstract fun onCameraStarted()

}
