/*
 * Maps a country row, keyed by its code, and gives CountryDao as its DAO. Its documentsMetadata
 * collection is filled from the metadata rows that point back to the country.
 */
package com.calrilin.mirelia.db.dbo

import com.calrilin.mirelia.db.dao.CountryDao
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(
    tableName = CountryDbo.TABLE_NAME,
    daoClass = CountryDao::class
)
class CountryDbo {

    /**
     * The code is the primary key and is not generated, so it must be set before create.
     * CountryDao.getCountryByCode looks it up directly.
     */
    @DatabaseField(
        columnName = COLUMN_CODE,
        id = true
    )
    var code: String? = null

    @DatabaseField(columnName = COLUMN_NAME)
    var name: String? = null

    @DatabaseField(columnName = COLUMN_DIAL_CODE)
    var dialCode: String? = null

    /**
     * Read eagerly with the country. maxEagerLevel caps how deep nested eager collections such as
     * barcodes are loaded.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 3)
    var documentsMetadata: Collection<DocumentCaptureMetadataDbo>? = null

    /**
     * documentsMetadata is left out of the text. A null field prints as null, for example
     * CountryDbo{code='AB', name='null', dialCode='null'}.
     */
    override fun toString(): String = "CountryDbo{" +
            "code='" + code + '\''
            .plus(", name='")
            .plus(name)
            .plus("'")
            .plus(", dialCode='")
            .plus(dialCode)
            .plus("'}")

    companion object {
        const val TABLE_NAME = "country"
        private const val COLUMN_CODE = "code"
        private const val COLUMN_NAME = "name"
        private const val COLUMN_DIAL_CODE = "dial_code"
    }
}
