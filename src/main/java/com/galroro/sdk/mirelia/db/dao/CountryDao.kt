/*
 * Keeps the country table, keyed by country code, and replaces it as a whole. replaceAll clears
 * the table and inserts the new list. It then has DocumentCaptureMetadataDao drop every
 * country-linked metadata row with its barcodes and insert each country's documentsMetadata, all
 * inside one callBatchTasks block.
 */
package com.galroro.sdk.mirelia.db.dao

import com.galroro.sdk.mirelia.db.dbo.CountryDbo
import com.galroro.sdk.mirelia.db.dbo.DocumentCaptureMetadataDbo
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

class CountryDao : BaseDaoImpl<CountryDbo, String> {

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<CountryDbo>) : super(connectionSource, tableConfig)
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<CountryDbo>) : super(connectionSource, dataClass)
    @Throws(SQLException::class)
    constructor(dataClass: Class<CountryDbo>) : super(dataClass)

    @Throws(SQLException::class)
    fun getCountryByCode(code: String): CountryDbo? = queryForId(code)

    @Throws(SQLException::class)
    fun replaceAll(countries: List<CountryDbo>) {
        callBatchTasks {
            // delete all countries
            TableUtils.clearTable(connectionSource, CountryDbo::class.java)

            // insert new one
            create(countries)

            // The cast throws ClassCastException unless DaoManager yields a
            // DocumentCaptureMetadataDao for this entity.
            val metadataDao = DaoManager.createDao(connectionSource, DocumentCaptureMetadataDbo::class.java) as DocumentCaptureMetadataDao
            metadataDao.deleteCountriesMetadata()
            countries.forEach { country ->
                metadataDao.saveCountriesMetadata(country.documentsMetadata)
            }
            // callBatchTasks takes a Callable, so the block must return a value; nothing reads it.
            null
        }
    }
}
