package com.galroro.camera.ui

import com.galroro.baseui.BaseView
import com.galroro.camera.Camera
import com.galroro.camera.CameraStatus

/**
 * View of a camera detection screen: the camera preview, the capture countdown, and the camera and
 * permission errors.
 */
interface DetectionView : BaseView {
    fun startCameraSource(camera: Camera)

    fun stopCameraPreview()

    fun onCameraReady()

    fun resetView()

    fun requestCameraPermission()

    fun showCameraError(status: CameraStatus)

    fun showPermissionError(status: CameraStatus, onDismiss: () -> Unit)

    fun showCountdown()

    fun hideCountdown()

    fun setCountdownProgress(progress: Int)

    fun setCountdownText(text: String)
}
