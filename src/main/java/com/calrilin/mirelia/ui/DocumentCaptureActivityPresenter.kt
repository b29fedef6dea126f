/*
 * Drives the document-capture screen. It registers a callback with the capture manager, then shows
 * either a tour or the capture UI, depending on whether the tour has been shown. Capture results
 * flow through that callback. A captured frame opens the result fragment, and an approved document
 * has its rectified bitmap cached off the main thread. The activity then finishes with the
 * document, or, when an NFC key exists, the capture is parked in pendingCapture until passport
 * chip data arrives. Shared state is the mutable barcodes list, reused by the back-side capture
 * screen, and the single analytics story passed to most screens.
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
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import app.capture2.YuvFrame
import app.documents.BitmapCache
import com.calrilin.mirelia.processing.PendingDocumentStorage
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import com.calrilin.docentity.DocumentType
import com.calrilin.epassport.EPassportData
import com.peldavo.utils.DocumentTemplate
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import moxy.InjectViewState
import feature.capture.base.observer.DocumentCaptureView as DocumentCaptureCallback
import com.galroro.sdk.entity.preferences.Preferences

@InjectViewState
class DocumentCaptureActivityPresenter(
    private val documentType: DocumentType,
    private val country: Country,
    private val documentCaptureMetadata: DocumentCaptureMetadata,
    private val takeDocumentSide: DocumentSide,
    private var barcodes: ArrayList<Barcode>?,
    private val rescanAllowed: Boolean,
    private val documentCaptureManager: DocumentCaptureManager,
    private val analyticsDocumentInteractor: DocumentAnalytics,
    private val preferences: Preferences,
    private val pendingStorage: PendingDocumentStorage,
    private val pendingTemporaryBitmaps: BitmapCache,
) : BaseMvpPresenter<DocumentCaptureView>() {

    /**
     * Set only when an approved document carries an NFC key. restorePendingCapture and
     * processPassportData read it; when it is null, both do nothing.
     */
    private var pendingCapture: PendingCapture? = null

    /**
     * One story instance is shared by the tour, capture and result screens so their analytics
     * events belong together.
     */
    private val analyticsStory = DefaultDocumentAnalyticsUserStory()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The subscription is held through addDisposable, so callbacks keep arriving for the
        // presenter's lifetime.
        addDisposable(documentCaptureManager.dispatchValue(object : DocumentCaptureCallback {
            override fun onDocumentCaptured(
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
                // Keep the given list when it already is an ArrayList
                this@DocumentCaptureActivityPresenter.barcodes = barcodes?.let {
                    // If the barcodes are already an ArrayList they are stored as-is; any other
                    // List is copied. A null list leaves the field null, so showCaptureScreen
                    // later passes null barcodes.
                    it as? ArrayList<Barcode>
                        ?: ArrayList(it)
                }
                // The barcodes stored just above are not passed here; they only reach the view
                // through showCaptureScreen.
                viewState.showResultFragment(
                    documentType,
                    country,
                    documentCaptureMetadata,
                    takeDocumentSide,
                    AnalyticsContext(
                        analyticsStory, AnalyticsContextFactory.create(
                            documentCaptureMetadata, DocumentSide.Back
                        )
                    ),
                    nfcDocumentKey
                )
            }

            // The flag is forwarded unchanged, so the view decides whether the capture-selection
            // screen closes too.
            override fun onCaptureCancelled(closeCaptureSelection: Boolean) {
                viewState.finishWithDocumentsResult(closeCaptureSelection)
            }

            // A finished tour leads into the same capture screen a returning user sees directly.
            override fun onTourFinished() {
                showCaptureScreen(documentCaptureMetadata)
            }

            override fun onCaptureError() {
                viewState.finishActivity()
            }

            override fun onRetakePhoto() {
                viewState.finishActivity()
            }

            override fun onCaptureStarted() {
                analyticsDocumentInteractor.trackDocumentSelected(documentType)
            }

            override fun onDocumentApproved(
                captureId: Long,
                documentType: DocumentType,
                country: Country,
                documentSide: DocumentSide,
                bitmapRectified: Bitmap,
                nfcDocumentKey: NfcDocumentKey?
            ) {
                // Progress is shown before the cache write and hidden in doFinally, so it
                // disappears on both success and error.
                viewState.showProgress()
                // addBitmap runs on the io scheduler, and the returned id is handled on the main
                // thread where the view is touched.
                val disposable = Single.fromCallable { pendingTemporaryBitmaps.addBitmap(bitmapRectified) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { viewState.hideProgress() }
                    .subscribe({ bitmapId ->
                        if (nfcDocumentKey != null) {
                            // The whole approval is stored so it can be completed after NFC
                            // reading, either with passport data or without it via
                            // restorePendingCapture.
                            pendingCapture = PendingCapture(
                                captureId,
                                documentType,
                                country,
                                documentSide,
                                nfcDocumentKey,
                                bitmapId
                            )
                            // This local shadows the shared analyticsStory, so NFC tutor events
                            // start a separate story.
                            val analyticsStory = DefaultDocumentAnalyticsUserStory()
                            viewState.showNfcTutor(
                                nfcDocumentKey,
                                AnalyticsContext(analyticsStory)
                            )
                        } else {
                            // Without an NFC key the flow ends immediately with the cached
                            // bitmap's id.
                            viewState.finishWithDocument(
                                captureId,
                                bitmapId,
                                documentType,
                                country,
                                documentSide
                            )
                        }
                    }, {
                        // A failed bitmap cache write closes the activity without returning a
                        // document.
                        viewState.finishActivity()
                    })
                addDisposable(disposable)
            }
        }))

        // When the "doc_tour_shown" preference is missing it counts as false, so the tour appears;
        // onTourFinished then opens the capture screen.
        if (!preferences.getBoolean("doc_tour_shown", false)) {
            viewState.showTourFragment(
                AnalyticsContext(
                    analyticsStory,
                    AnalyticsContextFactory.create(documentCaptureMetadata, takeDocumentSide)
                )
            )
        } else {
            showCaptureScreen(documentCaptureMetadata)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is reset on destroy so its capture state does not outlive this presenter.
        documentCaptureManager.reset()
    }

    /**
     * Gives the view a way to reset the manager without destroying the presenter.
     */
    fun resetCaptureManager() {
        documentCaptureManager.reset()
    }

    fun restorePendingCapture() {
        // Finishes with the parked capture and no passport data; a null pendingCapture makes this
        // a no-op.
        pendingCapture?.let {
            viewState.finishWithDocument(
                it.captureId,
                it.bitmapId,
                it.documentType,
                it.country,
                it.documentSide
            )
        }
    }

    fun processPassportData(passportDataBinaries: EPassportData) {
        // The lambda parameter captures pendingCapture at call time, so the same capture is used
        // inside the async callbacks.
        pendingCapture?.let { pendingCapture ->
            viewState.showProgress()
            // The passport data is saved under the parked captureId, which ties it to the bitmap
            // already in the cache.
            Completable.fromCallable {
                pendingStorage.savePassportData(pendingCapture.captureId, passportDataBinaries)
            }
                .doFinally {
                    viewState.hideProgress()
                }
                .subscribe(
                    {
                        viewState.finishWithDocument(
                            pendingCapture.captureId,
                            pendingCapture.bitmapId,
                            pendingCapture.documentType,
                            pendingCapture.country,
                            pendingCapture.documentSide
                        )
                    },
                    {
                        // On a save failure the trace is printed and the activity closes without a
                        // document result.
                        it.printStackTrace()
                        viewState.finishActivity()
                    })
        }
    }

    private fun showCaptureScreen(captureMetadata: DocumentCaptureMetadata) {
        // The back side gets the barcodes field, which may have been updated by an earlier
        // onDocumentCaptured; the front side gets none.
        if (takeDocumentSide == DocumentSide.Back) {
            viewState.showCaptureWithBarcodes(
                captureMetadata, barcodes, AnalyticsContext(
                    analyticsStory, AnalyticsContextFactory.create(
                        captureMetadata, DocumentSide.Back
                    )
                )
            )
        } else {
            // The front-side screen receives rescanAllowed, and its analytics context is tagged
            // Front.
            viewState.showCaptureFragment(
                captureMetadata, AnalyticsContext(
                    analyticsStory, AnalyticsContextFactory.create(
                        captureMetadata, DocumentSide.Front
                    )
                ), rescanAllowed
            )
        }
    }
}
