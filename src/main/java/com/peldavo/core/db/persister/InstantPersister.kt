/*
 * Lets ORMLite store a Joda Instant in a LONG column as epoch milliseconds. javaToSqlArg writes
 * the millis, resultToSqlArg reads the column back while keeping SQL NULL as null, and
 * sqlArgToJava turns the number into an Instant again.
 */
package com.peldavo.core.db.persister

import com.j256.ormlite.field.FieldType
import com.j256.ormlite.field.SqlType
import com.j256.ormlite.field.types.BaseDataType
import com.j256.ormlite.support.DatabaseResults
import org.joda.time.Instant
import java.sql.SQLException

internal object InstantPersister : BaseDataType(SqlType.LONG, arrayOf(Instant::class.java)) {

    @Throws(SQLException::class)
    override fun javaToSqlArg(
        fieldType: FieldType?,
        javaObject: Any
    ): Any {
        // Any argument that isn't an Instant throws IllegalArgumentException.
        return requireNotNull((javaObject as? Instant)?.millis) { "javaObject must be instance of Instant" }
    }

    @Throws(SQLException::class)
    override fun parseDefaultString(
        fieldType: FieldType,
        defaultStr: String
    ): Any? {
        // A column default is read as millis, so "0" gives 0L and non-numeric text throws
        // NumberFormatException.
        return defaultStr.toLong()
    }

    @Throws(SQLException::class)
    override fun resultToSqlArg(
        fieldType: FieldType,
        results: DatabaseResults,
        columnPos: Int
    ): Any? {
        val number: Long = results.getLong(columnPos)
        // wasNull reports on the column just read, so it must follow getLong; a NULL column yields
        // null rather than a number.
        return if (results.wasNull(columnPos)) {
            null
        } else number
    }

    @Throws(SQLException::class)
    override fun sqlArgToJava(
        fieldType: FieldType?,
        sqlArg: Any,
        columnPos: Int
    ): Any {
        // For example, 1000L becomes the Instant one second after the epoch.
        return Instant(requireNotNull((sqlArg as? Long)?.toLong()) { "sqlArg must be instance of Long" })
    }
}
