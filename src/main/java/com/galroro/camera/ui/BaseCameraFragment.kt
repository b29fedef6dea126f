package com.galroro.camera.ui

import android.Manifest
import android.content.pm.PackageManager
import android.view.SurfaceHolder
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.calrilin.R
import com.galroro.baseui.BaseMvpFragment
import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.camera.Camera
import com.galroro.camera.CameraStatus
import com.galroro.entity.logger.Logger2
import com.galroro.sdk.camera.CameraSourcePreview
import com.galroro.sdk.camera.GraphicOverlay

/**
 * Base of the camera detection screens. startPreview binds the preview and the overlay and, once
 * the camera permission is there, lets the presenter create the camera; the camera the presenter
 * hands over in startCameraSource runs on the preview's surface as soon as it exists.
 * Countdown, reset and ready hooks do nothing here; screens that show them override them.
 */
abstract class BaseCameraFragment : BaseMvpFragment<DetectionView>(), DetectionView {

    abstract val logger: Logger2

    abstract val presenter: BaseDetectionFragmentPresenter<*>

    open val basePresenter: BaseDetectionFragmentPresenter<*>
        get() = presenter

    var cameraPreviewView: CameraSourcePreview? = null
        private set

    var graphicOverlay: GraphicOverlay? = null
        private set

    private var camera: Camera? = null

    /** Set by the screen before or after the camera is handed over; null keeps the camera's own. */
    private var focusMode: String? = null

    /** Set while a start waits for the preview surface, so one start runs per surface. */
    private var waitingForSurface = false

    @Suppress("UNCHECKED_CAST")
    override fun createPresenter(): BaseMvpFragmentPresenter<DetectionView> =
        basePresenter as BaseMvpFragmentPresenter<DetectionView>

    /**
     * A camera already handed over (on a later resume) is started again; otherwise the camera
     * permission is checked and, if granted, the presenter creates the camera.
     */
    fun startPreview(preview: CameraSourcePreview, overlay: GraphicOverlay?) {
        cameraPreviewView = preview
        graphicOverlay = overlay
        if (camera != null) {
            startIfReady()
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            basePresenter.onCameraPermissionGranted()
        } else {
            requestCameraPermission()
        }
    }

    override fun startCameraSource(camera: Camera) {
        this.camera = camera
        focusMode?.let { camera.setFocusMode(it) }
        startIfReady()
    }

    fun setFocusMode(mode: String) {
        focusMode = mode
        camera?.setFocusMode(mode)
    }

    private fun startIfReady() {
        val camera = camera ?: return
        val holder = cameraPreviewView?.surfaceView?.holder ?: return
        if (holder.surface?.isValid == true) {
            startOn(camera, holder)
        } else if (!waitingForSurface) {
            waitingForSurface = true
            holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                    surfaceHolder.removeCallback(this)
                    waitingForSurface = false
                    this@BaseCameraFragment.camera?.let { startOn(it, surfaceHolder) }
                }

                override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {}

                override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {}
            })
        }
    }

    private fun startOn(camera: Camera, holder: SurfaceHolder) {
        try {
            camera.start(holder)
            startDetection()
        } catch (e: Exception) {
            basePresenter.onCameraStartFailed(e)
        }
    }

    override fun stopCameraPreview() {
        stopDetection()
    }

    open fun startDetection() {}

    open fun stopDetection() {}

    open fun onPreviewStatusChanged(status: Int) {}

    override fun onCameraReady() {}

    override fun resetView() {}

    override fun requestCameraPermission() {
        requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                basePresenter.onPermissionResult(true)
            } else {
                basePresenter.onCameraPermissionDeclined()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun showCameraError(status: CameraStatus) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.capture_camera_error_title)
            .setMessage(R.string.capture_camera_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun showPermissionError(status: CameraStatus, onDismiss: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.permissions_error)
            .setMessage(R.string.permission_message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onDismiss() }
            .show()
    }

    override fun showCountdown() {}

    override fun hideCountdown() {}

    override fun setCountdownProgress(progress: Int) {}

    override fun setCountdownText(text: String) {}

    override fun onDestroyView() {
        cameraPreviewView = null
        graphicOverlay = null
        waitingForSurface = false
        super.onDestroyView()
    }

    private companion object {
        const val REQUEST_CAMERA_PERMISSION = 0x43
    }
}
