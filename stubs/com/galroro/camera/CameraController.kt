// Stand-in for the Folio camera SDK's CameraController (com.galroro.camera, a device SDK not
// available here): only the members the app implements.
package com.galroro.camera

import android.media.Image
import com.google.android.gms.vision.Frame

/**
 * Receives the camera's frames for detection (a preview frame or a full image, with the rotation
 * in degrees) and is released with the camera.
 */
interface CameraController {
    fun onFrame(frame: Frame, rotation: Int)

    fun onImage(image: Image, rotation: Int)

    fun release()
}
