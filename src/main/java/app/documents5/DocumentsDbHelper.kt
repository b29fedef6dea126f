/*
 * Opens the encrypted documents database and hands out the DAOs that this package's action classes
 * reach through repository.database. When an older unencrypted database is present, it is first
 * moved into the encrypted one. Kotlin runs property initializers and init blocks in declaration
 * order, so the migration finishes before the two eagerly created DAOs are built. The result of
 * that migration, kept in migratedFromUnencrypted, later decides in onCreate whether tables must
 * be created. Schema version 3 drives onUpgrade, which applies each step that the stored
 * database's version has not reached yet.
 */
package app.documents5

import android.content.Context
import app.data.mapper.createTablesIfNotExists
import app.data.mapper.getDao
import com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider
import com.galroro.sdk.renvenix.dao.CustomDocumentDao
import com.galroro.sdk.renvenix.dao.CustomDocumentImageDao
import com.galroro.sdk.renvenix.dao.DocumentDao
import com.galroro.sdk.renvenix.dao.QrDataDao
import com.galroro.sdk.renvenix.dao.VerifiedDocumentDao
import com.galroro.sdk.renvenix.dbo.CustomDocumentDbo
import com.galroro.sdk.renvenix.dbo.CustomDocumentImageDbo
import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.PendingDocumentDbo
import com.galroro.sdk.renvenix.dbo.SmartHealthQrDataDbo
import com.galroro.sdk.renvenix.dbo.VerificationDbo
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo
import com.galroro.sdk.entity.logger.Logger
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import net.sqlcipher.database.SQLiteDatabase

class DocumentsDbHelper(
    val context: Context,
    val logger: Logger,
    databasePasswordProvider: DatabasePasswordProvider
) : OrmLiteSqliteOpenHelper(
    context, "documents.encrypted.db", null,
    3,
    databasePasswordProvider
) {

    /**
     * Lists every entity table this helper creates, both for a fresh database and for an upgrade
     * from version 1.
     */
    val daoClasses = listOf(
        CustomDocumentDbo::class.java,
        CustomDocumentImageDbo::class.java,
        DocumentDbo::class.java,
        VerifiedDocumentDbo::class.java,
        VerificationDbo::class.java,
        PendingDocumentDbo::class.java,
        SmartHealthQrDataDbo::class.java
    )

    var migratedFromUnencrypted = false

    init {
        // An old unencrypted database is copied into the encrypted one before first use
        val database = context.databaseList()
        if ("documents.db" in database) {
            logger.logMessage("DocumentsDbHelper start migration to encrypted version")
            val migration = DocumentsDbMigration2(context, logger)
            migration.migrate(databasePasswordProvider)
            logger.logMessage("DocumentsDbHelper migration to encrypted version finished")
            // This is true only when the encrypted file exists afterwards. The migration deletes
            // that file when it fails, so a failed run leaves this false and onCreate builds empty
            // tables.
            migratedFromUnencrypted = "documents.encrypted.db" in context.databaseList()
        }
    }

    /**
     * These two DAOs are created once, after the init block, unlike the getters below, which call
     * getDao on every access.
     */
    internal val verificationDao: Dao<VerificationDbo, *> = DaoManager.createDao(connectionSource, VerificationDbo::class.java)
    internal val pendingDao: Dao<PendingDocumentDbo, *> = DaoManager.createDao(connectionSource, PendingDocumentDbo::class.java)

    val customDocumentDao get() = getDao<Dao<CustomDocumentDbo, *>, CustomDocumentDbo>(CustomDocumentDbo::class.java, logger) as CustomDocumentDao
    val customDocumentImageDao get() = getDao<Dao<CustomDocumentImageDbo, *>, CustomDocumentImageDbo>(CustomDocumentImageDbo::class.java, logger) as CustomDocumentImageDao
    val documentDao get() = getDao<Dao<DocumentDbo, *>, DocumentDbo>(DocumentDbo::class.java, logger) as DocumentDao
    val qrDataDao get() = getDao<Dao<SmartHealthQrDataDbo, *>, SmartHealthQrDataDbo>(SmartHealthQrDataDbo::class.java, logger) as QrDataDao
    val verifiedDocumentDao get() = getDao<Dao<VerifiedDocumentDbo, *>, VerifiedDocumentDbo>(VerifiedDocumentDbo::class.java, logger) as VerifiedDocumentDao

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        logger.logMessage(
            "DocumentsDbHelper onCreate. migratedFromUnencrypted: $migratedFromUnencrypted, " +
                    "oldDatabaseExists: ${"documents.db" in context.databaseList()}"
        )

        // Migrated databases already contain the tables
        if (!migratedFromUnencrypted) {
            connectionSource.createTablesIfNotExists(daoClasses, logger)
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int
    ) {
        val migration = DocumentsDbMigration(logger)

        // The steps are cumulative: a version 1 database gets these tables created and then the
        // version 3 migration, while a version 2 database gets only the latter.
        if (oldVersion < 2) {
            connectionSource.createTablesIfNotExists(daoClasses, logger)
        }

        if (oldVersion < 3) {
            migration.migrate(database, documentDao, connectionSource)
        }
    }
}
