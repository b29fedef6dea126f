/*
 * Maps one row of the preference table, a string key with a typed string value, and registers
 * PreferenceDao as its DAO.
 */
package com.peldavo.core.db.dbo

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.core.db.dao.PreferenceDao
import com.peldavo.core.utils.PreferenceType

@DatabaseTable(tableName = PreferenceDbo.TABLE_NAME, daoClass = PreferenceDao::class)
class PreferenceDbo {

    companion object {
        const val TABLE_NAME = "preference"
        const val COLUMN_TYPE = "type"
        const val COLUMN_VALUE = "value"
        const val COLUMN_KEY = "key"
    }

    /**
     * The key doubles as the primary id used by PreferenceDao.
     */
    @DatabaseField(id = true, columnName = COLUMN_KEY)
    var key: String? = null

    /**
     * Stored as the enum constant's name, so renaming a PreferenceType constant breaks reading
     * rows saved with the old name.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING, columnName = COLUMN_TYPE)
    var type: PreferenceType? = null

    @DatabaseField(columnName = COLUMN_VALUE)
    var value: String? = null
}
