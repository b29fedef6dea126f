/*
 * Copies the legacy database into database.encrypted.db using SQLCipher's attach and export.
 * Errors are logged and the partial encrypted file is removed, leaving the legacy database in
 * place.
 */
package com.peldavo.core.db.deprecated

import android.content.Context
import com.galroro.sdk.entity.logger.Logger
import app.encoding.toHex
import com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider

class AppDbMigration(
        val context: Context,
        val logger: Logger
) {

    // Exports the plain database into an encrypted copy and removes the plain one afterwards.
    fun migrate(passwordProvider: DatabasePasswordProvider) {
        val helper = DeprecatedAppDbHelper(context, logger)
        val encryptedDbFile = context.getDatabasePath("database.encrypted.db")
        try {
            helper.getWritableDatabase().use { db ->
                db.rawExecSQL("ATTACH DATABASE '${encryptedDbFile.path}' AS encrypted KEY x'${passwordProvider.getPassword().toHex()}';")
                db.rawExecSQL("SELECT sqlcipher_export('encrypted')")
                db.rawExecSQL("DETACH DATABASE encrypted")
            }
            // Closed before deletion so no open connection holds the file.
            helper.close()
            context.deleteDatabase(DeprecatedAppDbHelper.DATABASE_NAME)
        } catch (t: Throwable) {
            logger.logMessage("AppDbMigration failed: ${t.javaClass.name}, ${t.message}")
            logger.logNonFatalException(t)
            encryptedDbFile.delete()
        }
    }
}
