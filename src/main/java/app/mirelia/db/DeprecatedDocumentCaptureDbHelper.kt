/*
 * Opens the unencrypted mirelia.db at schema version 2 through an ORMLite SQLCipher helper keyed
 * by emptyPasswordProvider, with the same four models as the encrypted helper. On open, a new file
 * runs onCreate and a file at version 1 runs onUpgrade. DatabaseMigrator opens it through
 * getWritableDatabase() before exporting its contents into the encrypted file.
 */
package app.mirelia.db

import android.content.Context

import app.data.mapper.createTables
import app.data.mapper.getDao

import com.galroro.sdk.mirelia.db.dao.DocumentInProgressDao
import com.galroro.sdk.mirelia.db.dbo.BarcodeDbo
import com.galroro.sdk.mirelia.db.dbo.CountryDbo
import com.galroro.sdk.mirelia.db.dbo.DocumentCaptureMetadataDbo
import com.galroro.sdk.mirelia.db.dbo.DocumentInProgressDbo
import com.galroro.sdk.entity.logger.Logger
import com.peldavo.core.db.deprecated.emptyPasswordProvider
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource

import net.sqlcipher.database.SQLiteDatabase

/** Помощник SQLite с сохранением в незашифрованную БД */
internal class DeprecatedDocumentCaptureDbHelper(
    context: Context,
    private val logger: Logger
) : OrmLiteSqliteOpenHelper(
    context,
    "mirelia.db",
    null,
    2, // Номер версии схемы БД, необходимо увеличивать при изменении формата хранения данных
    emptyPasswordProvider
) {
    // Модели БД
    private val modelClasses = listOf(
        BarcodeDbo::class.java,
        CountryDbo::class.java,
        DocumentCaptureMetadataDbo::class.java,
        DocumentInProgressDbo::class.java,
    )

    /**
     * Runs only for a file with no schema yet, creating tables for every entry in modelClasses.
     */
    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        logger.logMessage("DeprecatedDocumentCaptureDbHelper onCreate")
        // При создании БД с нуля - создаем таблицы для всех моделей
        connectionSource.createTables(modelClasses, logger)
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        // Version 1 tables lack the verify column, and DEFAULT 0 gives every existing row 0.
        // Opening a version 1 file with newVersion 2 adds the column once. Later opens at version
        // 2 skip this branch.
        if (oldVersion < 2) { // В версии 1 нет колонки verify
            getDao<DocumentInProgressDao, DocumentInProgressDbo>(DocumentInProgressDbo::class.java, logger)
                .executeRaw(
                    """
                    ALTER TABLE 'processing_documents'
                     ADD COLUMN verify INTEGER DEFAULT 0;
                    """.trimIndent()
                )
        }
    }

    /**
     * Passes the empty provider's password, the same one the constructor uses, so callers such as
     * DatabaseMigrator need no provider of their own.
     */
    fun getWritableDatabase(): SQLiteDatabase {
        return getWritableDatabase(emptyPasswordProvider.password)
    }
}
