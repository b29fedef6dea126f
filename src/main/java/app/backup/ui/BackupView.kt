/*
 * Moxy view contract for the backup screen. By default AddToEndSingle keeps the latest call of
 * each method and replays it to a reattached view. The three status methods also share the tag
 * Status.
 */
package app.backup.ui

import app.di2.CaptureView
import com.peldavo.app.ui.backup.create.BackupError
import com.peldavo.app.ui.backup.create.BackupManager
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.joda.time.Instant

@StateStrategyType(AddToEndSingleStrategy::class)
interface BackupView : CaptureView {
    @StateStrategyType(
        value = AddToEndSingleStrategy::class, tag = "Status"
    )
    fun showIdle()

    @StateStrategyType(
        value = AddToEndSingleStrategy::class, tag = "Status"
    )
    fun showProgress(totalSize: Float?, size: Int?, lastSyncedSize: Int?)

    fun showBackupFile(date: String)

    /**
     * Runs once and is not kept, so a reattached view does not see the connection state again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConnectionState(state: BackupManager.ConnectionState)

    fun showSyncedCount(total: Int)

    /**
     * One-shot as well, so the started notice is not repeated after reattach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBackupStarted()

    fun showLastSyncDate(date: Instant?)

    fun setAutoBackupEnabled(isChecked: Boolean)

    @StateStrategyType(
        value = AddToEndSingleStrategy::class, tag = "Status"
    )
    fun showError(error: BackupError)
}
