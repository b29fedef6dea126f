/*
 * Face capture callbacks; only onFaceImageReady must be implemented, and the other hooks default
 * to doing nothing.
 */
package app.face

import android.graphics.Bitmap
import com.galroro.sdk.facecapture.detector.FaceParams

interface CameraFrameListener {
    fun onFaceCaptureStart() {}
    fun onFaceImageReady(bitmap: Bitmap, faceParams: FaceParams)
    fun onFaceCaptureStop() {}
    fun onFaceValid() {}
    fun onFaceInvalid() {}
    fun onFaceLost() {}
}
