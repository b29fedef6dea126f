/*
 * Maps one row of the system_logs table through ORMLite, served by SystemLogsDao; each row stores
 * an event kind, a timestamp and a JSON text body.
 */
package com.peldavo.core.db.dbo

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.core.db.dao.SystemLogsDao
import java.util.Date

@DatabaseTable(daoClass = SystemLogsDao::class, tableName = SystemLogsDbo.TABLE_NAME)
class SystemLogsDbo {

    companion object {
        const val TABLE_NAME = "system_logs"

        const val COLUMN_ID = "id"
        const val COLUMN_TYPE = "type"
        const val COLUMN_DATE = "date"
        const val COLUMN_JSON = "json"
    }

    enum class EventType {
        Message,
        Exception
    }

    /**
     * The database assigns id on create, so new rows leave it null.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long? = null

    /**
     * ENUM_STRING stores the constant's name, so renaming Message or Exception leaves older rows
     * unmatched.
     */
    @DatabaseField(columnName = COLUMN_TYPE, dataType = DataType.ENUM_STRING)
    var type: EventType? = null

    /**
     * Stored as epoch milliseconds.
     */
    @DatabaseField(columnName = COLUMN_DATE, dataType = DataType.DATE_LONG)
    var date: Date? = null

    @DatabaseField(columnName = COLUMN_JSON)
    var json: String? = null
}
