/*
 * Shows the country chosen for one document type, with its name and flag, and turns taps into
 * presenter calls. The presenter is built in providePresenter from the arguments newInstance
 * stores, and Moxy places it in the presenter field. From then on, the presenter drives the screen
 * through the ConfirmCountryView methods here: country name, flag, the dialog and navigation.
 * Navigation is passed on to the host activity, and setCountry lets a country picked elsewhere
 * replace the current one.
 */
package com.calrilin.mirelia.ui.type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.adddoc.AddDocumentView
import app.documents2.DocumentCaptureHelper
import app.documents3.DocumentManager
import app.fragment.AbstractScreenFragment
import com.calrilin.mirelia.LayoutIds
import com.calrilin.mirelia.StringIds
import com.calrilin.mirelia.ViewIds
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CountryState
import com.calrilin.docentity.CustomDocumentType
import com.galroro.sdk.docentity.DocumentType
import com.squareup.picasso.Picasso
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Lets the user confirm the country for a chosen document type before capture. The host activity
 * must implement AddDocumentView, or navigation calls do nothing.
 */
class ConfirmCountryFragment : AbstractScreenFragment<ConfirmCountryView>(),
    ConfirmCountryView {

    /**
     * Moxy assigns this field through the presenter binder, which builds the presenter with
     * providePresenter.
     */
    @InjectPresenter
    lateinit var presenter: ConfirmCountryFragmentPresenter

    /**
     * Returns the field Moxy fills, so calling it before binding throws
     * UninitializedPropertyAccessException.
     */
    override fun createPresenter(): ConfirmCountryFragmentPresenter = presenter

    /**
     * Reads back the keys written by newInstance, so both places must use the same strings. If the
     * fragment was created without arguments, or without an analytics context, the !! operators
     * throw a NullPointerException.
     */
    @ProvidePresenter
    fun providePresenter(): ConfirmCountryFragmentPresenter {
        val documentType = arguments!!.getSerializable("arg.document.type") as DocumentType
        // A missing array stays null, and the presenter treats null as no filter, enabling every
        // country. An empty array gives an empty set, which disables every country, so the
        // presenter throws when it loads countries.
        val countryFilter: Set<String>? = arguments!!.getStringArray("arg_country_filter")?.toSet()
        return ConfirmCountryFragmentPresenter(
            documentType = documentType,
            countryFilter = countryFilter,
            countryManager = DocumentManager.component.countryRepository(),
            publicPicasso = DocumentManager.component.publicPicasso(),
            preferences = DocumentManager.component.preferences(),
            serverInfo = DocumentManager.component.serverInfo(),
            appLockStateManager = DocumentManager.component.appLockStateManager(),
            analyticsScreenOpenClose = DocumentManager.component.analyticsScreenInteractor(),
            analyticsContext = arguments!!.getParcelable("extra.analytics_context")!!,
            context = DocumentManager.component.application()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.fragmentConfirmCountry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each control only forwards to the presenter, which decides what to show next.
        requireView().findViewById<LinearLayout>(ViewIds.layoutCountry).setOnClickListener {
            presenter.showCountryList()
        }

        requireView().findViewById<Button>(ViewIds.buttonConfirm).setOnClickListener {
            presenter.startCapture()
        }
        requireView().findViewById<Button>(ViewIds.buttonOtherDocument).setOnClickListener {
            presenter.onOtherDocumentNameClicked()
        }
    }

    /**
     * The safe cast makes this a no-op when the activity is not an AddDocumentView.
     */
    override fun showCountries(countries: List<CountryState>) {
        (activity as? AddDocumentView)?.showCountries(countries)
    }

    /**
     * requireView throws IllegalStateException if the presenter updates the view while the
     * fragment has none.
     */
    override fun showCountryName(countryName: String) {
        requireView().findViewById<TextView>(ViewIds.textCountry).text = countryName
    }

    override fun loadFlag(picasso: Picasso, flagUrl: String) {
        picasso.load(flagUrl).into(requireView().findViewById<ImageView>(ViewIds.imageFlag))
    }

    /**
     * The presenter takes this path only for passports on NFC-capable devices. Only the type and
     * country go to the activity.
     */
    override fun openDocumentCapture(
        documentType: DocumentType,
        country: Country,
        documentCaptureMetadata: DocumentCaptureMetadata
    ) {
        (activity as? AddDocumentView)?.showDocumentTypeCountry(documentType, country)
    }

    /**
     * The custom type is mapped to a DocumentType by name: OTHER becomes
     * DocumentType.valueOf("OTHER"). valueOf throws if no DocumentType has that name, and the !!
     * throws if createMetadata returns null.
     */
    override fun openCustomDocumentCapture(
        customDocumentType: CustomDocumentType,
        documentSide: DocumentSide
    ) {
        (activity as? AddDocumentView)?.showMetadataSide(
            DocumentCaptureHelper.createMetadata(DocumentType.valueOf(customDocumentType.name))!!,
            documentSide
        )
    }

    /**
     * Cancel just closes the dialog. Continue leads, through the presenter, to
     * openCustomDocumentCapture with the OTHER type, front side first.
     */
    override fun showConfirmDialog(documentNameRes: Int) {
        val documentNameStr = getString(documentNameRes)
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(StringIds.otherDocumentDialogTitle)
        builder.setMessage(getString(StringIds.otherDocumentDialogMessage, documentNameStr))
        builder.setNegativeButton(StringIds.dialogCancel, null)
        builder.setPositiveButton(StringIds.dialogContinue) { _, _ ->
            presenter.onOtherDocumentSelected()
        }
        builder.create().show()
    }

    /**
     * Used for every document that isn't NFC-scannable, so the presenter passes false for
     * nfcScannable.
     */
    override fun showConfirmedDocument(
        documentType: DocumentType,
        country: Country,
        documentCaptureMetadata: DocumentCaptureMetadata,
        nfcScannable: Boolean
    ) {
        (activity as? AddDocumentView)?.showCapture(
            documentType,
            country,
            documentCaptureMetadata,
            nfcScannable
        )
    }

    override fun onResume() {
        super.onResume()
        setActionEnabled(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Forwards to the presenter, which updates the name and flag. The country must have metadata
     * for this screen's document type, or startCapture fails later.
     */
    fun setCountry(country: Country) {
        presenter.setCountry(country)
    }

    companion object {
        /**
         * A null filter is stored as a null array, so providePresenter turns it back into null.
         */
        fun newInstance(
            docType: DocumentType,
            countryFilter: Set<String>?,
            analyticsContext: AnalyticsContext
        ) = ConfirmCountryFragment().apply {
            arguments = Bundle().apply {
                putSerializable("arg.document.type", docType)
                putStringArray("arg_country_filter", countryFilter?.toTypedArray())
                putParcelable("extra.analytics_context", analyticsContext)
            }
        }
    }
}
