/*
 * Drives the custom document capture screen: on first view attach it registers a callback with the
 * capture manager, then picks the first capture mode from the document type. Capture events that
 * arrive through that callback become view commands, such as showing the result screen,
 * cancelling, retrying or navigating back. When a capture is approved, the image is stored in the
 * bitmap cache on an IO thread and the view receives only the cache id. Every analytics context
 * shares one user story created with the presenter, and destroying the presenter resets the
 * capture manager.
 */
package com.calrilin.mirelia.ui

import android.graphics.Bitmap
import com.galroro.baseui.BaseMvpPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.mirelia.analytics.AnalyticsContextFactory
import com.calrilin.mirelia.analytics.DefaultDocumentAnalyticsUserStory
import com.calrilin.mirelia.analytics.DocumentAnalytics
import com.calrilin.mirelia.manager.DocumentCaptureManager
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import app.capture2.YuvFrame
import app.documents.BitmapCache
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import com.calrilin.docentity.CustomDocumentType
import com.peldavo.utils.DocumentTemplate
import feature.capture.base.observer.DocumentCaptureView as DocumentCaptureCallback
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState

@InjectViewState
class CustomDocumentCaptureActivityPresenter(
    private val customDocumentType: CustomDocumentType,
    private val documentSide: DocumentSide,
    private val progressId: Long?,
    private val documentCaptureManager: DocumentCaptureManager,
    private val pendingTemporaryBitmaps: BitmapCache,
    private val analyticsDocument: DocumentAnalytics
) : BaseMvpPresenter<CustomDocumentCaptureView>() {

    /**
     * Shared by every AnalyticsContext built here, so the initial screen and the result screens
     * report into the same story.
     */
    private val analyticsUserStory = DefaultDocumentAnalyticsUserStory()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        addDisposable(
            documentCaptureManager.dispatchValue(object : DocumentCaptureCallback {
                override fun onDocumentCaptured(
                    yuvFrame: YuvFrame,
                    bitmap: Bitmap,
                    rotationDegrees: Int,
                    documentSide: DocumentSide,
                    backBarcodes: List<Barcode>?,
                    documentTemplate: DocumentTemplate,
                    corners: IntArray,
                    documentCaptureMetadata: DocumentCaptureMetadata,
                    key: NfcDocumentKey?
                ) {
                    // Inside this override, documentSide is the callback parameter and shadows the
                    // constructor property, so both analytics and the result screen use the side
                    // the capture reported, while the type stays the presenter's own.
                    val analyticsContext = AnalyticsContext(
                        analyticsUserStory,
                        AnalyticsContextFactory.forDocument(customDocumentType, documentSide)
                    )
                    // Passes rotation 0 and a false flag; the no-rectifier path below passes its
                    // own rotation value and true instead.
                    viewState.showResultScreen(
                        customDocumentType,
                        documentSide,
                        rotationDegrees,
                        0,
                        false,
                        analyticsContext
                    )
                }

                override fun onCaptureCancelled(closeCaptureSelection: Boolean) {
                    viewState.finishWithCancel()
                }

                override fun onDocumentCapturedNoRectifier(bitmap: Bitmap, rotationDegrees: Int, rotation: Int) {
                    // Captures without rectification use the generic "other" analytics context,
                    // and documentSide here is the presenter's property because this override has
                    // no side parameter.
                    val analyticsContext = AnalyticsContext(
                        analyticsUserStory,
                        AnalyticsContextFactory.forOther()
                    )
                    viewState.showResultScreen(customDocumentType, documentSide, rotationDegrees, rotation, true, analyticsContext)
                }

                override fun onCaptureError() {
                    viewState.finishWithRetry()
                }

                override fun onDocumentStoryCancelled() {
                    viewState.navigateBack()
                }

                // The customDocumentType parameter shadows the property, so the view gets back the
                // type the callback reports; if storing the bitmap fails, the error handler sends
                // the view to the retry path instead of returning a result.
                override fun onCustomDocumentApproved(
                    customDocumentType: CustomDocumentType,
                    bitmap: Bitmap,
                    rotation: Int
                ) {
                    // The bitmap is stored off the main thread; the view only receives its id
                    addDisposable(Single.fromCallable { pendingTemporaryBitmaps.addBitmap(bitmap) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ bitmapId ->
                            viewState.returnCapturedDocument(bitmapId, progressId, customDocumentType, rotation)
                        }) { viewState.finishWithRetry() })
                }

                override fun onCaptureStarted() {
                    // Records the presenter's document type each time the manager reports that a
                    // capture has started.
                    analyticsDocument.trackDocumentType(customDocumentType)
                }
            })
        )
        // Runs after the callback has been registered and chooses which capture UI the view shows
        // first.
        showInitialState(customDocumentType)
    }

    private fun showInitialState(type: CustomDocumentType) {
        // OTHER gets the no-rectifier capture with the generic analytics context; every other type
        // gets a type-specific capture with the presenter's side.
        if (type != CustomDocumentType.OTHER) {
            val analyticsContext = AnalyticsContext(
                analyticsUserStory,
                AnalyticsContextFactory.forDocument(type, documentSide)
            )
            viewState.showCustomDocumentCapture(type, documentSide, analyticsContext)
        } else {
            val analyticsContext = AnalyticsContext(analyticsUserStory, AnalyticsContextFactory.forOther())
            viewState.showNoRectifierCapture(analyticsContext)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the capture manager after the base class finishes its own teardown.
        documentCaptureManager.reset()
    }
}
