/*
 * Moves an existing documents database to its second schema inside one transaction. It rebuilds
 * verified_document from the current VerifiedDocumentDbo definition, adds a document_uid column to
 * document and fills it for the stored documents, then makes that column unique. migrate wraps
 * migrateToVersion2. An SQLException is logged and rethrown after callInTransaction has rolled
 * back, so the caller still sees the failure.
 */
package app.documents5

import com.galroro.sdk.renvenix.dao.DocumentDao
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo
import com.galroro.sdk.renvenix.model.LocalDocumentType
import com.galroro.sdk.entity.logger.Logger
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException
import java.util.UUID
import net.sqlcipher.database.SQLiteDatabase

internal class DocumentsDbMigration(private val logger: Logger) {
    fun migrate(
        database: SQLiteDatabase,
        documentDao: DocumentDao,
        connectionSource: ConnectionSource
    ) {
        try {
            TransactionManager.callInTransaction(connectionSource) {
                migrateToVersion2(database, connectionSource, documentDao)
            }
        }catch (e: SQLException) {
            logger.logMessage("Migration to second version failed. Exception: $e")
            throw e
        }

    }

    private fun migrateToVersion2(
        db: SQLiteDatabase,
        connectionSource: ConnectionSource,
        documentDao: DocumentDao
    ) {
        // Renaming keeps the old rows, including their document_id values, readable while a fresh
        // table is created under the original name.
        db.execSQL("ALTER TABLE verified_document RENAME TO verified_document_old")
        TableUtils.createTable(connectionSource, VerifiedDocumentDbo::class.java)
        // Eight columns are copied; document_id is not among them and is read from the old table
        // further down instead.
        db.execSQL("INSERT INTO verified_document (id, expired, type, country, region, taken_at, expiration, custom_meta) SELECT id, expired, type, country, region, taken_at, expiration, custom_meta FROM verified_document_old")

        // The empty default lets a NOT NULL column be added to a table that already has rows; the
        // loop below writes the real values.
        db.execSQL("ALTER TABLE document ADD COLUMN document_uid STRING NOT NULL DEFAULT '';")

        val queryBuilder = documentDao.queryBuilder()
        val documents = queryBuilder.query()

        // Only the old table still holds document_id, so it has to be read before that table is
        // dropped at the end.
        val cursor = db.rawQuery("SELECT id, document_id FROM verified_document_old", null)
        //Map<id, documentUid>
        val oldIdToDocumentUid = LinkedHashMap<String, String>()
        try {
        // An empty old table leaves the map empty, and every verified document then receives an
        // empty uid.
        if (cursor.moveToFirst()) {
            //indices
            val idIdx: Int = cursor.getColumnIndex("id")
            val documentIdIdx: Int = cursor.getColumnIndex("document_id")

            // add to map first value
            oldIdToDocumentUid += cursor.getString(idIdx) to cursor.getString(documentIdIdx)

            //add the rest of values
            while (cursor.moveToNext()) {
                oldIdToDocumentUid += cursor.getString(idIdx) to cursor.getString(documentIdIdx)
            }
        }
        } finally {
            cursor.close()
        }

        for (document in documents) {
            // Example: a VERIFIED document whose verified record has bundleId "7" gets the
            // document_id stored for old id "7". A missing record or an id absent from the map
            // gives an empty string.
            when (document.localDocumentType) {
                LocalDocumentType.VERIFIED -> {
                    document.documentUid = document.verifiedDocument?.let {
                        oldIdToDocumentUid[it.bundleId]
                    } ?: ""
                }

                LocalDocumentType.CUSTOM,
                LocalDocumentType.PENDING -> {
                    // Custom and pending documents have no old verified row to draw from, so each
                    // gets a fresh random UUID.
                    document.documentUid = UUID.randomUUID().toString()
                }

                else -> {
                    //Do nothing
                }
            }
            // Every document is written back, including those in the else branch, whose uid stays
            // as loaded.
            documentDao.update(document)
        }

        // Building the index requires every document_uid to be distinct at this point; duplicate
        // values make it fail, and the whole migration is rolled back.
        db.execSQL("CREATE UNIQUE INDEX document_uid ON document (document_uid );")

        // The old table is dropped last, only after its document_id values have been used.
        db.execSQL("DROP TABLE IF EXISTS verified_document_old")
    }
}
