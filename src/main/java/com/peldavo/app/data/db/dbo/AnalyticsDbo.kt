/*
 * Maps one row of the analytics table, storing each record as a JSON string tagged with an event
 * type and a date, and registers AnalyticsDao as its DAO class.
 */
package com.peldavo.app.data.db.dbo

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.app.data.db.dao.AnalyticsDao
import java.util.Date

@DatabaseTable(tableName = AnalyticsDbo.TABLE_NAME, daoClass = AnalyticsDao::class)
class AnalyticsDbo {

    companion object {
        const val TABLE_NAME = "analytics"
        const val COLUMN_ID = "id"
        const val COLUMN_TYPE = "type"
        const val COLUMN_JSON = "json"
        const val COLUMN_DATE = "date"
    }

    enum class EventType {
        Event,
        Properties,
        Exception
    }

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads.
     */
    constructor()

    @DatabaseField(generatedId = true, columnName = COLUMN_ID)
    var id: Long? = null

    @DatabaseField(columnName = COLUMN_DATE, dataType = DataType.DATE_LONG)
    var date: Date? = null

    @DatabaseField(columnName = COLUMN_JSON)
    var json: String? = null

    /**
     * Stored by enum name, so renaming a constant leaves existing rows that no longer match it.
     */
    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: EventType? = null
}
