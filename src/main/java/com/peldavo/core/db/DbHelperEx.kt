/*
 * Adds ConnectionSource extensions that build index and rename DDL from the names given, log it
 * verbosely, and run it through executeAndRelease.
 */
package com.peldavo.core.db

import com.j256.ormlite.support.ConnectionSource
import app.core.support.AppLogger
import app.data.mapper.executeAndRelease
import java.sql.SQLException

private const val TAG = "DbHelper"

@Throws(SQLException::class)
fun ConnectionSource.createIndex(
    tableName: String,
    columnName: String,
) {
    // For table feed and column date, the index is named feed_date_idx.
    val indexName = "${tableName}_${columnName}_idx"
    val indexSql = "CREATE INDEX `$indexName` ON `$tableName` ( `$columnName` )"
    AppLogger.verbose(TAG, "Executing '$indexSql'")
    executeAndRelease(tableName, indexSql)
}

@Throws(SQLException::class)
fun ConnectionSource.renameTable(
    tableName: String,
    newName: String,
) {
    val sql = String.format("ALTER TABLE `%s` RENAME TO %s", tableName, newName)
    AppLogger.verbose(TAG, "Executing $sql")
    executeAndRelease(tableName, sql)
}
