/*
 * Handles capture review for a custom document, which needs no YUV frame, template or corners.
 * prepareCapture stores the bitmap, rotation and sizes, then synchronously shows a rotated,
 * size-bounded copy. buildResult sends the stored unrotated bitmap with a computed orientation to
 * the capture manager and logs the sizes. Because buildResult reads the lateinit sizes, calling it
 * before prepareCapture throws.
 */
package valvono.view

import android.graphics.Bitmap
import android.util.Size
import app.analytics2.AnalyticsDocument
import app.capture2.YuvFrame
import capture.DocumentCaptureManager
import app.documents.DocumentFileStore
import app.documents.DocumentManager
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.ui.result.CustomDocumentCaptureResult
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.utils.ImageUtils
import com.peldavo.utils.DocumentTemplate
import io.reactivex.disposables.Disposable

internal class CustomCapturePresenter(
    private val documentCaptureResult: CustomDocumentCaptureResult,
    private val logger: Logger,
    analyticsDocument: AnalyticsDocument,
    analyticsContext: AnalyticsContext,
    documentCaptureManager: DocumentCaptureManager,
    documentManager: DocumentManager,
    pendingStorage: DocumentFileStore,
    view: ScanView,
) : BaseCapturePresenter(
    analyticsDocument, analyticsContext, documentCaptureManager,
    documentManager, pendingStorage, view
) {
    private lateinit var frameSize: Size
    private lateinit var imageSize: Size
    /**
     * Kept unrotated; the rotation is applied later as an orientation value rather than to the
     * pixels.
     */
    private var bitmap: Bitmap? = null
    private var rotation = 0

    override fun prepareCapture(
        yuvFrameOriginal: YuvFrame?,
        bitmap: Bitmap,
        documentTemplate: DocumentTemplate?,
        corners: IntArray?,
        rotation: Int,
        frameSize: Size,
        imageSize: Size
    ): Disposable? {

        this.frameSize = frameSize
        this.imageSize = imageSize

        this.bitmap = bitmap
        this.rotation = rotation

        // A rotation of 0 reuses the input bitmap as it is, with no rotated copy.
        val outputBitmap = if (rotation != 0) {
            ImageUtils.rotateBitmap(bitmap, rotation)
        } else {
            bitmap
        }

        // Only the preview is bounded to 1024 by 1024; the stored bitmap stays at full size.
        val resizedBitmap = ImageUtils.resizeBitmap(outputBitmap, 1024, 1024)
        view.showImage(resizedBitmap)

        return null
    }

    override fun buildResult(): Disposable? {
        // Without a stored bitmap nothing is saved, but the stats log below still runs.
        bitmap?.let {
            analyticsDocument.finishAddingDocument(documentCaptureResult.documentType)

            // Example: with enabled true, number 90 and rotation 270, (90 + 270) % 360 gives 0;
            // when enabled is false the orientation is always 0.
            val orientation = if (documentCaptureResult.enabled) {
                (documentCaptureResult.number + rotation) % 360
            } else {
                0
            }

            documentCaptureManager.setDocumentImage(
                documentCaptureResult.documentType,
                it,
                orientation
            )
        }

        logger.logMessage(
            String.format(
                "Document capture stats\nCamera resolution: %s\nCamera orientation: Portrait\nImage resolution: %s",
                frameSize.toString(),
                imageSize.toString()
            )
        )

        return null
    }

    override fun trackEvent() {
        analyticsDocument.reviewDocument(
            documentCaptureResult.documentType, documentCaptureResult.documentSide,
            analyticsContext
        )
    }

    companion object

}
