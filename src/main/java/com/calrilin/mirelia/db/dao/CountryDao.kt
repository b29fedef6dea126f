/*
 * Gives access to the country table keyed by country code and replaces the stored country
 * configuration in a single step. replaceAll empties the country table, inserts the new rows, then
 * asks the metadata DAO to drop every metadata row tied to a country and insert each country's
 * metadata anew.
 */
package com.calrilin.mirelia.db.dao

import com.calrilin.mirelia.db.dbo.CountryDbo
import com.calrilin.mirelia.db.dbo.DocumentCaptureMetadataDbo
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.table.TableUtils

@Suppress("unused")
class CountryDao : BaseDaoImpl<CountryDbo, String> {
    constructor(dataClass: Class<CountryDbo>) : super(dataClass)
    constructor(connectionSource: ConnectionSource, dataClass: Class<CountryDbo>) : super(
        connectionSource,
        dataClass
    )

    constructor(
        connectionSource: ConnectionSource,
        tableConfig: DatabaseTableConfig<CountryDbo>
    ) : super(connectionSource, tableConfig)

    /**
     * Gets country by code.
     */
    fun getCountryByCode(code: String?): CountryDbo? = queryForId(code)

    /**
     * Replaces all existing configuration [countries] with the fresh ones.
     */
    fun replaceAll(countries: List<CountryDbo>) {
        // All steps go through callBatchTasks, so they run as one batch task instead of as
        // separate calls.
        callBatchTasks {
            TableUtils.clearTable(connectionSource, CountryDbo::class.java)

            // Countries are created before their metadata so that the country rows exist when the
            // metadata rows that point to them are inserted.
            this@CountryDao.create(countries)

            val dao: DocumentCaptureMetadataDao = DaoManager.createDao(
                connectionSource,
                DocumentCaptureMetadataDbo::class.java
            ) as DocumentCaptureMetadataDao
            // Only metadata with a country id is removed, so metadata with no country survives the
            // replace. A country whose documentsMetadata is null adds nothing.
            dao.deleteCountriesMetadata()
            countries.forEach { country -> dao.saveCountriesMetadata(country.documentsMetadata) }
        }
    }
}
