/*
 * Opens the legacy database.db through ORMLite's SQLCipher helper with the empty password
 * provider, and creates or upgrades its six tables. On a fresh install onCreate builds every table
 * in TABLE_TYPES; on an older version onUpgrade runs each step whose threshold is above the old
 * version, in ascending order. The constructor registers InstantPersister before any DAO is made,
 * and DAO getters go through a wrapper that logs lookup failures before rethrowing them.
 * AppDbMigration uses this helper to open the database it exports.
 */
package com.peldavo.core.db.deprecated

import android.content.Context
import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.field.DataPersisterManager
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.db.dao.BackupEntityDao
import com.peldavo.app.data.db.dao.SelectedDocumentRequirementDao
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.db.dbo.FeedUpdatesDbo
import com.peldavo.app.data.db.dbo.SelectedDocumentRequirementDbo
import com.peldavo.app.data.db.dbo.WaitForVerifyEmailsDbo
import com.peldavo.core.db.dbo.AddressDbo
import com.peldavo.core.db.persister.InstantPersister
import app.data.mapper.addColumn
import app.data.mapper.createTables
import welnotor.SdkDocumentMigrator
import net.sqlcipher.database.SQLiteDatabase
import java.sql.SQLException

class DeprecatedAppDbHelper(
        context: Context,
        private val logger: Logger
) : OrmLiteSqliteOpenHelper(
        context,
        DATABASE_NAME,
        null,
        DATABASE_VERSION,
        emptyPasswordProvider
) {

    companion object {
        const val DATABASE_NAME = "database.db"
        /**
         * Raising this requires a matching step in onUpgrade; 42 is the last step handled there.
         */
        const val DATABASE_VERSION = 42
        private const val LOG_TAG = "AppDbHelper"

        /**
         * The full table set that onCreate builds for a new database.
         */
        private val TABLE_TYPES = listOf(
                BackupEntityDbo::class.java,
                FeedDbo::class.java,
                FeedUpdatesDbo::class.java,
                SelectedDocumentRequirementDbo::class.java,
                WaitForVerifyEmailsDbo::class.java,
                AddressDbo::class.java
        )
    }

    init {
        registerDataPersisters()
    }

    /**
     * Logs the SQLException as non-fatal, then rethrows it so callers still see the failure.
     */
    private fun <D : Dao<T, *>, T> getDaoWrapper(clazz: Class<T>): D {
        return try {
            getDao<D, T>(clazz)
        } catch (exception: SQLException) {
            logger.logNonFatalException(exception)
            throw exception
        }
    }

    // Creates every known table that is not listed in sqlite_master.
    private fun recreateMissingTables(database: SQLiteDatabase, source: ConnectionSource) {
        val newAddedTables = mutableListOf(
                AddressDbo::class.java,
                WaitForVerifyEmailsDbo::class.java,
                SelectedDocumentRequirementDbo::class.java,
                FeedUpdatesDbo::class.java,
                FeedDbo::class.java,
                BackupEntityDbo::class.java
        )
        // Distinct query over table names; the cursor is closed by use, and a null cursor skips
        // the scan.
        database.query(true, "sqlite_master", arrayOf("tbl_name"), null, null, null, null, null, null)?.use {
            while (it.moveToNext()) {
                // Null names are skipped and unmatched names are ignored. For example, if only
                // feeds and address exist, the four other classes remain in the list and get
                // created.
                when (it.getString(0) ?: continue) {
                    "address" -> newAddedTables.remove(AddressDbo::class.java)
                    "wait_for_verify_emails" -> newAddedTables.remove(WaitForVerifyEmailsDbo::class.java)
                    "selected_doc_requirement" -> newAddedTables.remove(SelectedDocumentRequirementDbo::class.java)
                    "feed_updates" -> newAddedTables.remove(FeedUpdatesDbo::class.java)
                    "feeds" -> newAddedTables.remove(FeedDbo::class.java)
                    "backup_entity" -> newAddedTables.remove(BackupEntityDbo::class.java)
                }
            }
        }
        // When all six tables already exist, nothing is created.
        if (newAddedTables.isNotEmpty()) {
            source.createTables(newAddedTables, logger)
        }
    }

    private fun registerDataPersisters() {
        DataPersisterManager.registerDataPersisters(InstantPersister)
    }

    val backupEntityDao: BackupEntityDao get() = getDaoWrapper(BackupEntityDbo::class.java)
    val selectedDocumentRequirementDao: SelectedDocumentRequirementDao
            get() = getDaoWrapper(SelectedDocumentRequirementDbo::class.java)

    /**
     * Opens with the same empty password the helper was constructed with.
     */
    fun getWritableDatabase(): SQLiteDatabase =
            getWritableDatabase(emptyPasswordProvider.getPassword())

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        logger.logMessage("DeprecatedAppDbHelper onCreate")
        connectionSource.createTables(TABLE_TYPES, logger)
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
        logger.logMessage(LogLevel.INFO, LOG_TAG, String.format("Migrating database %d -> %d", oldVersion, newVersion))

        // Steps are cumulative: a version 39 database runs the document migration, the column
        // addition and the table check, in that order.
        if (oldVersion < 40) {
            // Its dependencies come from the application component rather than from this helper,
            // so that component must be ready before an upgrade runs.
            SdkDocumentMigrator(
                    YourIdApplication.component.context(),
                    this,
                    YourIdApplication.component.documentCapture(),
                    YourIdApplication.component.documentStorage(),
                    YourIdApplication.component.gson(),
                    YourIdApplication.component.preferences(),
                    YourIdApplication.component.analyticsRepository(),
                    YourIdApplication.component.logger()
            ).migrate()
        }
        if (oldVersion < 41) {
            connectionSource.addColumn("feeds",
                    "video_verification_tracking_id",
                    "TEXT",
                    null,
                    logger
            )
        }
        if(oldVersion < 42){
            recreateMissingTables(database, connectionSource)
        }
    }
}
