package com.peldavo.app.ui.main.adddoc

import android.content.Context
import app.adddoc.AddDocumentView
import app.adddoc.ScanView
import app.country.CountryRepository
import app.documents2.DocumentCaptureHelper
import app.mirelia.ui2.NfcHelper
import app.ui.helpers.FlagUrlBuilder
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.http.ServerInfo
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CountryState
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.squareup.picasso.Picasso
import moxy.InjectViewState

/**
 * Country confirmation of the add-document flow: shows the country to capture [documentType]
 * for (the saved one, else the SIM's, when it passes [countryFilter] and offers the type; else
 * the first enabled country) and passes the choice on through the [ScanView].
 */
@InjectViewState
class ConfirmCountryFragmentPresenter(
    private val documentType: DocumentType,
    private val countryFilter: Set<String>?,
    private val countryManager: CountryRepository,
    private val publicPicasso: Picasso,
    private val serverInfo: ServerInfo,
    context: Context
) : BaseAppRoutablePresenter<ScanView, AddDocumentView>() {

    /** Set in loadCountries from onFirstViewAttach. */
    private lateinit var countries: List<CountryState>
    private lateinit var country: Country

    private val nfcSupported = NfcHelper.hasNfcFeature(context)

    override fun inject() {
        component().injectConfirmCountryFragmentPresenter(this)
    }

    override fun routerClass(): Class<AddDocumentView> = AddDocumentView::class.java

    private fun findCurrentCountry(): Country? =
        countryManager.getSavedCountryCode()?.let { countryManager.findCountryByCode(it) }
            ?: countryManager.detectSimCountry()

    private fun loadCountries() {
        // Only countries offering documentType are kept; those outside the filter stay listed but
        // disabled.
        countries = countryManager.getCountries()
            .filter { country -> country.documentsMetadata.any { it.type == documentType } }
            .map { CountryState(it, countryFilter == null || it.code in countryFilter) }

        val enabledCountries = countries.filter { it.enabled }
        if (enabledCountries.isEmpty()) {
            throw RuntimeException("No enabled country found, documentType=$documentType, countryFilter=$countryFilter")
        }

        this.country = findCurrentCountry()
            ?.takeIf {
                (countryFilter == null || it.code in countryFilter) &&
                    it.documentsMetadata.any { it.type == documentType }
            }
            ?: enabledCountries.first().country
    }

    private fun isNfcScannable(metadata: DocumentCaptureMetadata): Boolean =
        nfcSupported && metadata.type == DocumentType.PASSPORT

    private fun showSelectedCountry() {
        viewState.showMessage(country.name)
        viewState.loadImage(publicPicasso, FlagUrlBuilder.buildFlagUrl(serverInfo.storageUrl, country.code))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadCountries()
        viewState.setTitle(DocumentCaptureHelper.getDocumentNameRes(documentType))
        showSelectedCountry()
    }

    fun openDocumentCapture() {
        val metadata = country.documentsMetadata.first { it.type == documentType }
        // Passports on NFC-capable devices go to the document details; everything else to the
        // capture result step.
        if (isNfcScannable(metadata)) {
            viewState.showDocumentDetails(documentType, country, metadata)
        } else {
            viewState.showCaptureResult(documentType, country, metadata, false)
        }
    }

    /** Asks whether to capture another kind of document instead. */
    fun showTitle() {
        viewState.showStep(DocumentCaptureHelper.getDocumentNameRes(documentType))
    }

    fun openOtherDocumentCapture() {
        viewState.showDocumentSide(DocumentType.OTHER, DocumentSide.Front)
    }

    fun showCountries() {
        viewState.showCountryList(countries)
    }

    /** Accepts any country without checking the filter or document support. */
    fun setCountry(country: Country) {
        this.country = country
        showSelectedCountry()
    }
}
