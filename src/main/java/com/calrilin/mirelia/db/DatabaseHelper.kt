package com.calrilin.mirelia.db

import android.content.Context
import com.calrilin.mirelia.db.dao.CountryDao
import com.calrilin.mirelia.db.dao.DocumentCaptureMetadataDao
import com.calrilin.mirelia.db.dao.DocumentInProgressDao
import com.calrilin.mirelia.db.dbo.BarcodeDbo
import com.calrilin.mirelia.db.dbo.CountryDbo
import com.calrilin.mirelia.db.dbo.DocumentCaptureMetadataDbo
import com.calrilin.mirelia.db.dbo.DocumentInProgressDbo
import com.galroro.entity.logger.Logger2
import com.j256.ormlite.sqlcipher.android.apptools.DatabasePasswordProvider
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import net.sqlcipher.database.SQLiteDatabase
import java.sql.SQLException

/**
 * The encrypted database of documents in progress, countries and their capture metadata: the same
 * file and tables as app.mirelia.db.EncryptedDocumentCaptureDbHelper, with this copy's DAOs.
 */
class DatabaseHelper(
    context: Context,
    private val logger: Logger2,
    databasePasswordProvider: DatabasePasswordProvider
) : OrmLiteSqliteOpenHelper(context, "mirelia.encrypted.db", null, 1, databasePasswordProvider) {

    private val modelClasses = listOf(
        BarcodeDbo::class.java,
        CountryDbo::class.java,
        DocumentCaptureMetadataDbo::class.java,
        DocumentInProgressDbo::class.java,
    )

    val countryDao: CountryDao
        get() = getDao(CountryDbo::class.java)

    val documentCaptureMetadataDao: DocumentCaptureMetadataDao
        get() = getDao(DocumentCaptureMetadataDbo::class.java)

    val documentInProgressDao: DocumentInProgressDao
        get() = getDao(DocumentInProgressDbo::class.java)

    override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
        // A table that fails is reported and the others are still created.
        modelClasses.forEach {
            try {
                TableUtils.createTableIfNotExists(connectionSource, it)
            } catch (e: SQLException) {
                logger.report(e)
            }
        }
    }

    override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
    }
}
