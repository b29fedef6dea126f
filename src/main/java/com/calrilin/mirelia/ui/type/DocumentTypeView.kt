/*
 * Declares the steps a presenter can ask of the document type screen. Through the class-level
 * strategy annotation, Moxy has DocumentTypeViewState implement each of them, queueing calls as
 * commands and delivering them to attached views.
 */
package com.calrilin.mirelia.ui.type

import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.ui.CountryState
import com.galroro.sdk.mirelia.util.DocumentFilter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The steps of [DocumentTypeActivity] that [DocumentTypeActivityPresenter] opens: each runs once,
 * since the fragment manager keeps the screens it has already shown.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface DocumentTypeView : MvpView {
    /**
     * verifiedOnly and filter reach the list screen unchanged, and filter may be null.
     */
    fun showDocumentTypeList(verifiedOnly: Boolean, filter: DocumentFilter?, analyticsContext: AnalyticsContext)

    fun showConfirmCountry(docType: DocumentType, set: Set<String>?, analyticsContext: AnalyticsContext)

    fun showCountrySelection(countries: List<CountryState>, analyticsContext: AnalyticsContext)

    /**
     * This is the only step without an AnalyticsContext; verified and verify are passed through as
     * two separate flags.
     */
    fun launchDocumentCapture(
        documentType: DocumentType,
        country: Country,
        documentCaptureMetadata: DocumentCaptureMetadata,
        verified: Boolean,
        verify: Boolean
    )

    fun showNfcPrompt(documentType: DocumentType, country: Country, analyticsContext: AnalyticsContext)
}
