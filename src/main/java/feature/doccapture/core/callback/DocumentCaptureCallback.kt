package feature.doccapture.core.callback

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
 * Events of one document capture, relayed by com.calrilin.mirelia.manager.DocumentCaptureManager
 * from the capture screens to the presenters that host them. Every event has an empty body here,
 * so a listener overrides only the events it needs.
 */
interface DocumentCaptureCallback {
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
    ) = Unit

    fun onTourFinished() = Unit

    fun onDocumentStoryCancelled() = Unit

    fun onCaptureCancelled(closeCaptureSelection: Boolean) = Unit

    fun onDocumentApproved(
        docProgressId: Long,
        documentType: DocumentType,
        country: Country,
        documentSide: DocumentSide,
        bitmapRectified: Bitmap,
        nfcDocumentKey: NfcDocumentKey?
    ) = Unit

    fun onDocumentCapturedNoRectifier(bitmap: Bitmap, rotation: Int, deviceRotation: Int) = Unit

    fun onCaptureError() = Unit

    fun onRetakePhoto() = Unit

    fun onCustomDocumentApproved(customDocumentType: CustomDocumentType, bitmap: Bitmap, rotation: Int) = Unit

    fun onCaptureStarted() = Unit
}
