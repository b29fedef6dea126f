/*
 * Runs a multi-step flow for picking a document type, confirming its country and starting capture:
 * it swaps step fragments in R.id.container and opens capture screens for a result. Step callbacks
 * such as showDocumentFields or showCapture go to DocumentTypeActivityPresenter, which answers
 * through its view state with the matching show or launch method here, so each step change takes
 * two hops. Settings arrive as intent extras written by newIntent and read back in createPresenter
 * and showCapture, so those key strings must match. A capture result on request code 101 or 102
 * that is not cancelled is passed on to the caller and closes the activity.
 */
package com.calrilin.mirelia.ui.type

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.adddoc.AddDocumentView
import app.documents3.DocumentManager
import com.galroro.sdk.baseui.BaseMvpActivity
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.calrilin.R
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CountryState
import com.peldavo.app.ui.main.adddoc.AskingForNfcFragment
import com.galroro.sdk.mirelia.ui.CustomDocumentCaptureActivity
import com.galroro.sdk.mirelia.ui.DocumentCaptureActivity
import com.galroro.sdk.mirelia.ui.country.SelectCountryFragment
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.galroro.sdk.docentity.DocumentType
import h4.OneTimeCountrySelectionView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class DocumentTypeActivity : BaseMvpActivity(), DocumentTypeView, OneTimeCountrySelectionView,
    AddDocumentView {

    /**
     * Set by the presenter binder through createPresenter. Reading it before binding throws
     * UninitializedPropertyAccessException, as with any lateinit property.
     */
    @InjectPresenter
    lateinit var presenter: DocumentTypeActivityPresenter

    private val statusBarColor: Int = R.color.status_bar

    /**
     * Only the launch analytics the base class reports to are set here: the steps take their
     * objects from the capture component.
     */
    override fun initLayout() {
        analyticsAppLaunchInteractor = DocumentManager.component.analyticsAppLaunch()
    }

    override fun showDocumentTypeCountry(documentType: DocumentType, country: Country) {
        // The presenter adds an analytics context and calls back showNfcPrompt below.
        presenter.showNfcPrompt(documentType, country)
    }

    @ProvidePresenter
    fun createPresenter(): DocumentTypeActivityPresenter {
        // Missing extras fall back to defaults: both flags become false and the filter becomes
        // null. The filter is also null when the extra holds another type, because as? yields
        // null.
        return DocumentTypeActivityPresenter(
            intent.getBooleanExtra("extra.verified.only", false),
            intent.getParcelableExtra<Parcelable>("extra.doc_filter") as? DocumentFilter,
            DocumentManager.component.documentCaptureManager()
        )
    }

    override fun showMetadataSide(
        metadata: DocumentCaptureMetadata,
        documentSide: DocumentSide
    ) {
        // This uses the same request code 101 as launchDocumentCapture, so onActivityResult treats
        // a result from either capture screen the same way.
        startActivityForResult(
            CustomDocumentCaptureActivity.createIntent(
                this,
                metadata,
                documentSide,
                null
            ), 101
        )
    }

    /**
     * An empty set means no country filter.
     */
    override fun showDocumentFields(docType: DocumentType, set: Set<String>) {
        // takeIf turns setOf() into null and passes any non-empty set unchanged, so
        // showConfirmCountry receives either null or a non-empty set.
        presenter.requestConfirmCountry(docType, set.takeIf { it.isNotEmpty() })
    }

    override fun showCapture(
        documentType: DocumentType,
        country: Country,
        documentCaptureMetadata: DocumentCaptureMetadata,
        verified: Boolean
    ) {
        // The verify flag is not part of the callback. It is read here from the launching intent's
        // "extra.verify", defaulting to false, and travels with the rest to launchDocumentCapture.
        presenter.requestDocumentCapture(
            documentType,
            country,
            documentCaptureMetadata,
            verified,
            intent.getBooleanExtra("extra.verify", false)
        )
    }

    override fun showCountries(countries: List<CountryState>) {
        presenter.requestCountrySelection(countries)
    }

    override fun showLoading() {
        showProgress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            101, 102 -> {
                // A cancelled capture leaves this activity open on its current step so the user
                // can choose again. Any other code, RESULT_OK or custom, is copied with its data
                // to this activity's result before finishing. Other request codes get only the
                // super call.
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
        setupToolbar(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes back one step while a step fragment is on the back stack, and closes
        // the activity only once the stack is empty.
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
        // This is the first step, requested once from the presenter's onFirstViewAttach, under the
        // tag "DocumentTypeFragment".
        addFragment(
            DocumentTypeFragment.newInstance(verifiedOnly, filter, analyticsContext),
            R.id.container,
            "DocumentTypeFragment",
            false,
            false
        )
    }

    override val statusBarColorRes: Int
        get() = statusBarColor
    /**
     * Passes the chosen country to the fragment under the tag "ConfirmCountryFragment", then pops
     * the country list, so the user lands back on that step with the country filled in.
     */
    override fun finishCountrySelection(selectedCountry: Country) {
        val fragmentManager = supportFragmentManager
        (fragmentManager.findFragmentByTag("ConfirmCountryFragment") as ConfirmCountryFragment)
            .setCountry(selectedCountry)
        fragmentManager.popBackStackImmediate()
    }

    override fun cancelCountrySelection() {
        // Backing out of the list leaves the previous step's country as it was.
        supportFragmentManager.popBackStackImmediate()
    }

    override fun showCountrySelection(
        countries: List<CountryState>,
        analyticsContext: AnalyticsContext
    ) {
        showFragment(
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
            DocumentCaptureActivity.createCaptureIntent(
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
        showFragment(
            AskingForNfcFragment.newInstance(
                documentType,
                country
            ), R.id.container, "ConfirmCountryFragment", true
        )
    }

    override fun showConfirmCountry(
        docType: DocumentType,
        set: Set<String>?,
        analyticsContext: AnalyticsContext
    ) {
        // A null set here means no country filter, as built in showDocumentFields.
        showFragment(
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
            // For example, newIntent(ctx, filter = f, performVerify = true) throws, because
            // verifiedOnly defaults to false. Passing verifiedOnly = true with the same filter is
            // accepted, and a null filter is accepted with either flag.
            if (filter != null && !verifiedOnly) {
                throw IllegalArgumentException("When documentFilter is set, you can only add verified documents")
            }
            return Intent(context, DocumentTypeActivity::class.java).apply {
                // These keys must match the reads in createPresenter and showCapture. A mismatch
                // is silent there: the reader just falls back to its default.
                putExtra("extra.verified.only", verifiedOnly)
                putExtra("extra.doc_filter", filter)
                putExtra("extra.verify", performVerify)
            }
        }

    }
}
