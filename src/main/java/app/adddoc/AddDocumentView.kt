/*
 * Declares the commands a presenter sends to the add-document screen: show a field set or the
 * chosen type and country, list countries, open capture with its metadata and a retake flag, show
 * one metadata side, or show loading.
 */
package app.adddoc

import app.mvp.router.RouterView
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CountryState
import com.galroro.sdk.docentity.DocumentType
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * With this interface-wide one-execution strategy, each command runs once and is not replayed to a
 * recreated view.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface AddDocumentView : RouterView {
  fun showDocumentFields(documentType: DocumentType, fields: Set<String>)

  fun showDocumentTypeCountry(documentType: DocumentType, country: Country)

  fun showCountries(countries: List<CountryState>)

  fun showCapture(documentType: DocumentType, country: Country, metadata: DocumentCaptureMetadata, isRetake: Boolean)

  fun showMetadataSide(metadata: DocumentCaptureMetadata, side: DocumentSide)

  fun showLoading()
}
