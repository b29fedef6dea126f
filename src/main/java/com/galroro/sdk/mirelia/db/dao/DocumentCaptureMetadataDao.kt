/*
 * Writes and deletes document capture metadata rows together with their barcodes, which sit in a
 * separate table linked by metadata_id. Inserts create the metadata row before its barcodes, and
 * deletes remove barcodes before the metadata they point to. Country metadata is told apart by a
 * non-null country_id, and CountryDao calls deleteCountriesMetadata, then saveCountriesMetadata,
 * to swap it.
 */
package com.galroro.sdk.mirelia.db.dao

import com.galroro.sdk.mirelia.db.dbo.BarcodeDbo
import com.galroro.sdk.mirelia.db.dbo.DocumentCaptureMetadataDbo
import com.galroro.sdk.docentity.DocumentType
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import java.sql.SQLException

class DocumentCaptureMetadataDao : BaseDaoImpl<DocumentCaptureMetadataDbo, Long> {

    @Throws(SQLException::class)
    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<DocumentCaptureMetadataDbo>
    ) : super(
        connectionSource,
        tableConfig
    )

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<DocumentCaptureMetadataDbo>) : super(
        connectionSource,
        dataClass
    )

    @Throws(SQLException::class)
    constructor(dataClass: Class<DocumentCaptureMetadataDbo>) : super(dataClass)

    @Throws(SQLException::class)
    fun deleteCountriesMetadata() {
        // delete barcodes of country metadata
        val countriesMetadataSubquery = queryBuilder().apply {
            where().isNotNull("country_id")
            // Only ids are selected, so the builder can serve as an IN subquery on metadata_id.
            selectColumns("id")
        }
        val barcodesDeletion = DaoManager
            .createDao(connectionSource, BarcodeDbo::class.java)
            .deleteBuilder().apply {
                where().`in`("metadata_id", countriesMetadataSubquery)
            }
        // Barcodes go first: once the country metadata is deleted, the subquery would match
        // nothing and those barcodes would stay behind.
        barcodesDeletion.delete()

        // delete country metadata
        val metadataDeletion = deleteBuilder().apply {
            where().isNotNull("country_id")
        }
        metadataDeletion.delete()
    }

    @Throws(SQLException::class)
    fun deleteMetadata(metadata: DocumentCaptureMetadataDbo) {
        val barcodesDeletion = DaoManager
            .createDao(connectionSource, BarcodeDbo::class.java)
            .deleteBuilder().apply {
                where().eq("metadata_id", metadata.id)
            }
        barcodesDeletion.delete()
        delete(metadata)
    }

    fun getDocumentTypes(): List<DocumentType> =
        queryBuilder().apply {
            selectColumns("type")
            // Rows come back with only type filled; DISTINCT plus mapNotNull turn types A, A, B
            // and null into [A, B].
            distinct()
        }
            .query()
            .mapNotNull { it.type }

    @Throws(SQLException::class)
    fun insert(metadata: DocumentCaptureMetadataDbo) {
        create(metadata)
        metadata.barcodes?.let {
            val barcodeDao = DaoManager.createDao(connectionSource, BarcodeDbo::class.java)
            it.forEach { barcode ->
                barcode.metadata = metadata
                barcodeDao.create(barcode)
            }
        }
    }

    @Throws(SQLException::class)
    fun saveCountriesMetadata(countriesMetadata: Collection<DocumentCaptureMetadataDbo>?) {
        // A null collection inserts nothing; each entry goes through insert, so its barcodes are
        // saved too.
        countriesMetadata?.let {
            it.forEach(::insert)
        }
    }
}
