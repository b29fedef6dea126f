/*
 * Copies the old unencrypted documents database into the encrypted database file with SQLCipher's
 * export, then deletes the old database.
 */
package app.documents5

import android.content.Context
import app.encoding.toHex
import com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider
import com.galroro.sdk.entity.logger.Logger

class DocumentsDbMigration2(
    private val context: Context,
    private val logger: Logger
) {

    fun migrate(passwordProvider: DatabasePasswordProvider) {
        val deprecatedDbHelper = DeprecatedDocumentsDbHelper(context, logger)
        val encryptedDatabaseFile = context.getDatabasePath("documents.encrypted.db")

        try {
            // Exports the unencrypted database into an attached encrypted one
            deprecatedDbHelper.getWritableDatabase(byteArrayOf()).use { database ->
                database.rawExecSQL("ATTACH DATABASE '" + encryptedDatabaseFile.path + "'" + " AS encrypted KEY " + "x'" + passwordProvider.getPassword().toHex() + "'" + ";")
                database.rawExecSQL("SELECT sqlcipher_export('encrypted')")
                database.rawExecSQL("DETACH DATABASE encrypted")
            }

            deprecatedDbHelper.close()
            // This line is reached only after a successful export, so the old database survives
            // any failure above.
            context.deleteDatabase("documents.db")

        } catch (e: Throwable) {
            logger.logMessage("DocumentsDbMigration failed: ${e::class.java.name}, ${e.message}")
            logger.logNonFatalException(e)
            // Removes a partly written encrypted file. DocumentsDbHelper checks whether that file
            // exists to decide if the migration succeeded.
            encryptedDatabaseFile.delete()
        }
    }
}
