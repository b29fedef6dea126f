// Stand-in for the Folio camera SDK's CameraConfigBuilder (com.galroro.camera, a device SDK not
// available here): only the setters the app calls.
package com.galroro.camera

import android.content.Context
import com.galroro.entity.logger.Logger2

/**
 * Collects a camera's settings; build() makes the Camera from them. Each setter returns the
 * builder.
 */
abstract class CameraConfigBuilder(protected val context: Context) {
    /** android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
    protected var facing: Int = 0
    protected var requestedFps: Float = 30f
    protected var overlay: CameraController? = null
    /** An android.hardware.Camera.Parameters focus mode; null keeps the device default. */
    protected var focusMode: String? = null
    protected var logger: Logger2? = null

    fun setFacing(facing: Int): CameraConfigBuilder = apply { this.facing = facing }

    fun setRequestedFps(fps: Float): CameraConfigBuilder = apply { this.requestedFps = fps }

    fun setOverlay(overlay: CameraController?): CameraConfigBuilder = apply { this.overlay = overlay }

    fun setFocusMode(focusMode: String?): CameraConfigBuilder = apply { this.focusMode = focusMode }

    fun setLogger(logger: Logger2?): CameraConfigBuilder = apply { this.logger = logger }

    abstract fun build(): Camera
}
