/*
 * Handles capture review for a known document that has a template and detected corners. When all
 * three inputs are present, prepareCapture converts the YUV frame to a bitmap on the computation
 * scheduler, rotates it, and shows it with a corner overlay on the main thread. buildResult then
 * creates or updates the document through the document manager, saves the image and logs stats
 * before hiding progress, and passes the document on or reports the error. cachedBitmap lets the
 * preview and the stats step share one YUV conversion. buildResult reads lateinit fields that only
 * a complete prepareCapture sets.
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
import com.galroro.sdk.mirelia.api.request.DocumentLocation
import com.galroro.sdk.mirelia.api.request.RectifierData
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.result.KnownDocumentCaptureResult
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.utils.ImageUtils
import com.peldavo.utils.DocumentTemplate
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable

internal class KnownCapturePresenter(
    private val documentCaptureResult: KnownDocumentCaptureResult,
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

    /**
     * Set only when prepareCapture gets a frame, template and corners together, like the two
     * fields after the bitmap.
     */
    private lateinit var yuvFrameOriginal: YuvFrame
    private lateinit var bitmap: Bitmap
    private lateinit var documentTemplate: DocumentTemplate
    private lateinit var corners: IntArray
    private lateinit var frameSize: Size
    private lateinit var imageSize: Size
    private var rotation = 0
    /**
     * Holds the unrotated YUV conversion; it is cleared for each complete frame and filled by
     * whichever step converts first.
     */
    private var cachedBitmap: Bitmap? = null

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

        // If any of the three is missing, no preview is shown and the earlier frame, template and
        // corners stay in place.
        return if (yuvFrameOriginal != null && documentTemplate != null && corners != null) {
            this.yuvFrameOriginal = yuvFrameOriginal
            // Clearing the cache stops a conversion of the previous frame from being shown or
            // saved for this one.
            this.cachedBitmap = null
            this.documentTemplate = documentTemplate
            this.corners = corners
            // The lambda passes this call's rotation and corners, so the overlay matches the frame
            // it was computed for.
            Single.fromCallable { loadRotatedBitmap() }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showPreview(yuvFrameOriginal, rotation, corners, it) },
                    { logError(it) })
        } else null
    }

    private fun loadRotatedBitmap(): Bitmap {
        val frame = yuvFrameOriginal
        val bitmap =
            cachedBitmap ?: ImageUtils.convertYuvBytesToBitmap(
                frame.data,
                frame.width,
                frame.height,
                frame.stride
            )
                .also { cachedBitmap = it }
        // The cache keeps the unrotated bitmap, so each call rotates it again.
        return if (rotation != 0) {
            ImageUtils.rotateBitmap(bitmap, rotation)
        } else {
            bitmap
        }
    }

    private fun showPreview(yuvFrame: YuvFrame, rotation: Int, corners: IntArray, bitmap: Bitmap) {
        view.showImage(bitmap)
        view.showCorners(rotation, yuvFrame.width, yuvFrame.height, corners)
    }

    private fun logError(throwable: Throwable) {
        logger.logNonFatalException(throwable)
    }

    /**
     * Progress stays visible until doOnEvent hides it, on success and on error alike.
     */
    override fun buildResult(): Disposable? {
        view.showProgress()

        val isBackImage = (documentCaptureResult.documentSide == DocumentSide.Back)

        val frame = yuvFrameOriginal
        val rectifierData = RectifierData(documentTemplate, frame.cornersScore)
        val documentLocation = DocumentLocation(corners)

        // Example: a front side with documentId 42 resets that document, and a front side with -1
        // creates a new one; the back side always restores into documentId.
        val documentProgressService = when {
            isBackImage -> documentManager.restoreCapturedBackAsync(
                documentCaptureResult.documentId, rectifierData, documentLocation
            )
            documentCaptureResult.documentId != -1L -> documentManager.resetToFrontAsync(
                documentCaptureResult.documentId, rectifierData, documentLocation
            )
            else -> documentManager.createFrontCapturedAsync(
                documentCaptureResult.country, documentCaptureResult.captureMetadata,
                rectifierData, documentLocation, documentCaptureResult.nfcEnabled
            )
        }

        // The stats and image save run before observeOn moves to the main thread, so the file
        // write stays off it.
        return documentProgressService
            .doOnSuccess { documentId -> logCaptureStats(isBackImage, documentId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent(::handleResult)
            .subscribe(this::saveDocument, ::handleError)
    }

    private fun logCaptureStats(isBackImage: Boolean, documentId: Long) {
        val frame = yuvFrameOriginal
        val bitmap =
            cachedBitmap ?: ImageUtils.convertYuvBytesToBitmap(
                frame.data,
                frame.width,
                frame.height,
                frame.stride
            ) .also { cachedBitmap = it }
        // Stores the unrotated conversion and returns its size in bytes for the log.
        val fileSize = pendingStorage.saveImage(bitmap, isBackImage, documentId)

        // The quality figure in the message is the literal 90, not a value read from the store.
        logger.logMessage(
            String.format(
                "Document capture stats\nCamera resolution: %s\nCamera orientation: Portrait\nImage resolution: %s\nImage size, bytes: %d\nWebP quality: %d",
                frameSize.toString(),
                imageSize.toString(),
                fileSize,
                90
            )
        )
    }

    /**
     * The non-null assertion throws when the success value is null, and the stored frame bitmap is
     * saved, not the YUV conversion.
     */
    private fun saveDocument(documentId: Long?) {
        documentCaptureManager.saveCapturedDocument(
            documentId!!, documentCaptureResult.documentType, documentCaptureResult.country,
            documentCaptureResult.documentSide, bitmap, documentCaptureResult.nfcDocumentKey
        )
    }

    /**
     * Ignores both the id and the error, since it only ends the progress display.
     */
    private fun handleResult(documentId: Long?, error: Throwable?) =
        view.hideProgress()

    /**
     * The throwable itself is not logged; only the capture manager is told.
     */
    private fun handleError(error: Throwable?) {
        documentCaptureManager.onCaptureError()
    }

    /**
     * Unlike the custom review event, this one also reports the country.
     */
    override fun trackEvent() {
        analyticsDocument.reviewDocument(
            documentCaptureResult.documentType, documentCaptureResult.country,
            documentCaptureResult.documentSide, analyticsContext
        )
    }

    companion object
}
