/*
 * Hosts the document capture flow as a Moxy view that the presenter also drives as its router. The
 * companion builds launch intents, and createPresenter reads their extras to build the presenter.
 * The presenter then calls the view methods, which swap fragments (capture, tours, preview, NFC
 * tutor) or finish with a result. Passport data reaches the presenter through the NfcManager
 * callback set in onCreate. The lateinit managers must be assigned before onCreate reads
 * nfcManager, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.galroro.sdk.mirelia.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.capture.NfcCallback
import managers.NfcManager
import managers.NotificationResultManager
import app.mirelia.ui.AnalyticsTracker
import app.mirelia.ui.DocumentCaptureView3
import app.mirelia.ui2.NfcHelper
import app.documents3.DocumentManager
import app.documents3.LayoutResources
import app.documents3.SingleResourceIds
import app.nfc.PassportData
import com.galroro.sdk.baseui.BaseMvpActivity
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.Barcode
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.nfcscan.NfcDocumentKey
import com.galroro.sdk.mirelia.ui.nfcscan.NfcScannerActivity
import com.galroro.sdk.mirelia.ui.result.DocumentCaptureResultFragment
import com.galroro.sdk.mirelia.ui.tour.DocumentCaptureTourOneFragment
import com.galroro.sdk.mirelia.ui.tour.DocumentCaptureTourTwoFragment
import com.galroro.sdk.docentity.DocumentType
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentCaptureActivity : BaseMvpActivity(), DocumentCaptureView3, AnalyticsTracker {

    companion object {
        /**
         * Adds a progress id, which navigateToDocumentPreview later passes as uniqueDocumentId. It
         * sets no "extra.use.nfc", so both NFC reads fall back to false.
         */
        fun createCaptureIntentWithProgress(
            context: Context,
            progressId: Long,
            documentType: DocumentType,
            country: Country,
            documentCaptureMetadata: DocumentCaptureMetadata,
            enableValidation: Boolean,
        ): Intent {
            val intent = Intent(context, DocumentCaptureActivity::class.java)
            intent.putExtra("extra.doc.progress.id", progressId)
            intent.putExtra("extra.document.type", documentType)
            intent.putExtra("extra.document.country", country)
            intent.putExtra("extra.document.capture.meta", documentCaptureMetadata)
            intent.putExtra("extra.document.side", DocumentSide.Unknown)
            intent.putExtra("extra.verify", enableValidation)

            return intent
        }

        /**
         * Fixes the side to Back and forwards the barcodes. A null list is stored as is, and
         * createPresenter then passes null through.
         */
        fun createBackCaptureIntent(
            context: Context,
            progressId: Long,
            documentType: DocumentType,
            country: Country,
            documentCaptureMetadata: DocumentCaptureMetadata,
            barcodes: ArrayList<Barcode>?,
            enableValidation: Boolean,
        ): Intent {
            val intent = Intent(context, DocumentCaptureActivity::class.java)
            intent.putExtra("extra.doc.progress.id", progressId)
            intent.putExtra("extra.document.type", documentType)
            intent.putExtra("extra.document.country", country)
            intent.putExtra("extra.document.capture.meta", documentCaptureMetadata)
            intent.putExtra("extra.document.side", DocumentSide.Back)
            intent.putParcelableArrayListExtra("extra.barcodes", barcodes)
            intent.putExtra("extra.verify", enableValidation)

            return intent
        }

        /**
         * The only builder that sets the NFC flag. It carries no progress id, so the preview
         * receives -1.
         */
        fun createCaptureIntent(
            context: Context,
            documentType: DocumentType,
            country: Country,
            documentCaptureMetadata: DocumentCaptureMetadata,
            useNfc: Boolean,
            enableValidation: Boolean,
        ): Intent {
            val intent = Intent(context, DocumentCaptureActivity::class.java)
            intent.putExtra("extra.document.type", documentType)
            intent.putExtra("extra.document.country", country)
            intent.putExtra("extra.document.capture.meta", documentCaptureMetadata)
            intent.putExtra("extra.document.side", DocumentSide.Unknown)
            intent.putExtra("extra.use.nfc", useNfc)
            intent.putExtra("extra.verify", enableValidation)

            return intent
        }
    }

    lateinit var nfcManager: NfcManager
    lateinit var notificationResultManager: NotificationResultManager
    /**
     * Set by navigateToNfcTutor and read by navigateToNfcReading. While it is null, reading does
     * nothing.
     */
    private var nfcDocumentKey: NfcDocumentKey? = null
    /**
     * Read from the intent in onCreate. When true, finishCapture also sends its result to
     * notificationResultManager.
     */
    private var startedFromNotification: Boolean = false

    /**
     * Stays 0 when the launching intent has no "extra.request.code". It is used only for the
     * notification result.
     */
    private var requestCode: Int = 0

    /**
     * Assigned by the binder's bind, using the instance from createPresenter.
     */
    @InjectPresenter
    internal lateinit var presenter: DocumentCaptureActivityPresenter

    override fun navigateToFrontsideCapture(
        metadata: DocumentCaptureMetadata,
        analyticsContext: AnalyticsContext,
        validateDocument: Boolean,
    ) {
        // Adds the fragment only when no fragment with this tag exists, so repeated calls keep a
        // single capture screen. Front and back share the tag, so an attached back screen also
        // blocks this call.
        if (supportFragmentManager.findFragmentByTag("TAG_DOCUMENT_CAPTURE_SCREEN") == null) {
            showFragment(
                fragment = DocumentCaptureFragment.newFrontInstance(
                    metadata = metadata,
                    analyticsContext = analyticsContext,
                    useNfc = intent.getBooleanExtra("extra.use.nfc", false),
                ),
                tag = "TAG_DOCUMENT_CAPTURE_SCREEN",
            )
        }
    }

    /**
     * Only opens the first tour screen. This method makes no analytics call itself.
     */
    override fun trackDocumentEvent(documentType: DocumentType, analyticsContext: AnalyticsContext) {
        showFragment(
            DocumentCaptureTourOneFragment.newInstance(
                documentType = documentType,
                analyticsContext = analyticsContext,
            ),
        )
    }

    /**
     * Likewise only opens the second tour screen, with the arguments in the order that fragment's
     * newInstance expects.
     */
    override fun trackDocumentStart(analyticsContext: AnalyticsContext, documentType: DocumentType) {
        showFragment(
            DocumentCaptureTourTwoFragment.newInstance(
                analyticsContext,
                documentType,
            ),
        )
    }

    override fun navigateToDocumentPreview(
        documentType: DocumentType,
        country: Country,
        captureMetadata: DocumentCaptureMetadata,
        documentSide: DocumentSide,
        analyticsContext: AnalyticsContext,
        nfcDocumentKey: NfcDocumentKey?,
    ) {
        // uniqueDocumentId is -1 for intents from createCaptureIntent. nfcEnabled is false unless
        // createCaptureIntent set it.
        showFragment(
            DocumentCaptureResultFragment.newKnownInstance(
                documentType = documentType,
                country = country,
                captureMetadata = captureMetadata,
                documentSide = documentSide,
                uniqueDocumentId = intent.getLongExtra("extra.doc.progress.id", -1),
                analyticsContext = analyticsContext,
                documentKey = nfcDocumentKey,
                nfcEnabled = intent.getBooleanExtra("extra.use.nfc", false),
            ),
        )
    }

    /**
     * Cancels with an extra that tells the caller whether to go on to the documents screen, so a
     * cancel is not always a plain back-out.
     */
    override fun finishOnCancel(shouldGoToDocuments: Boolean) {
        val intent = Intent().apply {
            putExtra("should.go.to.documents", shouldGoToDocuments)
        }
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    override fun navigateToBacksideCapture(
        metadata: DocumentCaptureMetadata,
        barcodes: ArrayList<Barcode>?,
        analyticsContext: AnalyticsContext,
    ) {
        if (supportFragmentManager.findFragmentByTag("TAG_DOCUMENT_CAPTURE_SCREEN") == null) {
            showFragment(
                fragment = DocumentCaptureFragment.newBackInstance(
                    metadata = metadata,
                    barcodes = barcodes,
                    analyticsContext = analyticsContext,
                ),
                tag = "TAG_DOCUMENT_CAPTURE_SCREEN",
            )
        }
    }

    override fun finishWithError() {
        // Uses result code 2 with no data intent. Unlike finishCapture, this path does not notify
        // notificationResultManager.
        setResult(2)
        finish()
    }

    override fun finishCapture(
        progressId: Long,
        bitmapId: String,
        documentType: DocumentType,
        country: Country,
        documentSide: DocumentSide,
    ) {
        // The caller reads these keys. Note they differ from the "extra." keys used for launching,
        // and "document.is.custom" is always false here.
        val intent = Intent()
        intent.putExtra("document.is.custom", false)
        intent.putExtra("document.progress.id", progressId)
        intent.putExtra("document.type", documentType)
        intent.putExtra("document.country", country)
        intent.putExtra("document.side", documentSide)
        intent.putExtra("temporary_bitmap_id", bitmapId)

        setResult(Activity.RESULT_OK, intent)

        // The same data intent goes to both setResult and notificationResultManager, using the
        // requestCode saved in onCreate.
        if (startedFromNotification) {
            notificationResultManager.handleResult(requestCode, Activity.RESULT_OK, intent)
        }

        // finish comes after both result deliveries, so neither is skipped.
        finish()
    }

    override fun initLayout() {
        // Fills the activity's injected members from the shared DocumentManager component.
        DocumentManager.component.inject(this)
    }

    override fun onBackPressed() {
        // Pops nested fragments first. Only with an empty back stack does it ask the presenter to
        // stop detection. super.onBackPressed is never called, so the presenter decides whether
        // the activity closes.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            presenter.stopDetection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResources.documentCaptureActivity)
        // Passport data read over NFC goes straight to the presenter. This requires nfcManager to
        // be injected by this point.
        nfcManager.setCallback(
            object : NfcCallback {
                override fun onPassportData(data: PassportData) {
                    presenter.submitPassportData(data)
                }
            },
        )
        // Both values fall back to false and 0 when the launch intent lacks them, for example
        // intents from the companion builders.
        startedFromNotification = intent.getBooleanExtra("started.from.notification", false)
        requestCode = intent.getIntExtra("extra.request.code", 0)
    }

    override fun navigateToNfcTutor(nfcDocumentKey: NfcDocumentKey, analyticsContext: AnalyticsContext) {
        // Saved before any NFC checks, so navigateToNfcReading has the key whichever branch runs.
        this.nfcDocumentKey = nfcDocumentKey
        // Three outcomes: without NFC hardware nothing is shown, with NFC on the tutor opens, and
        // with NFC off a dialog offers settings or a fallback.
        if (NfcHelper.hasNfcFeature(this)) {
            if (NfcHelper.isNfcEnabled(this)) {
                showFragment(NfcTutorFragment.newInstance(analyticsContext))
            } else {
                NfcHelper.showNfcDialog(
                    this,
                    {
                        NfcHelper.openNfcSettings(this)
                    },
                    {
                        // The dialog's second action skips NFC and asks the presenter to show the
                        // pending document instead.
                        presenter.showPendingDocument()
                    },
                )
            }
        }
    }

    override fun navigateToNfcReading() {
        // Launches the scanner only after navigateToNfcTutor has stored a key.
        nfcDocumentKey?.let {
            startActivity(NfcScannerActivity.createIntent(this, it))
        }
    }

    /**
     * Supplies the status bar colour resource to BaseMvpActivity.
     */
    override val statusBarColorRes: Int
        get() = SingleResourceIds.resourceId

    /**
     * Required by the view interface; this activity has nothing to clear.
     */
    override fun flush() = Unit

    /**
     * Reached through the binder's providePresenter. A missing type or metadata throws
     * IllegalArgumentException, and a missing country throws NullPointerException through !!. The
     * side defaults to Unknown and the barcodes may be null. isTwoSided takes the "extra.verify"
     * flag, defaulting to false. The rest comes from DocumentManager.component, and the activity
     * itself serves as the router.
     */
    @ProvidePresenter
    internal fun createPresenter(): DocumentCaptureActivityPresenter {
        return DocumentCaptureActivityPresenter(
            documentType = intent.getSerializableExtra("extra.document.type") as? DocumentType
                ?: throw IllegalArgumentException(),
            documentCaptureMetadata = intent.getParcelableExtra("extra.document.capture.meta")
                ?: throw IllegalArgumentException(),
            country = intent.getParcelableExtra("extra.document.country")!!,
            takeDocumentSide = intent.getSerializableExtra("extra.document.side") as DocumentSide?
                ?: DocumentSide.Unknown,
            barcodes = intent.getParcelableArrayListExtra("extra.barcodes"),
            isTwoSided = intent.getBooleanExtra("extra.verify", false),
            documentCaptureManager = DocumentManager.component.documentCaptureManager(),
            analyticsDocumentInteractor = DocumentManager.component.analyticsDocument(),
            preferences = DocumentManager.component.preferences(),
            pendingStorage = DocumentManager.component.documentFileStore(),
            pendingTemporaryBitmaps = DocumentManager.component.bitmapCache(),
            router = this,
        )
    }
}
