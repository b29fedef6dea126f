/*
 * Declares what the presenter can ask of the document type picker: four section updates and three
 * one-shot openings. Each section has its own tag and keeps only its latest call. Refreshing one
 * section therefore leaves the other sections' calls in the replay queue.
 */
package com.calrilin.mirelia.ui.type

import app.fragment.InformationView
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.mirelia.model.DocumentSide
import com.calrilin.docentity.CustomDocumentType
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The document type list of [DocumentTypeFragment]: the sections stay shown on a reattached view,
 * the choices are passed to the host once.
 */
interface DocumentTypeListView : InformationView {
    @StateStrategyType(AddToEndSingleStrategy::class, tag = "identity")
    fun showIdentityDocumentTypes(list: List<DocumentTypeItem>)

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "supporting")
    fun showSupportingDocumentTypes(list: List<DocumentTypeItem>)

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "health")
    fun showHealthDocumentTypes(list: List<DocumentTypeItem>)

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "other")
    fun showOtherDocumentTypes()

    /**
     * filteredCountries may be null and is passed on unchanged.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDocumentType(documentType: DocumentType, filteredCountries: Set<String>?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openCreditCardCapture()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openCustomDocumentType(documentType: CustomDocumentType, documentSide: DocumentSide)
}
