/*
 * Maps a country, keyed by its code, to the ORMLite "country" table and eagerly loads the capture
 * metadata rows whose country_id points to it.
 */
package com.galroro.sdk.mirelia.db.dbo

import com.galroro.sdk.mirelia.db.dao.CountryDao
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

/**
 * Database object that represents a country in the [CountryDao]
 */
@DatabaseTable(daoClass = CountryDao::class, tableName = CountryDbo.TABLE_NAME)
class CountryDbo {

    companion object {
        const val TABLE_NAME = "country"
        private const val COLUMN_CODE = "code"
        private const val COLUMN_NAME = "name"
        private const val COLUMN_DIAL_CODE = "dial_code"
    }

    /**
     * The code itself is the primary key and is not generated, so it must be set before the row is
     * created, and two countries cannot share a code.
     */
    @DatabaseField(columnName = COLUMN_CODE, id = true)
    var code: String? = null

    @DatabaseField(columnName = COLUMN_NAME)
    var name: String? = null

    @DatabaseField(columnName = COLUMN_DIAL_CODE)
    var dialCode: String? = null

    /**
     * Filled when the country is read; maxEagerLevel = 3 bounds the nesting, since each loaded
     * metadata row eagerly loads its own barcodes in turn.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 3)
    var documentsMetadata: Collection<DocumentCaptureMetadataDbo>? = null

    override fun toString(): String {
        return "CountryDbo{" +
            "code='" + code + '\'' +
            ", name='" + name + '\'' +
            ", dialCode='" + dialCode + '\'' +
            '}'
    }
}
