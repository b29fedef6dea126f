/*
 * Every callback carries the full data of one step of a capture, so an implementer that handles
 * the step needs nothing else from the capture code.
 */
package feature.capture.base.observer

import android.graphics.Bitmap
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.DocumentType
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import app.capture2.YuvFrame
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import com.peldavo.utils.DocumentTemplate

/**
 * The capture events DocumentCaptureManager passes to its listeners. Each listener overrides the
 * events it handles; the others do nothing.
 */
interface DocumentCaptureView {
    /**
     * Hands over the raw camera frame and its bitmap together, with the frame rotation, the
     * matched template and the detected corners as a flat IntArray; nfcDocumentKey is nullable.
     */
    fun onDocumentCaptured(
        yuvFrame: YuvFrame,
        bitmap: Bitmap,
        rotation: Int,
        documentSide: DocumentSide,
        barcodes: List<Barcode>?,
        documentTemplate: DocumentTemplate,
        corners: IntArray,
        documentCaptureMetadata: DocumentCaptureMetadata,
        nfcDocumentKey: NfcDocumentKey?
    ) {}

    fun onTourFinished() {}

    fun onDocumentStoryCancelled() {}

    fun onCaptureCancelled(closeCaptureSelection: Boolean) {}

    fun onDocumentApproved(
        docProgressId: Long,
        documentType: DocumentType,
        country: Country,
        documentSide: DocumentSide,
        bitmapRectified: Bitmap,
        nfcDocumentKey: NfcDocumentKey?
    ) {}

    /**
     * Unlike onDocumentCaptured, there is no side, template or corners here; it carries both the
     * image rotation and the device rotation.
     */
    fun onDocumentCapturedNoRectifier(bitmap: Bitmap, rotation: Int, deviceRotation: Int) {}

    fun onCaptureError() {}

    fun onRetakePhoto() {}

    fun onCustomDocumentApproved(customDocumentType: CustomDocumentType, bitmap: Bitmap, rotation: Int) {}

    fun onCaptureStarted() {}
}
