package selfie

import app.document2.IdentityDocument
import app.mvp.router.RouterView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * What the ask-selfie presenters ask of the host screen (see app.main.AskSelfieViewStateProxy).
 */
interface AskSelfieRouter : RouterView {
    /** The user agreed to take a selfie for this document. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onDocumentSaved(document: IdentityDocument)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAskSelfieFragment(documentId: Long)
}
