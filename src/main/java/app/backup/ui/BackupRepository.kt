/*
 * Declares the backup operations a presenter drives: file rename, copy and removal as
 * Completables, one-shot Single reads of connection, progress and the auto-backup flag, and a
 * Flowable of BackupState for ongoing status.
 */
package app.backup.ui

import com.peldavo.app.ui.backup.create.BackupManager
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.sql.SQLException

interface BackupRepository {
    /**
     * Declared to throw SQLException, so Java callers must handle it; Kotlin callers are not
     * forced to.
     */
    @Throws(SQLException::class)
    fun setMaxFileSize(size: Long)

    fun startBackup(): Completable
    fun observeConnected(): Single<Boolean>

    fun renameFile(src: String, dst: String): Completable
    fun copyFile(src: String, dst: String): Completable
    fun removeFile(src: String): Completable
    /**
     * Synchronous, unlike most members: maps a Connectivity snapshot to a ConnectionState.
     */
    fun checkConnection(connectivity: Connectivity): BackupManager.ConnectionState
    fun observeState(): Flowable<BackupState>
    fun isBackupRunning(): Boolean
    fun cancelBackup()
    fun observeProgress(): Single<Int>
    fun setAutoBackup(isChecked: Boolean)
    fun observeAutoBackup(): Single<Boolean>
    fun deleteBackup(name: String): Completable
    fun clearCache()
}
