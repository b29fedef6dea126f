/*
 * Gives every FaceCaptureListener callback an empty body, so a subclass overrides only the events
 * it cares about. Any callback it leaves alone does nothing.
 */
package app.face

import com.galroro.sdk.facecapture.manager.FaceErrorException

abstract class FaceListenerAdapter : FaceCaptureListener {
    override fun onCaptureStarted() { }
    override fun onResult(trackingId: String) { }
    override fun onImageCaptured(bytes: ByteArray) { }
    override fun onCaptureCancelled() { }
    override fun onWarning(trackingId: String) { }
    override fun onError(trackingId: String, faceErrorException: FaceErrorException) {}
}
