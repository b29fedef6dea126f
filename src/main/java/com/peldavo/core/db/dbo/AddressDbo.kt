/*
 * Maps one row of the address table; ORMLite reads the column names from the companion constants,
 * and AddressDao is registered as its DAO.
 */
package com.peldavo.core.db.dbo

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.core.db.dao.AddressDao

@DatabaseTable(tableName = AddressDbo.TABLE_NAME, daoClass = AddressDao::class)
class AddressDbo {

    companion object {
        const val TABLE_NAME = "address"
        const val COLUMN_ID = "id"
        const val COLUMN_COUNTRY_ID = "country_id"
        const val COLUMN_ADDRESS = "address"
        const val COLUMN_APARTMENT = "apartment"
        const val COLUMN_CITY = "city"
        const val COLUMN_STATE = "state"
        const val COLUMN_POSTAL_CODE = "postal_code"
    }

    /**
     * The database assigns the id on insert, so a new row starts with null here.
     */
    @DatabaseField(generatedId = true, columnName = COLUMN_ID)
    var id: Long? = null

    /**
     * Holds a country code, not a country object; the column is indexed for lookups by country.
     */
    @DatabaseField(columnName = COLUMN_COUNTRY_ID, index = true)
    var country: String? = null

    @DatabaseField(columnName = COLUMN_ADDRESS)
    var address: String? = null

    @DatabaseField(columnName = COLUMN_APARTMENT)
    var apartment: String? = null

    @DatabaseField(columnName = COLUMN_CITY)
    var city: String? = null

    @DatabaseField(columnName = COLUMN_STATE)
    var state: String? = null

    @DatabaseField(columnName = COLUMN_POSTAL_CODE)
    var postalCode: String? = null

}
