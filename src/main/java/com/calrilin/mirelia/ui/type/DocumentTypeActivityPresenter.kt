/*
 * Drives the document-type flow by turning requests from DocumentTypeActivity into commands on its
 * view state, and attaches a new analytics context to most of them. On first attach it shows the
 * type list, using the verified-only flag and filter fixed at construction. It also ties the
 * capture manager to the flow: a back press cancels any running capture, and destruction resets
 * the manager.
 */
package com.calrilin.mirelia.ui.type

import capture.DocumentCaptureManager
import com.galroro.sdk.baseui.BaseMvpPresenter
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.analytics.DefaultDocumentAnalyticsUserStory
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.ui.CountryState
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.galroro.sdk.docentity.DocumentType
import moxy.InjectViewState

@InjectViewState
class DocumentTypeActivityPresenter(
    private val verifiedOnly: Boolean,
    private val documentFilter: DocumentFilter?,
    private val documentCaptureManager: DocumentCaptureManager
) : BaseMvpPresenter<DocumentTypeView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs only when the first view attaches to this presenter, so later attachments do not
        // request the type list again.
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
        // Unlike the other requests, this one gets no analytics context; the flags pass through
        // unchanged.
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
     * The back press check (consumeBackPress is the build's back hook): a running capture is cancelled
     * before the default handling decides the result.
     */
    override fun consumeBackPress(): Boolean {
        documentCaptureManager.cancelCapture()
        return super.consumeBackPress()
    }

    override fun onDestroy() {
        // The manager is reset before the base class finishes its own teardown.
        documentCaptureManager.reset()
        super.onDestroy()
    }

    /**
     * Each call builds a new context with a default user story, so no two steps share an instance.
     */
    private fun createAnalyticsContext() = AnalyticsContext(DefaultDocumentAnalyticsUserStory())
}
