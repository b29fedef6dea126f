// Stand-in for the Folio camera SDK's Camera (com.galroro.camera, a device SDK not available here):
// the members the app calls, over android.hardware.Camera (which Robolectric shadows).
package com.galroro.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera.CameraInfo
import android.util.Size
import android.view.SurfaceHolder
import com.galroro.entity.logger.Logger2
import com.google.android.gms.vision.Frame
import java.nio.ByteBuffer

/**
 * A device camera of the given facing. start shows its preview on a surface and hands every
 * preview frame to the overlay; stop ends the preview (force also closes the device); release
 * closes it for good and releases the overlay.
 */
open class Camera(
    protected val context: Context,
    val facing: Int,
    val requestedFps: Float,
    private val overlay: CameraController?,
    focusMode: String?,
    private val logger: Logger2?
) {
    /** An android.hardware.Camera.Parameters focus mode; null keeps the device default. */
    var focusMode: String? = focusMode
        private set

    private var listener: CameraListener? = null
    protected var device: android.hardware.Camera? = null
        private set
    private var started = false
    private var frameId = 0

    /** Preview frame size of the opened camera; null before start. */
    var previewSize: Size? = null
        private set

    /** Sensor orientation in degrees of the opened camera; 0 before start. */
    var rotation: Int = 0
        private set

    fun setListener(listener: CameraListener?) {
        this.listener = listener
    }

    /** Throws when no camera of this facing can be opened. */
    fun start(holder: SurfaceHolder) {
        val camera = device ?: open().also { device = it }
        camera.setPreviewDisplay(holder)
        camera.setPreviewCallback { data, cam ->
            val size = cam.parameters.previewSize
            if (data != null && size != null) {
                val frame = Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21)
                    .setId(frameId++)
                    .setTimestampMillis(System.currentTimeMillis())
                    .setRotation(rotation / 90)
                    .build()
                overlay?.onFrame(frame, rotation)
            }
        }
        camera.startPreview()
        started = true
        logger?.logWithTag("Camera", "Preview started, facing=$facing")
        listener?.onCameraStarted()
    }

    /** Applied to the open camera at once when it supports the mode, otherwise at the next start. */
    fun setFocusMode(mode: String?) {
        focusMode = mode
        device?.let { camera ->
            val parameters = camera.parameters
            if (mode != null && parameters.supportedFocusModes?.contains(mode) == true) {
                parameters.focusMode = mode
                camera.parameters = parameters
            }
        }
    }

    fun stop(force: Boolean) {
        device?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            if (force) {
                it.release()
                device = null
            }
        }
        if (started) {
            started = false
            listener?.onCameraStopped()
        }
    }

    fun release() {
        stop(force = true)
        overlay?.release()
    }

    private fun open(): android.hardware.Camera {
        val info = CameraInfo()
        val id = (0 until android.hardware.Camera.getNumberOfCameras()).firstOrNull {
            android.hardware.Camera.getCameraInfo(it, info)
            info.facing == facing
        } ?: throw RuntimeException("No camera with facing $facing")
        rotation = info.orientation
        val camera = android.hardware.Camera.open(id)
        val parameters = camera.parameters
        focusMode?.takeIf { parameters.supportedFocusModes?.contains(it) == true }?.let {
            parameters.focusMode = it
        }
        // The supported range that holds the requested rate (ranges are in frames per 1000 s).
        val fps = (requestedFps * 1000).toInt()
        parameters.supportedPreviewFpsRange?.firstOrNull { fps in it[0]..it[1] }?.let {
            parameters.setPreviewFpsRange(it[0], it[1])
        }
        camera.parameters = parameters
        camera.parameters.previewSize?.let { previewSize = Size(it.width, it.height) }
        return camera
    }
}
