package app.backup.ui

import com.peldavo.app.ui.backup.create.BackupManager
import io.reactivex.a_2
import io.reactivex.h_2
import io.reactivex.x_2
import network.NetworkState
import java.sql.SQLException

interface BackupRepository {
    @Throws(SQLException::class)
    fun setMaxFileSize(size: Long)

    fun startBackup(): a_2
    fun observeConnected(): x_2<Boolean>

    fun renameFile(src: String, dst: String): a_2
    fun copyFile(src: String, dst: String): a_2
    fun removeFile(src: String): a_2
    /**
     * Synchronous, unlike the file operations, which return Rx types.
     */
    fun checkConnection(networkState: NetworkState): BackupManager.ConnectionState
    fun observeState(): h_2<BackupState>
    fun isBackupRunning(): Boolean
    fun cancelBackup()
    fun observeProgress(): x_2<Int>
    fun setAutoBackup(isChecked: Boolean)
    fun observeAutoBackup(): x_2<Boolean>
    fun deleteBackup(name: String): a_2
    fun clearCache()
}
