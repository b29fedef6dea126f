/*
 * Lets the user confirm or change the country for one document type and then continue to capture,
 * acting as the Moxy view of ConfirmCountryFragmentPresenter. newInstance stores the document type
 * and allowed country codes as arguments, and createPresenter builds the presenter from them plus
 * injected services, so injection must finish first. Button taps go to the presenter. Its commands
 * either update the flag and country name in this layout or are forwarded to the host activity,
 * and the forwarding ones do nothing when the host does not implement AddDocumentView.
 */
package com.peldavo.app.ui.main.adddoc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.adddoc.AddDocumentView
import app.adddoc.ScanView
import app.di.BaseMvpFragment
import app.documents2.DocumentCaptureHelper
import app.country.CountryRepository
import app.ui.binding.ConfirmCountryBinding
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CountryState
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.http.ServerInfo
import com.calrilin.R
import com.squareup.picasso.Picasso
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import analytics.AnalyticsScreenInteractor2
import applock.AppLockStateManager

class ConfirmCountryFragment : BaseMvpFragment<ScanView, AddDocumentView>(), ScanView {

    @InjectPresenter
    lateinit var presenter: ConfirmCountryFragmentPresenter
    /**
     * Non-null only between onCreateView and onDestroyView. loadImage and showMessage reach it
     * through safe calls, so view commands that arrive without a view are ignored.
     */
    private var binding: ConfirmCountryBinding? = null

    @Inject
    lateinit var countryManager: CountryRepository

    @Inject
    lateinit var publicPicasso: Picasso

    @Inject
    lateinit var serverInfo: ServerInfo

    @Inject
    lateinit var analytics: AnalyticsScreenInteractor2

    @Inject
    lateinit var storage: AppLockStateManager

    override fun createAppPresenter(): BaseAppRoutablePresenter<ScanView, AddDocumentView> {
        return presenter
    }

    /**
     * Returns the same presenter as createAppPresenter, but typed as
     * ConfirmCountryFragmentPresenter.
     */
    fun screenPresenter(): ConfirmCountryFragmentPresenter {
        return presenter
    }

    @ProvidePresenter
    fun createPresenter(): ConfirmCountryFragmentPresenter {
        // A missing filter array fails with IllegalArgumentException. Converting to a set drops
        // duplicate codes, so ["DE","DE","FR"] becomes {DE, FR}.
        val countryFilter = requireArguments().getStringArray(ARG_COUNTRY_FILTER)?.toSet()
            ?: throw IllegalArgumentException()
        // The document type cast fails if that argument is absent, so the fragment must be created
        // through newInstance.
        return ConfirmCountryFragmentPresenter(
            requireArguments().getSerializable(ARG_DOCUMENT_TYPE) as DocumentType,
            countryFilter,
            countryManager,
            publicPicasso,
            serverInfo,
            requireContext()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate because createPresenter reads countryManager,
        // publicPicasso and serverInfo, which would otherwise still be uninitialized lateinit
        // fields.
        YourIdApplication.getComponentInstance().injectConfirmCountryFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ConfirmCountryBinding.inflate(inflater, container, false)

        return binding?.rootLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            countryLayout.setOnClickListener {
                presenter.showCountries()
            }

            continueButton.setOnClickListener {
                presenter.openDocumentCapture()
            }

            noCountryButton.setOnClickListener {
                presenter.showTitle()
            }

            backButton.setOnClickListener {
                presenter.onBackPressed()
            }
        }
    }

    override fun loadImage(picasso: Picasso, flagUrl: String) {
        // Picasso loads flagUrl into the flag image asynchronously; nothing is loaded when the
        // view is gone.
        binding?.flagImage?.let { picasso.load(flagUrl).into(it) }
    }

    override fun showMessage(countryName: String) {
        binding?.countryText?.text = countryName
    }

    /**
     * Hands a country chosen elsewhere to the presenter through setCountry.
     */
    fun selectCountry(country: Country) {
        presenter.setCountry(country)
    }

    override fun showCaptureResult(
        documentType: DocumentType,
        country: Country,
        documentCaptureMetadata: DocumentCaptureMetadata,
        refreshing: Boolean
    ) {
        val activity = activity
        if (activity is AddDocumentView) {
            activity.showCapture(documentType, country, documentCaptureMetadata, refreshing)
        }
    }

    override fun showCountryList(countries: List<CountryState>) {
        val activity = activity
        if (activity is AddDocumentView) {
            activity.showCountries(countries)
        }
    }

    override fun showDocumentSide(documentType: DocumentType, documentSide: DocumentSide) {
        // Metadata is built from the document type alone, not the country. A type for which the
        // helper returns null throws IllegalArgumentException before the host activity is checked.
        val metadata: DocumentCaptureMetadata = DocumentCaptureHelper.createMetadata(documentType)
            ?: throw IllegalArgumentException()

        val activity = activity
        if (activity is AddDocumentView) {
            activity.showMetadataSide(metadata, documentSide)
        }
    }

    override fun showDocumentDetails(documentType: DocumentType, country: Country, documentCaptureMetadata: DocumentCaptureMetadata) {
        val activity = activity
        if (activity is AddDocumentView) {
            activity.showDocumentTypeCountry(documentType, country)
        }
    }

    /**
     * Shows a dialog whose message names the document, taken from its string resource. Cancel only
     * dismisses because it has no listener, while OK asks the presenter to open capture of another
     * document.
     */
    override fun showStep(documentNameRes: Int) {
        val documentName = getString(documentNameRes)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.no_document_country_title)
            .setMessage(getString(R.string.doc_capture_alert_message_expired, documentName))
            .setNegativeButton(R.string.folio_bui_cancel, null)
            .setPositiveButton(R.string.doc_tour_static_button_ok) { _, _ ->
                presenter.openOtherDocumentCapture()
            }.create().show()
    }

    companion object {

        private const val ARG_DOCUMENT_TYPE = "arg.document.type"
        private const val ARG_COUNTRY_FILTER = "arg_country_filter"
        private const val EXTRA_ANALYTICS_CONTEXT = "extra.analytics_context"

        fun newInstance(
            docType: DocumentType,
            countryCodeFilter: Set<String>,
            analyticsContext: AnalyticsContext
        ): ConfirmCountryFragment {
            return ConfirmCountryFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DOCUMENT_TYPE, docType)
                    // Bundles hold String arrays, so the set is stored as an array and turned back
                    // into a set in createPresenter.
                    putStringArray(ARG_COUNTRY_FILTER, countryCodeFilter.toTypedArray())
                    putParcelable(EXTRA_ANALYTICS_CONTEXT, analyticsContext)
                }
            }
        }
    }
}
