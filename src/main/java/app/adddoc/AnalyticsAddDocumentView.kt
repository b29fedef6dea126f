/*
 * Combines CaptureView and AddDocumentView into one screen contract. It adds commands for a
 * finished capture and a chosen country. It also adds variants of the country list and field set
 * that carry an AnalyticsContext. Each added command runs once and is not replayed.
 */
package app.adddoc

import app.di2.CaptureView
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata
import com.galroro.sdk.mirelia.ui.CountryState
import com.galroro.sdk.mirelia.util.DocumentFilter
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.domain.entities.DocumentGroup
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface AnalyticsAddDocumentView : CaptureView, AddDocumentView {
  /**
   * This interface declares no strategy of its own, so each added method carries its own
   * one-execution annotation.
   */
  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showDocumentCaptured(documentType: DocumentType, country: Country, metadata: DocumentCaptureMetadata, isRetake: Boolean)

  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showCountryChosen(documentType: DocumentType, country: Country)

  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showCountriesWithAnalytics(countries: List<CountryState>, analyticsContext: AnalyticsContext)

  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showDocumentFieldsWithAnalytics(documentType: DocumentType, fields: Set<String>, analyticsContext: AnalyticsContext)

  /**
   * Besides the filter and analytics context, the caller passes the document group and a name for
   * the filtered list.
   */
  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showDocumentsFiltered(filter: DocumentFilter, analyticsContext: AnalyticsContext, group: DocumentGroup, name: String)
}
