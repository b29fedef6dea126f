/*
 * Relays FaceCaptureListener events through notifyListeners and keeps two records for
 * hasPendingWork. The first is a count of captures started but not yet resulted or cancelled. The
 * second is the set of tracking ids that have a result but no warning or error yet.
 */
package face.capture

import app.face.FaceCaptureListener
import com.galroro.sdk.facecapture.manager.FaceErrorException
import presenter.BasePresenter
import java.util.concurrent.atomic.AtomicInteger

class FaceProcessingPresenter : BasePresenter<FaceCaptureListener>(), FaceCaptureListener {

    val trackingIds = mutableSetOf<String>()
    val pendingCount = AtomicInteger()

    override fun onCaptureStarted() {
        pendingCount.incrementAndGet()
        notifyListeners { it.onCaptureStarted() }
    }

    override fun onImageCaptured(bytes: ByteArray) {
        notifyListeners { it.onImageCaptured(bytes) }
    }

    override fun onResult(trackingId: String) {
        pendingCount.decrementAndGet()
        trackingIds.add(trackingId)
        notifyListeners { it.onResult(trackingId) }
    }

    override fun onCaptureCancelled() {
        pendingCount.decrementAndGet()
        notifyListeners { it.onCaptureCancelled() }
    }

    override fun onWarning(trackingId: String) {
        trackingIds.remove(trackingId)
        notifyListeners { it.onWarning(trackingId) }
    }

    override fun onError(trackingId: String, faceErrorException: FaceErrorException) {
        trackingIds.remove(trackingId)
        notifyListeners { it.onError(trackingId, faceErrorException) }
    }

    fun hasPendingWork(): Boolean {
        // Example: after onCaptureStarted and onResult("a"), the count is 0 but the set holds "a",
        // so this is true; a later onWarning("a") empties the set and it turns false.
        return trackingIds.isNotEmpty() || pendingCount.get() > 0
    }

}
