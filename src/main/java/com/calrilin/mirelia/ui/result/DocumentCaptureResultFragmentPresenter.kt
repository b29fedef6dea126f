/*
 * Presenter for the capture result screen. It turns the capture result into a
 * CaptureResultPresenter and routes captured frames and cancel requests to it, while finish
 * requests go to the capture manager. On first attach it subscribes to the capture manager: each
 * YUV or bitmap capture is sent to processFrame, the manager is then reset, and only after the
 * subscription is in place does it call the result presenter's start. Disposables returned by
 * these calls are registered with the base presenter.
 */
package com.calrilin.mirelia.ui.result

import android.graphics.Bitmap
import com.galroro.baseui.BaseMvpFragmentPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import applock.AppLockStateManager
import com.calrilin.mirelia.analytics.DocumentAnalytics
import com.calrilin.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.calrilin.mirelia.manager.DocumentCaptureManager
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.model.YuvFrame
import com.calrilin.mirelia.processing.DocumentManager
import com.calrilin.mirelia.processing.PendingDocumentStorage
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import com.peldavo.utils.DocumentTemplate
import app.base.build.info.BuildInfo
import app.capture.core.callback.DocumentCaptureCallback
import moxy.InjectViewState

@InjectViewState
class DocumentCaptureResultFragmentPresenter(
    documentCaptureResult: CaptureResult,
    analyticsDocument: DocumentAnalytics,
    private val documentCaptureManager: DocumentCaptureManager,
    documentManager: DocumentManager,
    pendingStorage: PendingDocumentStorage,
    private val buildInfo: BuildInfo,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsHelper,
    analyticsContext: AnalyticsContext
) : BaseMvpFragmentPresenter<DocumentCaptureResultView>(
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext
) {
    /**
     * Created during construction with viewState rather than a live view, so the result
     * presenter's view calls go through Moxy's view state.
     */
    private val resultAction: CaptureResultPresenter = documentCaptureResult.createResultPresenter(
        analyticsDocument,
        analyticsContext,
        documentCaptureManager,
        documentManager,
        pendingStorage,
        viewState
    )

    override fun createAnalyticsScreen(): DocumentCaptureAnalyticsScreen {
        return DocumentCaptureAnalyticsScreen.DOCUMENT_REVIEW
    }

    override fun onFirstAttach() {
        super.onFirstAttach()
        // The subscription is kept as a disposable and released with the presenter's other
        // disposables.
        addDisposable(documentCaptureManager.subscribe(object : DocumentCaptureCallback {
            override fun onYuvCapture(
                yuvFrame: YuvFrame,
                bitmap: Bitmap,
                rotation: Int,
                documentSide: DocumentSide,
                barcodes: List<Barcode>?,
                documentTemplate: DocumentTemplate,
                corners: IntArray,
                documentCaptureMetadata: DocumentCaptureMetadata,
                nfcDocumentKey: NfcDocumentKey?
            ) {
                // processFrame may return null, and only a non-null disposable is tracked. reset
                // is called as soon as processFrame returns.
                resultAction.processFrame(yuvFrame, bitmap, documentTemplate, corners, rotation)
                    ?.let(::addDisposable)
                documentCaptureManager.reset()
            }

            override fun onBitmapCapture(bitmap: Bitmap, rotation: Int, delay: Int) {
                // A plain bitmap has no YUV frame, template or corners, so these are passed as
                // null; delay is not used.
                resultAction.processFrame(null, bitmap, null, null, rotation)?.let(::addDisposable)
                documentCaptureManager.reset()
            }
        }))
        resultAction.start()
    }

    fun cancelCapture() {
        resultAction.cancelAction()?.let(::addDisposable)
    }

    fun finishCapture() {
        // Finishing goes straight to the capture manager and does not involve resultAction.
        documentCaptureManager.finish()
    }
}
