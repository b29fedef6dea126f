// Stand-in for the Folio camera SDK's OverlayCameraSource (com.galroro.camera, a device SDK not
// available here): a Camera that focuses and meters on an overlay area, over
// android.hardware.Camera's focus areas and autoFocus.
package com.galroro.camera

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera.Area
import com.galroro.entity.logger.Logger2

/**
 * The overlay area is given in preview pixels (showOverlayRect) or reset to the camera's default
 * (showDefaultOverlay); startOverlayRequest focuses on it and reports the result once.
 */
open class OverlayCameraSource(
    context: Context,
    facing: Int,
    requestedFps: Float,
    overlay: CameraController?,
    focusMode: String?,
    logger: Logger2?
) : Camera(context, facing, requestedFps, overlay, focusMode, logger) {

    fun showOverlayRect(rect: RectF) {
        val size = previewSize ?: return
        // Camera areas run from -1000 to 1000 across the preview, whatever its size.
        val area = Rect(
            (rect.left * 2000 / size.width - 1000).toInt().coerceIn(-1000, 1000),
            (rect.top * 2000 / size.height - 1000).toInt().coerceIn(-1000, 1000),
            (rect.right * 2000 / size.width - 1000).toInt().coerceIn(-1000, 1000),
            (rect.bottom * 2000 / size.height - 1000).toInt().coerceIn(-1000, 1000)
        )
        setAreas(listOf(Area(area, 1000)))
    }

    fun showDefaultOverlay() = setAreas(null)

    /** Without an open camera the request finishes at once, unsuccessful. */
    fun startOverlayRequest(callback: OverlayRequest.Callback) {
        val camera = device
        if (camera == null) {
            callback.onOverlayRequestFinished(false)
            return
        }
        try {
            camera.autoFocus { success, _ -> callback.onOverlayRequestFinished(success) }
        } catch (e: RuntimeException) {
            callback.onOverlayRequestFinished(false)
        }
    }

    private fun setAreas(areas: List<Area>?) {
        val camera = device ?: return
        val parameters = camera.parameters
        if (parameters.maxNumFocusAreas > 0) parameters.focusAreas = areas
        if (parameters.maxNumMeteringAreas > 0) parameters.meteringAreas = areas
        camera.parameters = parameters
    }
}
