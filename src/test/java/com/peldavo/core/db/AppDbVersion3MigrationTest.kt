/*
 * Builds a bare version-2 database holding only a backup_entity table and runs migrateTo3Version
 * on it through an ORMLite connection source. It then reads sqlite_master and table_info to
 * confirm that a document_group table now exists and that backup_entity has gained a
 * document_group column.
 */
package com.peldavo.core.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.galroro.sdk.entity.logger.FolioDefaultLogger
import com.j256.ormlite.android.AndroidConnectionSource
import com.j256.ormlite.dao.DaoManager
import com.peldavo.app.data.db.dao.BackupEntityDao
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The step AppDbHelper.onUpgrade runs for a database older than version 3. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDbVersion3MigrationTest {

    @Test
    fun version2DatabaseGetsDocumentGroups() {
        val context: Context = RuntimeEnvironment.getApplication()
        // onCreate makes the old schema when the file is first opened, and the empty onUpgrade
        // ensures that nothing but the migration changes it.
        val helper = object : SQLiteOpenHelper(context, "database.v2.db", null, 2) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE backup_entity (id VARCHAR PRIMARY KEY, document_id BIGINT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        val connectionSource = AndroidConnectionSource(helper)
        // The DAO is built over the same connection source, so the migration works on this
        // database.
        val backupEntityDao: BackupEntityDao = DaoManager.createDao(connectionSource, BackupEntityDbo::class.java)

        migrateTo3Version(connectionSource, FolioDefaultLogger(), backupEntityDao)

        val db = helper.readableDatabase
        db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf("document_group")).use {
            // moveToFirst is true only if the query returned a row, that is, only if the table
            // exists.
            assertTrue(it.moveToFirst())
        }
        db.rawQuery("PRAGMA table_info(backup_entity)", null).use {
            // Each element is one column name; the sequence ends at the first null, which comes
            // once moveToNext passes the last row.
            val columns = generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow("name")) else null }.toList()
            assertTrue(columns.toString(), "document_group" in columns)
        }
        // Closing the source releases the helper's open database.
        connectionSource.close()
    }
}
