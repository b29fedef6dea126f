/*
 * Defines the Moxy command set the documents tab responds to. The default AddToEndSingleStrategy
 * keeps only the last call of each command and replays it to a re-attached view. Commands marked
 * OneExecutionStateStrategy run once and are not replayed, which fits prompts, navigation and
 * scrolling. showEmptyState and showContent share the ProgressStrategy tag "view_visibility".
 */
package com.peldavo.app.ui.main.contacts

import com.peldavo.core.common.model.WalletGroupType
import app.document2.Document
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.di2.CaptureView
import app.strategy.ProgressStrategy

@StateStrategyType(AddToEndSingleStrategy::class)
interface DocumentsView : CaptureView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNewDocumentPrompt()

    /**
     * animate is always true from the presenter; showDetails and openingDocument come from the
     * stored request, or are false for a direct tap.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openDocument(
        document: Document,
        showDetails: Boolean,
        animate: Boolean,
        openingDocument: Boolean
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun scrollToTop()

    @StateStrategyType(ProgressStrategy::class, tag = "view_visibility")
    fun showEmptyState()

    /**
     * Receives empty lists for both arguments when there are no documents.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDocumentsAndGroups(
        combinedList: List<AdapterDocumentWrapper>,
        walletGroupTypes: List<WalletGroupType>
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun refreshView()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setBackupVisible(visible: Boolean)

    /**
     * Called after every pending-status update, Ready or not.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun refreshAfterPendingUpdate()

    @StateStrategyType(ProgressStrategy::class, tag = "view_visibility")
    override fun showContent()
}
