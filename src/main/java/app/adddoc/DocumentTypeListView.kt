/*
 * Declares the document-type list screen: its progress step, title, type list and error, empty and
 * retry states, field and side selection, and leaving the flow. By default, the latest call of
 * each method is kept and replayed to a recreated view.
 */
package app.adddoc

import app.di2.CaptureView
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.ui.main.adddoc.AdapterDocumentType
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface DocumentTypeListView : CaptureView {

  /**
   * SkipStrategy drops the call when no view is attached, so it is never queued or replayed.
   */
  @StateStrategyType(SkipStrategy::class)
  fun showEmptyList()

  @StateStrategyType(SkipStrategy::class)
  fun showFieldsFor(documentType: DocumentType, fields: Set<String>)

  @StateStrategyType(SkipStrategy::class)
  fun showSideSelection(documentType: DocumentType, side: DocumentSide)

  /**
   * One-execution commands are delivered once, waiting for a view if none is attached, and are not
   * replayed.
   */
  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showRetry()

  @StateStrategyType(OneExecutionStateStrategy::class)
  fun showEmptyState()

  /**
   * Redeclared from the CaptureView side so that back navigation runs once instead of being
   * replayed.
   */
  @StateStrategyType(OneExecutionStateStrategy::class)
  override fun navigateBackOrFinish()

  @StateStrategyType(OneExecutionStateStrategy::class)
  fun closeAddFlow()

  fun showProgressStep(step: Int)

  fun showTitle(title: Int)

  fun showDocumentTypes(documentTypes: List<AdapterDocumentType>)

  fun showNetworkError()
}
