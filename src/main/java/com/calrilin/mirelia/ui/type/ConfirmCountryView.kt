/*
 * Declares what the presenter can ask of the country confirmation screen. Each annotation picks
 * the Moxy strategy that decides whether the view state keeps a call for replay. Title, country
 * name and flag keep one latest call each. The list, the dialogs and the capture openings leave
 * the queue once they have reached a view.
 */
package com.calrilin.mirelia.ui.type

import app.fragment.InformationView
import com.calrilin.docentity.CustomDocumentType
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CountryState
import com.squareup.picasso.Picasso
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The country confirmation of [ConfirmCountryFragment]: the chosen country stays shown on a
 * reattached view; dialogs and navigation run once.
 */
interface ConfirmCountryView : InformationView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTitle(title: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCountryName(countryName: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun loadFlag(picasso: Picasso, flagUrl: String)

    /**
     * The country list is not replayed, so a view that attaches after delivery gets no list until
     * the presenter calls this again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCountries(countries: List<CountryState>)

    /**
     * One-shot, so a view attached later does not open capture a second time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDocumentCapture(documentType: DocumentType, country: Country, documentCaptureMetadata: DocumentCaptureMetadata)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openCustomDocumentCapture(customDocumentType: CustomDocumentType, documentSide: DocumentSide)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmDialog(documentNameRes: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmedDocument(
        documentType: DocumentType,
        country: Country,
        documentCaptureMetadata: DocumentCaptureMetadata,
        nfcScannable: Boolean
    )
}
