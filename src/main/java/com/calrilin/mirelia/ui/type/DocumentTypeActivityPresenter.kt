package com.calrilin.mirelia.ui.type

import com.galroro.baseui.BaseMvpPresenter
import com.galroro.baseui.analytics.AnalyticsContext
import com.calrilin.mirelia.analytics.DefaultDocumentAnalyticsUserStory
import com.calrilin.mirelia.manager.DocumentCaptureManager
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.model.DocumentCaptureMetadata
import com.calrilin.mirelia.util.DocumentFilter
import com.calrilin.docentity.DocumentType
import moxy.InjectViewState

@InjectViewState
class DocumentTypeActivityPresenter(
    private val verifiedOnly: Boolean,
    private val documentFilter: DocumentFilter?,
    private val documentCaptureManager: DocumentCaptureManager
) : BaseMvpPresenter<DocumentTypeView>() {

    /**
     * Moxy calls this once per presenter, so the list is not added again when a recreated activity
     * attaches.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showDocumentTypeList(verifiedOnly, documentFilter, createAnalyticsContext())
    }

    fun requestConfirmCountry(docType: DocumentType, set: Set<String>?) {
        viewState.showConfirmCountry(docType, set, createAnalyticsContext())
    }

    fun requestCountrySelection(countries: List<CountryState>) {
        viewState.showCountrySelection(countries, createAnalyticsContext())
    }

    fun requestDocumentCapture(
        documentType: DocumentType,
        country: Country,
        documentCaptureMetadata: DocumentCaptureMetadata,
        verified: Boolean,
        verify: Boolean
    ) {
        viewState.launchDocumentCapture(
            documentType,
            country,
            documentCaptureMetadata,
            verified,
            verify
        )
    }

    fun showNfcPrompt(documentType: DocumentType, country: Country) {
        viewState.showNfcPrompt(documentType, country, createAnalyticsContext())
    }

    /**
     * The capture manager is told about every back press before the default handling decides the
     * result.
     */
    override fun handleBackPress(): Boolean {
        documentCaptureManager.onBackPressed()
        return super.handleBackPress()
    }

    /**
     * Moxy keeps the presenter across activity recreation, so the manager is reset only when the
     * screen is finally gone.
     */
    override fun onDestroy() {
        documentCaptureManager.reset()
        super.onDestroy()
    }

    /**
     * Every screen gets a fresh context with its own user story instance.
     */
    private fun createAnalyticsContext() = AnalyticsContext(DefaultDocumentAnalyticsUserStory())
}
