/*
 * Chooses which country is preselected for one document type and which capture path follows the
 * user's confirmation. On first attach, loadCountries keeps only countries with metadata for the
 * type and marks each one enabled when it passes the optional filter. It then picks the saved or
 * detected country if that country qualifies, or otherwise the first enabled one, and shows its
 * name and flag. startCapture sends NFC-capable passports to openDocumentCapture and everything
 * else to showConfirmedDocument. countries and country are lateinit and set in onFirstAttach, so
 * startCapture and showCountryList must not run before it.
 */
package com.calrilin.mirelia.ui.type

import android.content.Context
import analytics.AnalyticsScreenInteractor2
import app.country.CountryRepository
import app.documents2.DocumentCaptureHelper
import app.mirelia.ui2.NfcHelper
import app.ui.helpers.FlagUrlBuilder
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.baseui.BaseMvpFragmentPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import applock.AppLockStateManager
import com.galroro.sdk.http.ServerInfo
import com.galroro.sdk.mirelia.analytics.DocumentCaptureAnalyticsScreen
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CountryState
import com.calrilin.docentity.CustomDocumentType
import com.galroro.sdk.docentity.DocumentType
import com.squareup.picasso.Picasso
import moxy.InjectViewState

@InjectViewState
class ConfirmCountryFragmentPresenter(
    private val documentType: DocumentType,
    private val countryFilter: Set<String>?,
    private val countryManager: CountryRepository,
    private val publicPicasso: Picasso,
    private val preferences: Preferences,
    private val serverInfo: ServerInfo,
    appLockStateManager: AppLockStateManager,
    analyticsScreenOpenClose: AnalyticsScreenInteractor2,
    analyticsContext: AnalyticsContext,
    context: Context
) : BaseMvpFragmentPresenter<ConfirmCountryView>(
    appLockStateManager,
    analyticsScreenOpenClose,
    analyticsContext
) {
    /**
     * Every country that has metadata for documentType; disabled entries are kept in the list.
     */
    private lateinit var countries: List<CountryState>
    /**
     * Current selection. loadCountries always picks one with metadata for documentType, but
     * setCountry does not check.
     */
    private lateinit var country: Country

    /**
     * Read once, when the presenter is built.
     */
    private val nfcSupported = NfcHelper.hasNfcFeature(context)

    private fun findCurrentCountry(): Country? {
        // Saved country code first, then the SIM's country
        val countryCode = countryManager.getSavedCountryCode() ?: consumeLastCountryCode()
        // Returns null when neither code exists or the repository has no country for the code.
        return if (countryCode != null) {
            countryManager.findCountryByCode(countryCode)
        } else {
            null
        }
    }

    /**
     * Example with filter {"DE"}, where DE and FR both have passport metadata: DE is enabled and
     * FR is disabled. If the saved code is FR, the checks below reject it and DE is chosen as the
     * first enabled country.
     */
    private fun loadCountries() {
        countries = countryManager.getCountries()
            .filter { country -> country.documentsMetadata.any { it.type == documentType } }
            .map { CountryState(it, countryFilter == null || it.code in countryFilter) }

        val enabledCountries = countries.filter { it.enabled }
        if (enabledCountries.isEmpty()) {
            // Thrown during onFirstAttach when the filter matches none of the countries that
            // support the type.
            throw RuntimeException("No enabled country found, documentType=$documentType, countryFilter=$countryFilter")
        }

        val country = findCurrentCountry()
        // The filter and metadata checks are repeated because findCurrentCountry searches the
        // whole repository, not the filtered list.
        country
            ?.takeIf {
                // check is country enabled
                (countryFilter == null || it.code in countryFilter) &&
                    // check is pair document-country exists
                    it.documentsMetadata.any { it.type == documentType }
            }
            ?.let {
                this.country = it
                // Returning here skips the fallback below.
                return
            }

        // Falls back to the first enabled country, in the repository's order.
        this.country = enabledCountries.first().country
    }

    // The build's country repository keeps no last used country; the SIM's country stands in.
    private fun consumeLastCountryCode(): String? =
        countryManager.detectSimCountry()?.code

    /**
     * Only passports count, and only on devices that report NFC hardware.
     */
    private fun isNfcScannable(metadata: DocumentCaptureMetadata): Boolean =
        nfcSupported && metadata.type == DocumentType.PASSPORT

    private fun showSelectedCountry() {
        viewState.showCountryName(country.name)
        viewState.loadFlag(publicPicasso, FlagUrlBuilder.buildFlagUrl(serverInfo.storageUrl, country.code))
    }

    override fun onFirstAttach() {
        super.onFirstAttach()
        loadCountries()
        viewState.setTitle(DocumentCaptureHelper.getDocumentNameRes(documentType))
        showSelectedCountry()
    }

    fun startCapture() {
        // first throws NoSuchElementException if a country set through setCountry lacks metadata
        // for documentType.
        val metadata = country.documentsMetadata.first { it.type == documentType }
        if (isNfcScannable(metadata)) {
            viewState.openDocumentCapture(documentType, country, metadata)
        } else {
            viewState.showConfirmedDocument(documentType, country, metadata, false)
        }
    }

    fun onOtherDocumentNameClicked() {
        viewState.showConfirmDialog(DocumentCaptureHelper.getDocumentNameRes(documentType))
    }

    fun onOtherDocumentSelected() {
        // Always the OTHER custom type, starting with the front side.
        viewState.openCustomDocumentCapture(CustomDocumentType.OTHER, DocumentSide.Front)
    }

    override fun getAnalyticsScreen(): DocumentCaptureAnalyticsScreen = DocumentCaptureAnalyticsScreen.DOCUMENT_COUNTRY_CONFIRM

    fun showCountryList() {
        viewState.showCountries(countries)
    }

    /**
     * Accepts any country without checking the filter or metadata, and refreshes the name and flag
     * at once.
     */
    fun setCountry(country: Country) {
        this.country = country
        showSelectedCountry()
    }
}
