/*
 * Runs a document capture screen. On first attach it starts the capture manager with a listener
 * whose callbacks drive the view. It then either tracks a document event while the
 * "doc_tour_shown" preference is unset, or opens the front or back capture step. A captured
 * rectified bitmap goes into the bitmap cache on the io scheduler. With an NFC key, the result is
 * held in docData and the NFC tutor is shown; without one, capture finishes at once.
 * showPendingDocument and submitPassportData complete a held document, so they act only after such
 * a capture.
 */
package com.galroro.sdk.mirelia.ui

import android.graphics.Bitmap
import android.util.Size

import app.analytics2.AnalyticsDocument
import app.analytics2.DocumentAnalyticsMapper
import app.capture.NoOpCaptureListener
import app.capture2.YuvFrame
import app.mirelia.ui.AnalyticsTracker
import app.mirelia.ui.DocumentCaptureView3
import app.mirelia.ui.PendingNfcDocumentData
import app.documents.DocumentFileStore
import app.documents.BitmapCache
import app.nfc.PassportData

import com.galroro.sdk.baseui.BaseMvpPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DefaultDocumentAnalyticsUserStory
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.preferences.Preferences
import com.peldavo.utils.DocumentTemplate

import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import capture.DocumentCaptureManager

import io.reactivex.Completable
import io.reactivex.Single

import moxy.InjectViewState

/**
 * barcodes is a var because onFrameDetected replaces it with the latest frame's list, which
 * showCaptureView then passes to backside capture.
 */
@InjectViewState
class DocumentCaptureActivityPresenter(
        private val documentType: DocumentType,
        private val country: Country,
        private val documentCaptureMetadata: DocumentCaptureMetadata,
        private val takeDocumentSide: DocumentSide,
        private var barcodes: ArrayList<Barcode>?,
        private val isTwoSided: Boolean,
        private val documentCaptureManager: DocumentCaptureManager,
        private val analyticsDocumentInteractor: AnalyticsDocument,
        private val preferences: Preferences,
        private val pendingStorage: DocumentFileStore,
        private val pendingTemporaryBitmaps: BitmapCache,
        private val router: AnalyticsTracker
) : BaseMvpPresenter<DocumentCaptureView3>() {

    /**
     * Set only when a captured document carries an NFC key, and null until then. While it is null,
     * showPendingDocument and submitPassportData do nothing.
     */
    private var docData: PendingNfcDocumentData? = null

    /**
     * One story instance is shared by every AnalyticsContext this presenter builds, except the one
     * given to the NFC tutor, which gets a fresh instance.
     */
    private val analyticsStory = DefaultDocumentAnalyticsUserStory()

    /**
     * Saves the NFC passport data under the held document's progress id. submitPassportData calls
     * it on the io scheduler.
     */
    private fun savePassportData(docData: PendingNfcDocumentData, passportDataBinaries: PassportData): Any? {
        return pendingStorage.saveNfcData(docData.docProgressId, passportDataBinaries)
    }

    // BaseMvpActivity's showProgress dismisses the progress dialog and its hideProgress shows one.
    private fun hideLoading() {
        viewState.showProgress()
    }

    /**
     * Sends the held document's ids, type, country and side to finishCapture, the same call made
     * directly for captures without an NFC key.
     */
    private fun showCapturedDocument(p: PendingNfcDocumentData) {
        viewState.finishCapture(
                p.docProgressId,
                p.bitmapId,
                p.documentType,
                p.country,
                p.documentSide
        )
    }

    fun showPendingDocument() {
        val p = docData
        if (p != null) showCapturedDocument(p)
    }

    /**
     * This is the failure path of submitPassportData: the error is only printed, so the view is
     * not told and the held document is not shown.
     */
    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * The step is chosen from the constructor's takeDocumentSide, not from the metadata. Back
     * opens backside capture with the stored barcodes. Any other side opens front capture with
     * isTwoSided.
     */
    private fun showCaptureView(metadata: DocumentCaptureMetadata) {
        if (takeDocumentSide == DocumentSide.Back) {
            val context = AnalyticsContext(
                    analyticsStory,
                    DocumentAnalyticsMapper.statesForCapture(metadata, DocumentSide.Back)
            )
            viewState.navigateToBacksideCapture(metadata, barcodes, context)
        } else {
            val context = AnalyticsContext(
                    analyticsStory,
                    DocumentAnalyticsMapper.statesForCapture(metadata, DocumentSide.Front)
            )
            viewState.navigateToFrontsideCapture(metadata, context, isTwoSided)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The capture manager is released only after the base class's onDestroy has run.
        documentCaptureManager.release()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        addDisposable(
                documentCaptureManager.startCapture(object : NoOpCaptureListener() {
                    override fun onFlashChanged(enabled: Boolean) {
                        // A flash change ends the screen through finishOnCancel, passing the
                        // enabled flag along.
                        viewState.finishOnCancel(enabled)
                    }

                    override fun onCaptureStopped() {
                        // When capture stops, the capture step for takeDocumentSide is opened
                        // again with the constructor's metadata.
                        showCaptureView(documentCaptureMetadata)
                    }

                    override fun onDocumentCaptured(
                            docProgressId: Long,
                            documentType: DocumentType,
                            country: Country,
                            documentSide: DocumentSide,
                            bitmapRectified: Bitmap,
                            key: NfcDocumentKey?
                    ) {

                        viewState.hideProgress()

                        // The bitmap is cached on the io scheduler and the result is handled on
                        // the ui scheduler. The returned bitmapId identifies the cached image from
                        // then on.
                        addDisposable(
                                Single.fromCallable { pendingTemporaryBitmaps.addBitmap(bitmapRectified) }
                                        .subscribeOn(AppSchedulers.io())
                                        .observeOn(SchedulerProvider.ui())
                                        .doOnSubscribe { viewState.showProgress() }
                                        .subscribe({ bitmapId ->
                                            if (key != null) {
                                                // Kept so that submitPassportData can save the NFC
                                                // data under this progress id, and then finish with
                                                // the same bitmapId.
                                                docData = PendingNfcDocumentData(
                                                        docProgressId = docProgressId,
                                                        documentType = documentType,
                                                        country = country,
                                                        documentSide = documentSide,
                                                        nfcDocumentKey = key,
                                                        bitmapId = bitmapId
                                                )
                                                viewState.navigateToNfcTutor(key, AnalyticsContext(DefaultDocumentAnalyticsUserStory()))
                                            } else {
                                                // Without an NFC key there is nothing to read, so
                                                // capture ends right away with the cached bitmap.
                                                viewState.finishCapture(
                                                        docProgressId,
                                                        bitmapId,
                                                        documentType,
                                                        country,
                                                        documentSide
                                                )
                                            }
                                        }, { viewState.finishWithError() })
                        )
                    }

                    override fun onCaptureReset() {
                        // A reset is handled as a failure and closes the screen the same way as a
                        // caching error.
                        viewState.finishWithError()
                    }

                    // The camera is bound: the progress goes (navigateBack would leave the capture screen).
                    override fun onCameraReady() {
                        hideLoading()
                    }

                    override fun onCameraError() {
                        // Camera errors are only tracked. The screen stays open and no view method
                        // is called.
                        analyticsDocumentInteractor.trackCameraError(documentType)
                    }

                    override fun onFrameDetected(
                            yuvFrame: YuvFrame,
                            bitmap: Bitmap,
                            frameIndex: Int,
                            documentSide: DocumentSide,
                            barcodes: List<Barcode>?,
                            documentTemplate: DocumentTemplate,
                            corners: IntArray,
                            documentCaptureMetadata: DocumentCaptureMetadata,
                            key: NfcDocumentKey?,
                            bankCard: BankCard?,
                            frameSize: Size,
                            imageSize: Size
                    ) {
                        // Stores the latest frame's barcodes. An ArrayList is reused as it is, any
                        // other list is copied into a new ArrayList, and null clears the stored
                        // value.
                        this@DocumentCaptureActivityPresenter.barcodes = if (barcodes == null) {
                            null
                        } else {
                            barcodes as? ArrayList<Barcode> ?: ArrayList(barcodes)
                        }
                        val context = AnalyticsContext(
                                analyticsStory,
                                DocumentAnalyticsMapper.statesForCapture(documentCaptureMetadata, documentSide)
                        )
                        // Passes the constructor's takeDocumentSide rather than the frame's
                        // documentSide. The frame's side only selects the analytics states above.
                        viewState.navigateToDocumentPreview(documentType, country, documentCaptureMetadata, this@DocumentCaptureActivityPresenter.takeDocumentSide, context, key)
                    }
                })
        )

        // The document tour is shown before capture until it has been seen once
        if (!preferences.getBoolean("doc_tour_shown", false)) {
            // While the flag is unset, no capture step is opened here; only the document event is
            // tracked with the states for takeDocumentSide.
            val context = AnalyticsContext(
                    analyticsStory,
                    DocumentAnalyticsMapper.statesForCapture(documentCaptureMetadata, takeDocumentSide)
            )
            router.trackDocumentEvent(documentType, context)
        } else {
            showCaptureView(documentCaptureMetadata)
        }
    }

    fun stopDetection() {
        documentCaptureManager.stopDetection()
    }

    /**
     * Does nothing unless an NFC capture has set docData. The data is saved on the io scheduler;
     * on success the held document finishes capture. hideLoading runs after both success and
     * failure.
     */
    fun submitPassportData(passportDataBinaries: PassportData) {
        val p = docData
        if (p != null) {
            viewState.hideProgress()
            addDisposable(
                    Completable.fromAction {
                        savePassportData(p, passportDataBinaries)
                    }.subscribeOn(AppSchedulers.io())
                            .observeOn(SchedulerProvider.ui())
                            .doFinally(::hideLoading)
                            .subscribe({ showCapturedDocument(p) }, ::logError)
            )
        }
    }
}
