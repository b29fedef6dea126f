package app.mirelia.db

import android.content.Context

import app.data.mapper.createTablesIfNotExists
import app.data.mapper.getDao
import com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider

import com.galroro.sdk.mirelia.db.dao.CountryDao
import com.galroro.sdk.mirelia.db.dao.DocumentCaptureMetadataDao
import com.galroro.sdk.mirelia.db.dao.DocumentInProgressDao
import com.galroro.sdk.mirelia.db.dbo.BarcodeDbo
import com.galroro.sdk.mirelia.db.dbo.CountryDbo
import com.galroro.sdk.mirelia.db.dbo.DocumentCaptureMetadataDbo
import com.galroro.sdk.mirelia.db.dbo.DocumentInProgressDbo
import com.galroro.sdk.entity.logger.Logger
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource

import net.sqlcipher.database.SQLiteDatabase

/** Помощник SQLite с сохранением в зашифрованную БД */
class EncryptedDocumentCaptureDbHelper(
    private val context: Context,
    private val logger: Logger,
    databasePasswordProvider: DatabasePasswordProvider
) : OrmLiteSqliteOpenHelper(
    context,
    "mirelia.encrypted.db",
    null,
    1, // Номер версии схемы БД, необходимо увеличивать при изменении формата хранения данных
    databasePasswordProvider
) {
    // Модели БД
    private val modelClasses = listOf(
        BarcodeDbo::class.java,
        CountryDbo::class.java,
        DocumentCaptureMetadataDbo::class.java,
        DocumentInProgressDbo::class.java,
    )

    /**
     * Set when the legacy file was exported to the encrypted file at construction. onCreate reads it to decide
     * whether to create tables.
     */
    var migratedFromUnencrypted = false

    init {
        // Migration runs in init, before the encrypted file is first opened through this helper.
        // The legacy file is removed only after a successful export, so this repeats on every
        // construction until then.
        if ("mirelia.db" in context.databaseList()) {
            logger.logMessage("DocumentCaptureDbHelper start migration to encrypted version")
            // Старая БД существует, мигрируем
            DatabaseMigrator(context, logger).migrate(databasePasswordProvider)
            logger.logMessage("DocumentCaptureDbHelper migration to encrypted version finished")
            migratedFromUnencrypted = "mirelia.encrypted.db" in context.databaseList()
        }
    }

    /**
     * All DAOs are bound to this helper's encrypted connection source.
     */
    val countryDao: CountryDao
        get() = getDao(CountryDbo::class.java, logger)

    val documentCaptureMetadataDao: DocumentCaptureMetadataDao
        get() = getDao(DocumentCaptureMetadataDbo::class.java, logger)

    val documentInProgressDao: DocumentInProgressDao
        get() = getDao(DocumentInProgressDbo::class.java, logger)

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        logger.logMessage(
            "DocumentCaptureDbHelper onCreate. " +
                    "migratedFromUnencrypted: $migratedFromUnencrypted, " +
                    "oldDatabaseExists: ${"mirelia.db" in context.databaseList()}"
        )
        // After an export, the tables come from the legacy file, so creating them here is skipped.
        if (!migratedFromUnencrypted) {
            // При создании БД с нуля - создаем таблицы для всех моделей
            connectionSource.createTablesIfNotExists(modelClasses, logger)
        }
    }

    /**
     * Schema version is 1, so there are no upgrade steps yet.
     */
    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        // Пока что миграция БД не используется
    }
}
