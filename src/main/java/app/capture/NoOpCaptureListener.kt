/*
 * Supplies a CaptureListener whose callbacks all return Unit and ignore their arguments, so a
 * subclass can override only the events it cares about. Nothing here keeps state or depends on
 * call order.
 */
package app.capture

import android.graphics.Bitmap
import android.util.Size
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.docentity.DocumentType

open class NoOpCaptureListener : CaptureListener {
    override fun onCameraReady() = Unit
    override fun onCameraError() = Unit
    override fun onCaptureStarted() = Unit
    override fun onCaptureStopped() = Unit
    override fun onCaptureReset() = Unit
    override fun onFlashChanged(flashEnabled: Boolean) = Unit
    override fun onSideImageReady(
        documentType: DocumentType,
        bitmap: Bitmap,
        docVerifySide: Int
    ) = Unit

    /**
     * The rectified bitmap and the nullable NFC key are dropped unused; a subclass that needs the
     * captured document must override this.
     */
    override fun onDocumentCaptured(
        frameArrivalTimestamp: Long,
        documentType: DocumentType,
        country: Country,
        documentSide: DocumentSide,
        bitmapRectified: Bitmap,
        nfcData: NfcDocumentKey?
    ) = Unit

    override fun onFrameAnalyzed(
        bitmap: Bitmap,
        sensorRotation: Int,
        orientation: Int,
        frameSize: Size,
        imageSize: Size
    ) = Unit
}
