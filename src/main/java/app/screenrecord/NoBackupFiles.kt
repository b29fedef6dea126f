/*
 * Builds Files under the app's no-backup directory, which Android excludes from automatic backup.
 */
package app.screenrecord

import android.app.Application
import java.io.File

class NoBackupFiles(private val applicationContext: Application) {
    fun noBackupFile(name : String): File {
        return File(applicationContext.noBackupFilesDir, name)
    }
}
