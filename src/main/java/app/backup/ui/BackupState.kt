/*
 * Snapshot pairing a sync status with total size and an optional last-sync instant.
 */
package app.backup.ui

import org.joda.time.Instant

data class BackupState(
	val status: BackupSyncStatus,
	val totalSize: Int,
	val lastSyncedDate: Instant?
)
