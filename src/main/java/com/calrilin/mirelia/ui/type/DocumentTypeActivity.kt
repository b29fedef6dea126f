package com.calrilin.mirelia.ui.type

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.galroro.baseui.BaseMvpActivity
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.R
import com.calrilin.mirelia.bankcard.BankCardIntentProvider
import com.calrilin.mirelia.di.AppComponentHolder
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.model.DocumentSide
import com.calrilin.mirelia.ui.AskingForNfcFragment
import com.calrilin.mirelia.ui.CustomDocumentCaptureActivity
import com.calrilin.mirelia.ui.DocumentCaptureActivity
import com.calrilin.mirelia.ui.country.CountrySelectionListener
import com.calrilin.mirelia.ui.country.SelectCountryFragment
import com.calrilin.mirelia.util.DocumentFilter
import com.calrilin.docentity.CustomDocumentType
import com.calrilin.docentity.DocumentType
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentTypeActivity : BaseMvpActivity(), DocumentTypeView, CountrySelectionListener,
    DocumentCaptureHost {

    @Inject
    lateinit var bankCardIntentProvider: BankCardIntentProvider

    @InjectPresenter
    lateinit var presenter: DocumentTypeActivityPresenter

    private val statusBarColor: Int = R.color.status_bar

    /**
     * The bank card provider is only injected here, so it must not be used before initView runs.
     */
    override fun initView() =
        AppComponentHolder.component.inject(this)

    override fun onDocumentAndCountrySelected(documentType: DocumentType, country: Country) {
        presenter.showNfcPrompt(documentType, country)
    }

    @ProvidePresenter
    fun createPresenter(): DocumentTypeActivityPresenter {
        // Extra keys must match those written in newIntent. Missing booleans read as false and a
        // missing or non-DocumentFilter extra as null.
        return DocumentTypeActivityPresenter(
            intent.getBooleanExtra("extra.verified.only", false),
            intent.getParcelableExtra<Parcelable>("extra.doc_filter") as? DocumentFilter,
            AppComponentHolder.component.documentCaptureManager
        )
    }

    override fun startCustomDocumentCapture(
        customDocumentType: CustomDocumentType,
        documentSide: DocumentSide
    ) {
        startActivityForResult(
            CustomDocumentCaptureActivity.newIntent(
                this,
                customDocumentType,
                documentSide,
                null
            ), 101
        )
    }

    override fun onDocumentTypeWithFields(docType: DocumentType, set: Set<String>?) {
        presenter.requestConfirmCountry(docType, set)
    }

    override fun onDocumentCaptureRequested(
        documentType: DocumentType,
        country: Country,
        documentCaptureMetadata: DocumentCaptureMetadata,
        verified: Boolean
    ) {
        // The verify flag always comes from the launching intent, not from the fragment's
        // callback.
        presenter.requestDocumentCapture(
            documentType,
            country,
            documentCaptureMetadata,
            verified,
            intent.getBooleanExtra("extra.verify", false)
        )
    }

    override fun onCountriesLoaded(countries: List<CountryState>) {
        presenter.requestCountrySelection(countries)
    }

    /**
     * Every child screen started here uses request code 101. Any non-cancelled result is passed
     * through unchanged and this screen closes. A cancel keeps the user on the current step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101, 102 -> {
                if (resultCode != RESULT_CANCELED) {
                    setResult(resultCode, data)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.document_type_activity)
        setHomeButtonEnabled(true)
    }

    /**
     * Up steps back one fragment while any are stacked and closes the screen only from the first
     * one. Returning true marks the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            finish()
        }
        return true
    }

    override fun showDocumentTypeList(
        verifiedOnly: Boolean,
        filter: DocumentFilter?,
        analyticsContext: AnalyticsContext
    ) {
        // The list is added rather than replaced and is the base screen. Later steps replace it
        // and go on the back stack, so popping returns here.
        addFragmentWithDefaults(
            DocumentTypeFragment.newInstance(verifiedOnly, filter, analyticsContext),
            R.id.container,
            "DocumentTypeFragment"
        )
    }

    override fun getStatusBarColorRes(): Int = statusBarColor
    /**
     * The unchecked cast throws if no ConfirmCountryFragment holds this tag. The country is set
     * before the pop so the confirm screen already has it when it is shown again.
     */
    override fun onCountrySelected(selectedCountry: Country) {
        val fragmentManager = supportFragmentManager
        (fragmentManager.findFragmentByTag("ConfirmCountryFragment") as ConfirmCountryFragment)
            .setCountry(selectedCountry)
        fragmentManager.popBackStackImmediate()
    }

    override fun popBackStack() {
        supportFragmentManager.popBackStackImmediate()
    }

    override fun launchBankCardScan() {
        // A null intent means no scan is started and no result comes back.
        bankCardIntentProvider.provideIntent(this)?.let {
            startActivityForResult(it, 101)
        }
    }

    override fun showCountrySelection(
        countries: List<CountryState>,
        analyticsContext: AnalyticsContext
    ) {
        replaceFragmentWithDefaults(
            SelectCountryFragment.newInstance(countries, analyticsContext),
            R.id.container,
            "SelectCountryFragment",
            true
        )
    }

    override fun launchDocumentCapture(
        documentType: DocumentType,
        country: Country,
        documentCaptureMetadata: DocumentCaptureMetadata,
        verified: Boolean,
        verify: Boolean
    ) {
        startActivityForResult(
            DocumentCaptureActivity.newIntent(
                this,
                documentType,
                country,
                documentCaptureMetadata,
                verified,
                verify
            ), 101
        )
    }


    override fun showNfcPrompt(
        documentType: DocumentType,
        country: Country,
        analyticsContext: AnalyticsContext
    ) {
        replaceFragmentWithDefaults(
            AskingForNfcFragment.newInstance(
                documentType,
                country,
                analyticsContext
            ), R.id.container, "ConfirmCountryFragment", true
        )
    }

    override fun showConfirmCountry(
        docType: DocumentType,
        set: Set<String>?,
        analyticsContext: AnalyticsContext
    ) {
        replaceFragmentWithDefaults(
            ConfirmCountryFragment.newInstance(
                docType,
                set,
                analyticsContext
            ), R.id.container, "ConfirmCountryFragment", true
        )
    }

    companion object IntentFactory {
        fun newIntent(
            context: Context,
            verifiedOnly: Boolean = false,
            filter: DocumentFilter? = null,
            performVerify: Boolean
        ): Intent {
            // A filter is only accepted together with verifiedOnly; any other combination throws
            // before an Intent is built.
            if (filter != null && !verifiedOnly) {
                throw IllegalArgumentException("When documentFilter is set, you can only add verified documents")
            }
            return Intent(context, DocumentTypeActivity::class.java).apply {
                putExtra("extra.verified.only", verifiedOnly)
                putExtra("extra.doc_filter", filter)
                putExtra("extra.verify", performVerify)
            }
        }

    }
}
