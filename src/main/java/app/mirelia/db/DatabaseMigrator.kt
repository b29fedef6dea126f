package app.mirelia.db

import android.content.Context

import app.encoding.toHex
import com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider

import com.galroro.sdk.entity.logger.Logger

/** Миграция БД из версии с незашифрованным хранением в зашифрованную БД */
class DatabaseMigrator(private val context: Context, private val logger: Logger) {
    fun migrate(passwordProvider: DatabasePasswordProvider) {
        val legacyDbHelper = DeprecatedDocumentCaptureDbHelper(context, logger)
        val encryptedDatabaseFile = context.getDatabasePath("mirelia.encrypted.db")

        try {
            // The x'…' form hands SQLCipher the hex-encoded password bytes as a raw key, skipping
            // passphrase derivation.
            legacyDbHelper.getWritableDatabase().use { db ->
                // Алгоритм миграции использует sqlcipher_export
                // для переноса существующей БД в зашифрованную БД

                db.rawExecSQL(
                    "ATTACH DATABASE '${encryptedDatabaseFile.path}' AS encrypted " +
                            "KEY x'" + passwordProvider.password.toHex() + "';"
                )
                db.rawExecSQL("SELECT sqlcipher_export('encrypted')")
                db.rawExecSQL("DETACH DATABASE encrypted")
            }

            legacyDbHelper.close()
            // Once the legacy file is gone, EncryptedDocumentCaptureDbHelper no longer starts a
            // migration.
            context.deleteDatabase("mirelia.db")
        } catch (t: Throwable) {
            logger.logMessage("DocumentCaptureDbMigration failed: ${t.javaClass.name}, ${t.message}")
            logger.logNonFatalException(t)
            // Если произошла ошибка миграции - удаляем только зашифрованную БД
            encryptedDatabaseFile.delete()
        }
    }
}
