package app.backup.ui

import com.peldavo.app.ui.backup.create.BackupError

/**
 * Sealed, so a `when` over the status must cover all four states.
 */
sealed class BackupStatus2 {
    object Idle : BackupStatus2()
    data class StatusInProgress(
        val progress: Float,
        val size: Int,
        val syncedSize: Int
    ) : BackupStatus2()

    data class StatusError(val error: BackupError) : BackupStatus2()
    object Done : BackupStatus2()
}
