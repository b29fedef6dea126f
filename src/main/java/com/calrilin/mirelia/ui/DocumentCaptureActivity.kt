/*
 * Hosts the standard document capture flow as an activity that swaps fragments on its presenter's
 * commands: the tour, front or back capture, the result and the NFC tutorial. The IntentFactory
 * methods write launch extras, and providePresenter reads them back to build the presenter from
 * the type, country, metadata, side, barcodes and NFC flag. The progress id and verify flag are
 * read later, when the result fragment is shown. A finished capture is returned as an activity
 * result, or through NotificationResultManager with the original request code when the flow was
 * opened from a notification. An NFC key from the presenter is kept until the scanner activity is
 * started.
 */
package com.calrilin.mirelia.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galroro.baseui.BaseMvpActivity
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.mirelia.manager.NfcReadingManager
import com.calrilin.mirelia.manager.NotificationResultManager
import com.calrilin.mirelia.model.Barcode
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.ui.nfcscan.NfcDocumentKey
import app.mirelia.ui2.NfcHelper
import com.calrilin.mirelia.ui.nfcscan.NfcScannerActivity
import com.calrilin.mirelia.ui.result.DocumentCaptureResultFragment
import com.calrilin.mirelia.ui.tour.DocumentCaptureTourStaticFragment
import com.calrilin.docentity.DocumentType
import com.calrilin.epassport.EPassportData
import com.calrilin.mirelia.di.AppComponentHolder
import com.calrilin.R
import feature.capture.base.observer.DocumentCaptureResultViewState as EPassportCallback
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentCaptureActivity : BaseMvpActivity(), DocumentCaptureView {

    /**
     * Set by Moxy through the presenters binder, using the instance built in providePresenter.
     */
    @InjectPresenter
    lateinit var presenter: DocumentCaptureActivityPresenter

    @Inject
    lateinit var nfcManager: NfcReadingManager

    @Inject
    lateinit var notificationResultManager: NotificationResultManager

    /**
     * Read from the launch intent in onCreate; it decides whether finishWithDocument sets an
     * activity result or goes through the notification result manager.
     */
    private var startedFromNotification: Boolean = false

    /**
     * Request code passed on to the notification result manager; it is 0 when the intent has none.
     */
    private var requestCode: Int = 0

    /**
     * Written by showNfcTutor and read by startNfcScanner; while it is null, the scanner is never
     * started.
     */
    private var pendingNfcKey: NfcDocumentKey? = null

    override fun initView() {
        AppComponentHolder.appComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lays the content out behind the status bar while keeping the insets stable.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(R.layout.document_capture)
        // Passport data read by the NFC manager is handed straight to the presenter for
        // processing.
        nfcManager.dispatchValue(object : EPassportCallback {
            override fun onDataRead(data: EPassportData) {
                presenter.processPassportData(data)
            }

        })
        // Both fall back to false and 0 when the launch intent lacks the extras.
        startedFromNotification = intent.getBooleanExtra("started.from.notification", false)
        requestCode = intent.getIntExtra("extra.request.code", 0)
    }

    override fun statusBarColorRes() = R.color.statusBar

    override fun onBackPressed() {
        supportFragmentManager.apply {
            // Back first pops the fragment back stack; with nothing stacked, it asks the presenter
            // to reset the capture manager, and the default back behaviour is never called.
            if (backStackEntryCount > 0) popBackStack() else presenter.resetCaptureManager()
        }
    }

    @ProvidePresenter
    fun providePresenter(): DocumentCaptureActivityPresenter {
        // Type, country and metadata are required: a missing country or metadata fails on !!, and
        // a missing type fails the non-null cast.
        val type = intent.getSerializableExtra("extra.document.type") as DocumentType
        val country: Country = intent.getParcelableExtra("extra.document.country")!!
        val metadata: DocumentCaptureMetadata = intent.getParcelableExtra("extra.document.capture.meta")!!
        // A missing side becomes Unknown, barcodes stay null unless a back-side intent supplied
        // them, and useNfc defaults to false.
        val side: DocumentSide = (intent.getSerializableExtra("extra.document.side") ?: DocumentSide.Unknown) as DocumentSide
        val barcodes: ArrayList<Barcode>? = intent.getParcelableArrayListExtra("extra.barcodes")
        val useNfc: Boolean = intent.getBooleanExtra("extra.use.nfc", false)
        return DocumentCaptureActivityPresenter(
            type, country, metadata, side, barcodes, useNfc,
            AppComponentHolder.appComponent().documentCaptureManager(),
            AppComponentHolder.appComponent().documentAnalytics(),
            AppComponentHolder.appComponent().preferences(),
            AppComponentHolder.appComponent().pendingDocumentStorage(),
            AppComponentHolder.appComponent().pendingBitmaps()
        )
    }

    override fun finishActivity() {
        // Finishes with result code 2, which differs from the RESULT_OK (-1) and RESULT_CANCELED
        // (0) used by the other finish paths.
        setResult(2)
        finish()
    }

    override fun showTourFragment(analyticsContext: AnalyticsContext) {
        replaceFragmentSmart(DocumentCaptureTourStaticFragment.newInstance(analyticsContext))
    }

    override fun showCaptureFragment(metadata: DocumentCaptureMetadata, analyticsContext: AnalyticsContext, useNfc: Boolean) {
        // Front-side capture carries the NFC flag; back-side capture below carries barcodes
        // instead.
        replaceFragmentSmart(DocumentCaptureFragment.forFrontSide(metadata, analyticsContext, useNfc))
    }

    override fun showCaptureWithBarcodes(
        metadata: DocumentCaptureMetadata,
        backBarcodes: ArrayList<Barcode>?,
        analyticsContext: AnalyticsContext
    ) {
        replaceFragmentSmart(DocumentCaptureFragment.forBackSide(metadata, backBarcodes, analyticsContext))
    }

    override fun showResultFragment(
        documentType: DocumentType,
        country: Country,
        captureMetadata: DocumentCaptureMetadata,
        documentSide: DocumentSide,
        analyticsContext: AnalyticsContext,
        nfcKey: NfcDocumentKey?
    ) {
        // The progress id falls back to -1 for intents without it, such as those from
        // createNfcIntent, and verify defaults to false.
        replaceFragmentSmart(
            DocumentCaptureResultFragment.newKnownInstance(
                documentType, country, captureMetadata, documentSide,
                intent.getLongExtra("extra.doc.progress.id", -1),
                analyticsContext,
                nfcKey,
                intent.getBooleanExtra("extra.verify", false))
        )
    }

    override fun finishWithDocument(
        progressId: Long,
        bitmapId: String,
        documentType: DocumentType,
        country: Country,
        documentSide: DocumentSide
    ) {
        // The result extras use their own keys, without the "extra." prefix of the launch keys,
        // and the image is passed only as its bitmap id.
        val intent = Intent()
        intent.putExtra("document.is.custom", false)
        intent.putExtra("document.progress.id", progressId)
        intent.putExtra("document.type", documentType)
        intent.putExtra("document.country", country)
        intent.putExtra("document.side", documentSide)
        intent.putExtra("temporary_bitmap_id", bitmapId)
        // A flow opened from a notification reports its result through the notification result manager
        if (startedFromNotification) notificationResultManager.onDocumentCapturedFromNotification(requestCode, Activity.RESULT_OK, intent)
        else setResult(Activity.RESULT_OK, intent)
        // Runs in both branches; on the notification path the activity sets no result of its own.
        finish()
    }

    override fun finishWithDocumentsResult(shouldGoToDocuments: Boolean) {
        // Reported as RESULT_CANCELED with a flag that tells the caller whether to go to the
        // documents list.
        setResult(Activity.RESULT_CANCELED, Intent().apply {
            putExtra("should.go.to.documents", shouldGoToDocuments)
        })
        finish()
    }

    override fun showNfcTutor(nfcDocumentKey: NfcDocumentKey, analyticsContext: AnalyticsContext) {
        // Stored before any NFC check. Without an NFC feature nothing else happens. With NFC
        // disabled, a dialog gets two callbacks: the first opens the NFC settings, and the second
        // has the presenter restore the pending capture.
        pendingNfcKey = nfcDocumentKey
        if (NfcHelper.hasNfcFeature(this)) {
            if (NfcHelper.isNfcEnabled(this)) {
                replaceFragmentSmart(NfcTutorFragment.newInstance(analyticsContext))
            } else {
                NfcHelper.showNfcDialog(this, {
                    NfcHelper.openNfcSettings(this)
                }) {
                    presenter.restorePendingCapture()
                }
            }
        }
    }

    override fun startNfcScanner() {
        // Does nothing unless showNfcTutor has stored a key first.
        pendingNfcKey?.let {
            startActivity(NfcScannerActivity.createIntent(this, it))
        }
    }

    /**
     * Each builder sets the type, country, metadata, side and verify extras that providePresenter
     * and showResultFragment read back.
     */
    companion object IntentFactory {

        /**
         * Launches with side Unknown and a progress id, with no barcodes and the NFC flag left at
         * its false default.
         */
        fun createUnknownSideIntent(
            context: Context,
            progressId: Long,
            documentType: DocumentType,
            country: Country,
            documentCaptureMetadata: DocumentCaptureMetadata,
            verify: Boolean
        ): Intent {
            return Intent(context, DocumentCaptureActivity::class.java).apply {
                putExtra("extra.doc.progress.id", progressId)
                putExtra("extra.document.type", documentType)
                putExtra("extra.document.country", country)
                putExtra("extra.document.capture.meta", documentCaptureMetadata)
                putExtra("extra.document.side", DocumentSide.Unknown)
                putExtra("extra.verify", verify)
            }
        }

        /**
         * Back-side launch, which also carries the barcodes (possibly null) that providePresenter
         * passes to the presenter.
         */
        fun createBackIntent(
            context: Context,
            progressId: Long,
            documentType: DocumentType,
            country: Country,
            documentCaptureMetadata: DocumentCaptureMetadata,
            barcodes: ArrayList<Barcode>?,
            verify: Boolean
        ): Intent {
            return Intent(context, DocumentCaptureActivity::class.java).apply {
                putExtra("extra.doc.progress.id", progressId)
                putExtra("extra.document.type", documentType)
                putExtra("extra.document.country", country)
                putExtra("extra.document.capture.meta", documentCaptureMetadata)
                putExtra("extra.document.side", DocumentSide.Back)
                putParcelableArrayListExtra("extra.barcodes", barcodes)
                putExtra("extra.verify", verify)
            }
        }

        /**
         * The NFC launch sets no progress id, so the result fragment receives -1 for it.
         */
        fun createNfcIntent(
            context: Context,
            documentType: DocumentType,
            country: Country,
            documentCaptureMetadata: DocumentCaptureMetadata,
            useNfc: Boolean,
            verify: Boolean
        ): Intent {
            return Intent(context, DocumentCaptureActivity::class.java).apply {
                putExtra("extra.document.type", documentType)
                putExtra("extra.document.country", country)
                putExtra("extra.document.capture.meta", documentCaptureMetadata)
                putExtra("extra.document.side", DocumentSide.Unknown)
                putExtra("extra.use.nfc", useNfc)
                putExtra("extra.verify", verify)
            }
        }
    }
}
