package capture

import android.graphics.Bitmap
import android.util.Size
import app.capture.CaptureListener
import app.capture2.YuvFrame
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.peldavo.utils.DocumentTemplate
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The document capture's event bus: the capture, review and tour screens report here, and the
 * activity presenters that subscribed hear each event as a CaptureListener call. The last saved
 * capture is kept until finishCapture or reset, so the review screen that subscribes after it
 * still receives it.
 */
class DocumentCaptureManager {

    private val listeners = CopyOnWriteArrayList<CaptureListener>()

    private var savedCapture: ((CaptureListener) -> Unit)? = null

    private class SavedCapture(
        val imageFrame: YuvFrame, val document: Bitmap, val messageId: Int, val documentSide: DocumentSide,
        val barcodes: List<Barcode>?, val template: DocumentTemplate, val corners: IntArray,
        val metadata: DocumentCaptureMetadata, val nfcDocument: NfcDocumentKey?, val bankCardData: BankCard?,
        val previewSize: Size, val frameSize: Size
    ) {
        fun deliver(listener: CaptureListener) = listener.onDocumentCaptured(
            imageFrame, document, messageId, documentSide, barcodes, template, corners, metadata,
            nfcDocument, bankCardData, previewSize, frameSize
        )
    }

    /** Adds the listener until the returned subscription is disposed. */
    fun subscribe(listener: CaptureListener): Disposable {
        listeners.add(listener)
        return Disposables.fromAction { listeners.remove(listener) }
    }

    fun startCapture(listener: CaptureListener): Disposable = subscribe(listener)

    /** Subscribes the review screen and hands it the capture saved before it opened. */
    fun capture(listener: CaptureListener): Disposable {
        val subscription = subscribe(listener)
        savedCapture?.invoke(listener)
        return subscription
    }

    /**
     * The tour is done: the host shows the camera (its onCaptureStopped shows the capture view, as
     * after a retake).
     */
    fun startCapture() = emit { it.onCaptureStopped() }

    /** The user left the tour: the host ends the capture as cancelled (onFlashChanged(false)). */
    fun stopCapture() = emit { it.onFlashChanged(false) }

    /** Drops the saved capture and asks the host to show the camera again. */
    fun reset() {
        savedCapture = null
        emit { it.onCaptureStopped() }
    }

    fun finishCapture() {
        savedCapture = null
    }

    fun release() {
        listeners.clear()
        savedCapture = null
    }

    fun stopDetection() = emit { it.onDetectionStopped() }

    fun requestManualCapture() = emit { it.onManualCaptureRequested() }

    fun requestDocumentCapture() = emit { it.onDocumentCaptureRequested() }

    fun close() = emit { it.onCameraClosed() }

    fun skipNfc(skip: Boolean) = emit { it.onNfcSkipped(skip) }

    fun cancelCapture() = emit { it.onCaptureReset() }

    fun onCaptureError() = emit { it.onCaptureReset() }

    fun onPermissionDenied() = emit { it.onCameraError() }

    fun onCameraReady() = emit { it.onCameraReady() }

    fun setFlash(enabled: Boolean) = emit { it.onFlashChanged(enabled) }

    fun saveCapture(
        imageFrame: YuvFrame, document: Bitmap, messageId: Int, documentSide: DocumentSide,
        barcodes: List<Barcode>?, template: DocumentTemplate, corners: IntArray,
        metadata: DocumentCaptureMetadata, nfcDocument: NfcDocumentKey?, bankCardData: BankCard?,
        previewSize: Size, frameSize: Size
    ) {
        val capture = SavedCapture(imageFrame, document, messageId, documentSide, barcodes, template,
            corners, metadata, nfcDocument, bankCardData, previewSize, frameSize)
        savedCapture = capture::deliver
        emit {
            it.onFrameDetected(imageFrame, document, messageId, documentSide, barcodes, template, corners,
                metadata, nfcDocument, bankCardData, previewSize, frameSize)
            capture.deliver(it)
        }
    }

    /** A frame of the capture without a rectifier (custom documents), kept for the review as a saved capture is. */
    fun processBitmap(bitmap: Bitmap, frameWidth: Int, rotationDegrees: Int, previewSize: Size, imageSize: Size) {
        val frame = { listener: CaptureListener -> listener.onFrameAnalyzed(bitmap, frameWidth, rotationDegrees, previewSize, imageSize) }
        savedCapture = frame
        emit(frame)
    }

    /** The reviewed document was stored under documentId. */
    fun saveCapturedDocument(documentId: Long, documentType: DocumentType, country: Country,
                             documentSide: DocumentSide, bitmap: Bitmap, nfcDocumentKey: NfcDocumentKey?) =
        emit { it.onDocumentCaptured(documentId, documentType, country, documentSide, bitmap, nfcDocumentKey) }

    fun setDocumentImage(documentType: DocumentType, bitmap: Bitmap, orientation: Int) =
        emit { it.onSideImageReady(documentType, bitmap, orientation) }

    private inline fun emit(event: (CaptureListener) -> Unit) {
        for (listener in listeners) event(listener)
    }
}
