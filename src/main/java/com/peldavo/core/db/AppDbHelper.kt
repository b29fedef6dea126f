/*
 * Opens the SQLCipher-encrypted database through OrmLite using the provider's password and hands
 * out typed DAOs for its tables. Construction first migrates a legacy "database.db" if one exists,
 * then registers the Instant persister. A new database reaches onCreate, which either creates
 * every table in TABLE_TYPES or, after a legacy migration, replays onUpgrade from version 1. An
 * existing database reaches onUpgrade with its stored version. Upgrade steps are cumulative, so
 * each `oldVersion < n` block runs for every older version.
 */
package com.peldavo.core.db

import android.content.Context
import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.field.DataPersisterManager
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.peldavo.app.data.db.dao.BackupEntityDao
import com.peldavo.app.data.db.dao.DocumentGroupDao
import com.peldavo.app.data.db.dao.FeedDao
import com.peldavo.app.data.db.dao.FeedUpdatesDao
import com.peldavo.app.data.db.dao.SelectedDocumentRequirementDao
import com.peldavo.app.data.db.dao.WaitForVerifyEmailsDao
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.data.db.dbo.DocumentGroupDbo
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.db.dbo.FeedUpdatesDbo
import com.peldavo.app.data.db.dbo.SelectedDocumentRequirementDbo
import com.peldavo.app.data.db.dbo.WaitForVerifyEmailsDbo
import com.peldavo.core.db.dao.AddressDao
import com.peldavo.core.db.dbo.AddressDbo
import com.peldavo.core.db.deprecated.AppDbMigration
import com.peldavo.core.db.persister.InstantPersister
import com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider
import app.data.mapper.clearTables
import app.data.mapper.createTablesIfNotExists
import net.sqlcipher.database.SQLiteDatabase
import java.sql.SQLException

class AppDbHelper(
    private val context: Context,
    private val logger: Logger,
    passwordProvider: DatabasePasswordProvider,
) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION, passwordProvider) {
    /**
     * This is true only when init migrated the legacy file and the encrypted file then existed.
     * onCreate reads it to choose between creating tables and replaying upgrades.
     */
    private var migratedFromUnencrypted = false

    init {
        // An unencrypted database from an older install is migrated first
        val oldDatabaseExists =
            context.databaseList().contains(
                "database.db",
            )
        if (oldDatabaseExists) {
            logger.logMessage("AppDbHelper start migration to encrypted version")
            AppDbMigration(context, logger).migrate(passwordProvider)
            logger.logMessage("AppDbHelper migration to encrypted version finished")
            // If the migration left no encrypted file, the flag stays false and onCreate builds
            // fresh tables instead.
            migratedFromUnencrypted = context.databaseList().contains(DATABASE_NAME)
        }
        // Runs on every construction, after any migration and before any DAO is requested from
        // this helper.
        registerDataPersisters()
    }

    private fun registerDataPersisters() {
        DataPersisterManager.registerDataPersisters(InstantPersister)
    }

    override fun onCreate(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
    ) {
        logger.logMessage(
            "AppDbHelper onCreate. migratedFromUnencrypted: $migratedFromUnencrypted, " +
                "oldDatabaseExists: ${context.databaseList().contains("database.db")}",
        )
        // Table creation is skipped only when the unencrypted migration ran in init. The export
        // carries that database's tables (schema 1) but not its version, so the later steps run.
        if (!migratedFromUnencrypted) {
            connectionSource.createTablesIfNotExists(TABLE_TYPES, logger)
        } else {
            // Trace: onUpgrade(…, 1, 3) passes both checks. It drops system_logs and analytics,
            // then runs migrateTo3Version.
            onUpgrade(database, connectionSource, 1, DATABASE_VERSION)
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase,
        connectionSource: ConnectionSource,
        oldVersion: Int,
        newVersion: Int,
    ) {
        logger.logMessage(LogLevel.INFO, LOG_TAG, "Migrating database %d -> %d".format(oldVersion, newVersion))
        // A stored version of 1 runs this block and the next one; version 2 runs only the next.
        // DROP TABLE IF EXISTS lets this step pass when a table was never created.
        if (oldVersion < 2) {
            TransactionManager.callInTransaction(connectionSource) {
                database.rawExecSQL("DROP TABLE IF EXISTS 'system_logs';")
                database.rawExecSQL("DROP TABLE IF EXISTS 'analytics';")
            }
        }

        if (oldVersion < 3) {
            migrateTo3Version(connectionSource, logger, backupEntityDao = backupEntityDao)
        }
    }

    /**
     * Uses the same TABLE_TYPES list as onCreate, so every table that is created is also cleared.
     */
    fun clearAllTables() {
        connectionSource.clearTables(allTableClasses, logger)
    }

    /**
     * D is inferred from the caller's declared type, so each property below gets its DAO class
     * from its return type. An SQLException is logged as non-fatal and then rethrown unchanged.
     */
    fun <D : Dao<T, *>, T> getDaoWrapper(clazz: Class<T>): D {
        try {
            return getDao(clazz)
        } catch (e: SQLException) {
            logger.logNonFatalException(e)
            throw e
        }
    }

    val feedDao: FeedDao
        get() = getDaoWrapper(FeedDbo::class.java)

    val feedUpdatesDao: FeedUpdatesDao
        get() = getDaoWrapper(FeedUpdatesDbo::class.java)

    val selectedDocumentRequirementDao: SelectedDocumentRequirementDao
        get() = getDaoWrapper(SelectedDocumentRequirementDbo::class.java)

    val backupEntityDao: BackupEntityDao
        get() = getDaoWrapper(BackupEntityDbo::class.java)

    val waitForVerifyEmailsDao: WaitForVerifyEmailsDao
        get() = getDaoWrapper(WaitForVerifyEmailsDbo::class.java)

    val addressDao: AddressDao
        get() = getDaoWrapper(AddressDbo::class.java)

    val allTableClasses: List<Class<*>>
        get() = TABLE_TYPES

    val documentGroupDao: DocumentGroupDao
        get() = getDaoWrapper(DocumentGroupDbo::class.java)

    companion object {
        // Lists the tables this helper creates and clears. A new entity goes here. For existing
        // installs it also needs an onUpgrade step and a higher DATABASE_VERSION, as
        // DocumentGroupDbo got in migrateTo3Version.
        private val TABLE_TYPES =
            listOf<Class<*>>(
                BackupEntityDbo::class.java,
                FeedDbo::class.java,
                FeedUpdatesDbo::class.java,
                SelectedDocumentRequirementDbo::class.java,
                WaitForVerifyEmailsDbo::class.java,
                AddressDbo::class.java,
                DocumentGroupDbo::class.java,
            )

        private const val LOG_TAG = "AppDbHelper"
        // Equals the highest version check in onUpgrade.
        const val DATABASE_VERSION = 3
        // Differs from "database.db", so init can tell whether the migration produced this file.
        const val DATABASE_NAME =
            "database.encrypted.db"
    }
}
