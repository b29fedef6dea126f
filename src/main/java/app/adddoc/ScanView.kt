/*
 * Declares the scan screen: loading an image with a given Picasso instance, messages, document
 * side and details, capture results, the country list and the current step. With the default
 * strategy, the last loadImage and showMessage calls are replayed to a recreated view.
 */
package app.adddoc

import app.di2.CaptureView
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.ui.CountryState
import com.galroro.sdk.docentity.DocumentType
import com.squareup.picasso.Picasso
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ScanView : CaptureView {
  fun loadImage(picasso: Picasso, imageUrl: String)
  fun showMessage(message: String)

  /**
   * These navigation-like commands use SkipStrategy and are lost if no view is attached at call
   * time.
   */
  @StateStrategyType(SkipStrategy::class)
  fun showDocumentSide(documentType: DocumentType, side: DocumentSide)

  @StateStrategyType(SkipStrategy::class)
  fun showDocumentDetails(documentType: DocumentType, country: Country, metadata: DocumentCaptureMetadata)

  @StateStrategyType(SkipStrategy::class)
  fun showCaptureResult(documentType: DocumentType, country: Country, metadata: DocumentCaptureMetadata, isRetake: Boolean)

  @StateStrategyType(SkipStrategy::class)
  fun showCountryList(countries: List<CountryState>)

  /**
   * The step is delivered once, waiting for an attached view, and is not restored afterwards.
   */
  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showStep(step: Int)
}
