package app.capture

import android.graphics.Bitmap
import android.util.Size
import app.capture2.YuvFrame
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.peldavo.utils.DocumentTemplate

/**
 * Events of one document capture, relayed by capture.DocumentCaptureManager from the capture
 * screens to the activity presenters that host them. NoOpCaptureListener implements the first
 * group; the events after it have empty bodies here, so a listener overrides only what it needs.
 */
interface CaptureListener {
    fun onCameraReady()
    fun onCameraError()
    fun onCaptureStarted()
    fun onCaptureStopped()
    fun onCaptureReset()
    fun onFlashChanged(flashEnabled: Boolean)
    fun onSideImageReady(documentType: DocumentType, bitmap: Bitmap, docVerifySide: Int)

    /** A reviewed document was stored under docProgressId. */
    fun onDocumentCaptured(
        frameArrivalTimestamp: Long,
        documentType: DocumentType,
        country: Country,
        documentSide: DocumentSide,
        bitmapRectified: Bitmap,
        nfcData: NfcDocumentKey?
    )

    fun onFrameAnalyzed(bitmap: Bitmap, sensorRotation: Int, orientation: Int, frameSize: Size, imageSize: Size)

    /** The capture screen found and straightened a document (before the review). */
    fun onFrameDetected(
        yuvFrame: YuvFrame, bitmap: Bitmap, frameIndex: Int, documentSide: DocumentSide,
        barcodes: List<Barcode>?, documentTemplate: DocumentTemplate, corners: IntArray,
        documentCaptureMetadata: DocumentCaptureMetadata, key: NfcDocumentKey?, bankCard: BankCard?,
        frameSize: Size, imageSize: Size
    ) = Unit

    /** The same capture, for the review screen and the custom-document host. */
    fun onDocumentCaptured(
        yuvFrame: YuvFrame, bitmap: Bitmap, rotation: Int, documentSide: DocumentSide,
        barcodes: List<Barcode>?, documentTemplate: DocumentTemplate, corners: IntArray,
        documentCaptureMetadata: DocumentCaptureMetadata, documentKey: NfcDocumentKey?, bankCard: BankCard?,
        frameSize: Size, imageSize: Size
    ) = Unit

    fun onDetectionStopped() = Unit
    fun onManualCaptureRequested() = Unit
    fun onDocumentCaptureRequested() = Unit
    fun onCameraClosed() = Unit
    fun onNfcSkipped(skip: Boolean) = Unit
}
