/*
 * Writes and deletes document capture metadata together with its barcode rows, which point to it
 * through metadata_id. Inserts go parent first, so the barcodes get the new metadata id. Deletes
 * go children first, so no barcode is left pointing at a removed row. Rows with a non-null
 * country_id are treated as country configuration, and CountryDao.replaceAll wipes and refills
 * them as a group.
 */
package com.calrilin.mirelia.db.dao

import com.calrilin.mirelia.db.dbo.BarcodeDbo
import com.calrilin.mirelia.db.dbo.DocumentCaptureMetadataDbo
import com.calrilin.docentity.DocumentType
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.stmt.DeleteBuilder
import com.j256.ormlite.stmt.QueryBuilder
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import java.sql.SQLException

class DocumentCaptureMetadataDao : BaseDaoImpl<DocumentCaptureMetadataDbo, Long> {
    constructor(dataClass: Class<DocumentCaptureMetadataDbo>) : super(dataClass)
    constructor(
        connectionSource: ConnectionSource,
        dataClass: Class<DocumentCaptureMetadataDbo>
    ) : super(
        connectionSource,
        dataClass
    )

    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<DocumentCaptureMetadataDbo>
    ) : super(connectionSource, tableConfig)

    /**
     * Inserts new metadata in database.
     */
    @Throws(SQLException::class)
    fun insert(metadata: DocumentCaptureMetadataDbo) {
        // create assigns the generated id to metadata, and each barcode below needs that id for
        // its metadata_id column.
        this.create(metadata)

        metadata.barcodes?.let { barcodes ->
            val barcodeDao: Dao<BarcodeDbo, Long> = DaoManager.createDao(
                this.getConnectionSource(),
                BarcodeDbo::class.java
            )
            for (barcode in barcodes) {
                // Linking each barcode to the saved metadata is what fills in metadata_id. Without
                // this step the barcode row would have no parent.
                barcode.metadata = metadata
                barcodeDao.create(barcode)
            }
        }
    }

    /**
     * Deletes all documents types metadata in database that were added with countries configuration.
     */
    @Throws(SQLException::class)
    fun deleteCountriesMetadata() {
        // The subquery selects the ids of all metadata rows that have a country. Because of
        // selectColumns it returns only the id column, which is what the IN clause needs.
        val countriesMetadataQuery = this.queryBuilder()
        countriesMetadataQuery.where().isNotNull(DocumentCaptureMetadataDbo.COLUMN_COUNTRY_ID)
        countriesMetadataQuery.selectColumns(DocumentCaptureMetadataDbo.COLUMN_ID)

        val deleteAllBarcodesForCountriesQuery = DaoManager.createDao<Dao<BarcodeDbo, Long>, BarcodeDbo>(
            this.getConnectionSource(),
            BarcodeDbo::class.java
        ).deleteBuilder()
        // Barcodes must be deleted before the metadata. Once the metadata rows are gone, this
        // subquery would find no ids, and their barcodes would stay behind.
        deleteAllBarcodesForCountriesQuery.where()
            .`in`(BarcodeDbo.COLUMN_METADATA_ID, countriesMetadataQuery)
        deleteAllBarcodesForCountriesQuery.delete()

        // This delete uses the same non-null country_id filter as the subquery above. Metadata
        // with no country is left untouched.
        val deleteAllCountriesDocumentTypesQuery = this.deleteBuilder()
        deleteAllCountriesDocumentTypesQuery.where()
            .isNotNull(DocumentCaptureMetadataDbo.COLUMN_COUNTRY_ID)
        deleteAllCountriesDocumentTypesQuery.delete()
    }

    /**
     * Deletes doc metadata from db.
     */
    @Throws(SQLException::class)
    fun deleteMetadata(metadata: DocumentCaptureMetadataDbo) {
        val deleteBarcodesQuery: DeleteBuilder<BarcodeDbo, Long> =
            DaoManager.createDao<Dao<BarcodeDbo, Long>, BarcodeDbo>(
                getConnectionSource(),
                BarcodeDbo::class.java
            ).deleteBuilder()
        // Every barcode whose metadata_id equals this metadata's id is removed before its parent
        // row.
        deleteBarcodesQuery.where().eq(BarcodeDbo.COLUMN_METADATA_ID, metadata.id)
        deleteBarcodesQuery.delete()

        // The metadata row is deleted by its id last, after its barcodes.
        this.delete(metadata)
    }

    /**
     * Gets all possible document type values.
     * @return all document type values.
     */
    @Throws(SQLException::class)
    fun getDocumentTypes(): List<DocumentType> {
        val queryBuilder: QueryBuilder<DocumentCaptureMetadataDbo, Long> = queryBuilder()
        // Only the type column is read, with DISTINCT. Rows typed A, A, B and null give A, B and
        // null.
        queryBuilder.selectColumns(DocumentCaptureMetadataDbo.COLUMN_TYPE).distinct()
        // Null types are dropped, so the example above returns [A, B].
        return queryBuilder.query().mapNotNull { metadata -> metadata.type }
    }

    /**
     * Saves countries documents specific configuration.
     */
    @Throws(SQLException::class)
    fun saveCountriesMetadata(metadata: Collection<DocumentCaptureMetadataDbo>?) {
        // A null collection inserts nothing. Each element is inserted with its barcodes, one at a
        // time.
        metadata?.forEach { result -> insert(result) }
    }
}
