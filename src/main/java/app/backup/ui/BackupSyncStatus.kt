/*
 * Closed set of backup states, so a when can cover them exhaustively; only in-progress and error
 * carry data.
 */
package app.backup.ui

import com.peldavo.app.ui.backup.create.BackupError

sealed class BackupSyncStatus {
    object Idle : BackupSyncStatus()
    data class StatusInProgress(
        val progress: Float,
        val size: Int,
        val syncedSize: Int
    ) : BackupSyncStatus()

    data class StatusError(val error: BackupError) : BackupSyncStatus()
    object Done : BackupSyncStatus()
}
