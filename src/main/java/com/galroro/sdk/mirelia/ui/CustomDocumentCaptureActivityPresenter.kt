/*
 * Runs a document capture screen. On first attach it subscribes to capture manager events and
 * turns each one into a navigation or finish command on the Moxy view state, tagging each
 * navigation with an analytics context built from one shared user story. Documents of type OTHER
 * use the capture route without a rectifier and the custom-document analytics states. Every other
 * type uses states chosen by document type and side. For credit cards, side images go into a
 * bitmap cache, and the bankCardWithImages field gathers the front and back paths across captures
 * before the card editor opens.
 */
package com.galroro.sdk.mirelia.ui

import android.graphics.Bitmap
import android.util.Size
import app.capture.NoOpCaptureListener
import app.capture2.YuvFrame
import app.mirelia.ui.AnalyticsTracker
import app.mirelia.ui.DocumentCaptureView
import app.analytics2.AnalyticsDocument
import app.analytics2.DocumentAnalyticsMapper
import app.documents.BitmapCache
import com.galroro.sdk.baseui.BaseMvpPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DefaultDocumentAnalyticsUserStory
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.bankcard.BankCard
import com.galroro.sdk.mirelia.ui.bankcard.BankCardWithImages
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.entity.preferences.Preferences
import com.peldavo.utils.DocumentTemplate
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import io.reactivex.Single
import io.reactivex.functions.Consumer
import moxy.InjectViewState
import capture.DocumentCaptureManager

@InjectViewState
class CustomDocumentCaptureActivityPresenter(
    private val documentCaptureMetadata: DocumentCaptureMetadata,
    private val documentSide: DocumentSide,
    private val documentId: Long?,
    private val documentCaptureManager: DocumentCaptureManager,
    private val pendingTemporaryBitmaps: BitmapCache,
    private val analyticsDocument: AnalyticsDocument,
    private val preferences: Preferences,
    private val router: AnalyticsTracker
) : BaseMvpPresenter<DocumentCaptureView>() {

    /**
     * A null metadata type falls back to ANY, so every later comparison and analytics lookup works
     * with a non-null type.
     */
    private val documentType = documentCaptureMetadata.type ?: DocumentType.ANY
    /**
     * Shared by every AnalyticsContext this presenter builds, so all reported states belong to one
     * user story.
     */
    private val analyticsUserStory = DefaultDocumentAnalyticsUserStory()

    /**
     * The tour-shown branch, onCaptureStopped and reopenCapture all reach capture through here, so
     * the OTHER versus typed routing is decided in one place.
     */
    private fun showCaptureView() {
        if (documentType != DocumentType.OTHER) {
            val analyticsContext = AnalyticsContext(
                analyticsUserStory,
                DocumentAnalyticsMapper.statesForType(documentType, DocumentSide.Back)
            )
            viewState.navigateToDocumentCapture(
                documentCaptureMetadata,
                documentSide,
                analyticsContext
            )
        } else {
            val analyticsContext = AnalyticsContext(
                analyticsUserStory,
                DocumentAnalyticsMapper.customDocumentStates()
            )
            viewState.navigateToDocumentCaptureWithNoRectifier(analyticsContext)
        }
    }

    /**
     * The capture manager is released only after the base class teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        documentCaptureManager.release()
    }

    /**
     * The listener subscription goes through addDisposable, which ties its lifetime to this
     * presenter's disposables.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        //Capture View listener
        addDisposable(documentCaptureManager.subscribe(object : NoOpCaptureListener() {
            override fun onCameraError() {
                analyticsDocument.trackCameraError(documentType)
            }

            // The camera is bound: the progress goes (showProgress dismisses it; navigateBack would leave the capture screen).
            override fun onCameraReady() {
                viewState.showProgress()
            }

            override fun onCaptureStopped() {
                showCaptureView()
            }

            override fun onCaptureReset() {
                viewState.finishWithError()
            }

            override fun onDocumentCaptured(
                yuvFrame: YuvFrame, rectifiedFrame: Bitmap, rectifiedFrameWidth: Int,
                side: DocumentSide,
                barcodes: List<Barcode>?,
                template: DocumentTemplate,
                parallelogram: IntArray,
                documentCaptureMetadata: DocumentCaptureMetadata,
                sourceDocument: NfcDocumentKey?,
                partialCardInformation: BankCard?,
                frameSize: Size,
                imagesSize: Size
            ) {
                // Analytics states here use the side reported by the capture event, not the
                // constructor's documentSide.
                val analyticsContext = AnalyticsContext(
                    analyticsUserStory,
                    DocumentAnalyticsMapper.statesForType(documentType, side)
                )

                // Example: the first capture is the front, so the field is null, the front path
                // comes from the cache, the back path stays null, and a new record is built with
                // isNew true. A later back capture updates that same record, keeps the front path
                // and passes isNew false.
                if (documentType == DocumentType.CREDIT_CARD) {
                    var frontImagePath =
                        bankCardWithImages?.frontImagePath ?: null
                    var backImagePath =
                        bankCardWithImages?.backImagePath ?: null
                    if (side == DocumentSide.Front) {
                        // The earlier cached bitmap for this side is dropped before the new one is
                        // added, so a recapture replaces the image instead of piling up entries.
                        if (frontImagePath != null) pendingTemporaryBitmaps.removeBitmap(
                            frontImagePath
                        )
                        frontImagePath = pendingTemporaryBitmaps.addBitmap(rectifiedFrame)
                    } else {
                        if (backImagePath != null) pendingTemporaryBitmaps.removeBitmap(
                            backImagePath
                        )
                        backImagePath = pendingTemporaryBitmaps.addBitmap(rectifiedFrame)
                    }
                    var isNew = false
                    // An existing record keeps its card data, and only its image paths change. The
                    // partialCardInformation from this capture is used only when the record is
                    // first created.
                    if (bankCardWithImages != null) {
                        bankCardWithImages?.apply {
                            this.frontImagePath = frontImagePath
                            this.backImagePath = backImagePath
                        }
                    } else {
                        isNew = true
                        bankCardWithImages = BankCardWithImages(
                            partialCardInformation ?: BankCard(),
                            frontImagePath,
                            backImagePath
                        )
                    }

                    bankCardWithImages?.let {
                        viewState.navigateToBankCardEditor(it, analyticsContext, isNew)
                    }
                } else {
                    // Every type other than credit card goes to the preview with the rectified
                    // width, a height of 0 and the false flag.
                    viewState.navigateToDocumentPreview(
                        documentType,
                        side,
                        rectifiedFrameWidth,
                        0,
                        false,
                        analyticsContext
                    )
                }

            }

            // Unlike onDocumentCaptured, this preview uses the constructor's documentSide, the
            // full frame width and height, the true flag and the custom-document states.
            override fun onFrameAnalyzed(
                analyzerBitmap: Bitmap,
                frameWidth: Int,
                frameHeight: Int,
                croppedFrameSize: Size,
                previewFrameSize: Size
            ) {
                val analyticsContext = AnalyticsContext(
                    analyticsUserStory,
                    DocumentAnalyticsMapper.customDocumentStates()
                )

                viewState.navigateToDocumentPreview(
                    documentType,
                    documentSide,
                    frameWidth,
                    frameHeight,
                    true,
                    analyticsContext
                )
            }


            override fun onFlashChanged(isEnabled: Boolean) {
                viewState.finishOnCancel()
            }

            // The Int side and documentId pass through unchanged to finishCapture, which receives
            // the cached file, and both of its other slots are null.
            override fun onSideImageReady(type: DocumentType, imagePath: Bitmap, side: Int) {
                // The bitmap is cached on the AppSchedulers.io() scheduler, and the result is
                // handled on SchedulerProvider.ui().
                addDisposable(Single.fromCallable {
                    pendingTemporaryBitmaps.addBitmap(imagePath)
                }
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(SchedulerProvider.ui())
                    .subscribe(Consumer { file ->
                        viewState.finishCapture(
                            file,
                            null,
                            documentId,
                            type,
                            side,
                            null
                        )
                    }, Consumer {
                        // Any error thrown while caching the bitmap ends the screen through
                        // finishWithError.
                        viewState.finishWithError()
                    })
                )
            }
        })
        )



        // A missing "doc_tour_shown" key reads as false. So until the flag is set, attach reports
        // the tour event through the tracker instead of opening capture.
        if (!preferences.getBoolean("doc_tour_shown", false)) {
            val analyticsContext = AnalyticsContext(
                analyticsUserStory,
                DocumentAnalyticsMapper.statesForType(documentType, DocumentSide.Back)
            )
            router.trackDocumentEvent(
                documentType,
                analyticsContext
            )
        } else
            showCaptureView()
    }

    /**
     * Lets the view start capture again with the same route choice as on attach.
     */
    fun reopenCapture() {
        showCaptureView()
    }

    /**
     * Kept across capture events so that the front and back of one card build a single record. It
     * is public, so the value can also be set from outside the presenter.
     */
    var bankCardWithImages: BankCardWithImages? = null
}
