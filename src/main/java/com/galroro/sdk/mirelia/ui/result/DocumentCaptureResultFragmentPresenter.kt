/*
 * Coordinates the review screen's capture. The capture result factory yields a capture presenter
 * bound to this presenter's view state, and startCapture then runs one capture through the
 * document capture manager. The captured or analyzed frame goes to that capture presenter. Retry
 * resets the manager, and confirm asks the capture presenter to build its result. Every
 * subscription returned along the way is handed to addDisposable.
 */
package com.galroro.sdk.mirelia.ui.result

import app.analytics2.AnalyticsDocument
import android.graphics.Bitmap
import android.util.Size
import applock.AppLockStateManager
import capture.DocumentCaptureManager
import app.capture.NoOpCaptureListener
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.peldavo.utils.DocumentTemplate
import valvono.view.BaseCapturePresenter
import valvono.view.ScanPresenterFactory
import valvono.view.ScanView
import app.documents.DocumentFileStore
import app.documents.DocumentManager
import moxy.InjectViewState
import analytics.AnalyticsScreenInteractor2
import app.capture2.YuvFrame

@InjectViewState
class DocumentCaptureResultFragmentPresenter(
    documentCaptureResult: ScanPresenterFactory,
    analyticsDocument: AnalyticsDocument,
    private val documentCaptureManager: DocumentCaptureManager,
    documentManager: DocumentManager,
    pendingStorage: DocumentFileStore,
    buildInfo: BuildInfo,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext,
    logger: Logger
) : BaseMvpFragmentPresenter<ScanView>(appLockStateManager, analyticsScreenOpenClose, analyticsContext) {

    /**
     * Created once from the factory with viewState as its view, so anything it shows reaches the
     * fragment through this presenter's view state.
     */
    private val captureSession: BaseCapturePresenter = documentCaptureResult.create(
        analyticsDocument,
        analyticsContext,
        documentCaptureManager,
        documentManager,
        pendingStorage,
        viewState,
        logger
    )
    /**
     * Set only when a document capture arrives; a restored start with this still false closes the
     * screen.
     */
    private var captured = false

    override fun getAnalyticsScreen() = DocumentCaptureAnalyticsScreen.DOCUMENT_REVIEW

    fun confirmCapture() {
        // buildResult may return null, in which case nothing is registered.
        captureSession.buildResult()?.let { addDisposable(it) }
    }

    fun restartCapture() {
        documentCaptureManager.reset()
    }

    /**
     * restored is true when the fragment is recreated from saved state. In that case no new
     * capture starts, and if no document was captured yet the view is told to finish. trackEvent
     * runs on every path.
     */
    fun startCapture(restored: Boolean) {
        if (!restored) {
            addDisposable(documentCaptureManager.capture(object: NoOpCaptureListener() {

                override fun onDocumentCaptured(
                    yuvFrame: YuvFrame,
                    bitmap: Bitmap,
                    rotation: Int,
                    documentSide: DocumentSide,
                    barcodes: List<Barcode>?,
                    documentTemplate: DocumentTemplate,
                    corners: IntArray,
                    documentCaptureMetadata: DocumentCaptureMetadata,
                    documentKey: NfcDocumentKey?,
                    bankCard: BankCard?,
                    frameSize: Size,
                    imageSize: Size
                ) {
                    // Set before preparing, so a restored start sees the capture even while
                    // preparation is still running.
                    captured = true
                    captureSession.prepareCapture(yuvFrame, bitmap, documentTemplate, corners,
                        rotation, frameSize, imageSize)?.let { addDisposable(it) }
                    documentCaptureManager.finishCapture()
                }

                override fun onFrameAnalyzed(
                    bitmap: Bitmap,
                    rotation: Int,
                    jpegQuality: Int,
                    frameSize: Size,
                    imageSize: Size
                ) {
                    // An analyzed frame carries no YUV frame, template or corners, so nulls are
                    // passed, and captured stays false on this path.
                    captureSession.prepareCapture(null, bitmap, null, null, rotation,
                        frameSize, imageSize)?.let { addDisposable(it) }
                    documentCaptureManager.finishCapture()
                }
            }))
        } else if (!captured) {
            viewState.finishMireLia()
        }
        captureSession.trackEvent()
    }
}
