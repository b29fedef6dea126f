/*
 * Each command added here carries its own Moxy state strategy. The command dialog is kept in the
 * view state and replayed to a view that attaches again, while the alerts and error dialogs run
 * once.
 */
package app.belvanix.view

import app.chooser.ChooserView
import com.galroro.sdk.mirelia.processing.InteractionCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * View of the document chooser list (ItemsViewState): the chooser list commands plus the
 * document dialogs.
 */
interface ItemsView : ChooserView {

    /**
     * A later call replaces the kept command instead of adding to it, so only the latest command's
     * dialog comes back after the view is recreated.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDialogForCommand(command: InteractionCommand)

    /**
     * One-execution commands reach an attached view once and are not replayed, so this dialog does
     * not return after a rotation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDocumentNotVerified(documentId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNoInternetAlert()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOwnershipErrorDialog(ownerId: Long)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAlertWithCallbacks(onConfirm: () -> Unit, onCancel: () -> Unit)
}
