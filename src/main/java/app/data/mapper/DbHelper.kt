package app.data.mapper

import com.galroro.sdk.entity.logger.Logger
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.support.DatabaseConnection
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

/**
 * This function executes the 'ALTER TABLE ...' statement, adding a new column to a table.
 *
 * @receiver the [ConnectionSource] used for the connection.
 * @param tableName the name of the table whose column has to be updated.
 * @param columnName the name of the column added or updated.
 * @param columnType the construction of the added column, that comprehends the data type and its constraints in SQL types.
 * @param defaultValue the optional default value of the column.
 * @param logger the [Logger] used in the implementations.
 */
fun ConnectionSource.addColumn(tableName: String, columnName: String, columnType: String, defaultValue: String? = null, logger: Logger) {
    // Only the table name is backtick-quoted; the column name and type are inserted as given.
    var sql = String.format("ALTER TABLE `%s` ADD COLUMN %s %s", tableName, columnName, columnType)
    // The default is appended verbatim, so a text default must carry its own SQL quotes: "'x'"
    // gives DEFAULT 'x'.
    if(defaultValue != null) sql += " DEFAULT $defaultValue"
    logger.v("DbHelper", "Executing $sql")
    executeAndRelease(tableName, sql)
}

/**
 * Executes [sql] on the read-write connection for [tableName] and releases the connection afterwards.
 */
fun ConnectionSource.executeAndRelease(tableName: String, sql: String, resultFlags: Int = DatabaseConnection.DEFAULT_RESULT_FLAGS) {
    val connection = getReadWriteConnection(tableName)
    try {
        connection.executeStatement(sql, resultFlags)
    } finally {
        releaseConnection(connection)
    }
}

/**
 * This function clears the table associated with each class given as parameters, using [TableUtils.clearTable]
 *
 * @receiver the [ConnectionSource] used for the connection.
 * @param tableTypes a [List] containing the types used to initialize the tables.
 * @param logger the [Logger] used in the implementations.
 */
fun ConnectionSource.clearTables(tableTypes: List<Class<*>>, logger: Logger) {
    // A failure on one class is logged and the loop moves on, so the remaining tables are still
    // cleared and the caller sees no exception.
    tableTypes.forEach {
        try {
            TableUtils.clearTable(this, it)
        } catch (e: SQLException) {
            logger.logNonFatalException(e)
            logger.e("DbHelper", "Could not clear table for ${it.simpleName}")
        }
    }
}

/**
 * This function creates a table for each class given as parameters, using [TableUtils.createTable]
 *
 * @receiver the [ConnectionSource] used for the connection.
 * @param tableTypes a [List] containing the types used to initialize the tables.
 * @param logger the [Logger] used in the implementations.
 */
fun ConnectionSource.createTables(tableTypes: List<Class<*>>, logger: Logger) {
    // createTable throws on a table that already exists; that error is logged and skipped, and the
    // remaining classes are still created.
    tableTypes.forEach {
        try {
            TableUtils.createTable(this, it)
        } catch (e: SQLException) {
            logger.logNonFatalException(e)
            logger.e("DbHelper", "Could not create new table for ${it.simpleName}")
        }
    }
}

/**
 * This function creates a table for each class given as parameters, using [TableUtils.createTableIfNotExists]
 *
 * @receiver the [ConnectionSource] used for the connection.
 * @param tableTypes a [List] containing the types used to initialize the tables.
 * @param logger the [Logger] used in the implementations.
 */
fun ConnectionSource.createTablesIfNotExists(tableTypes: List<Class<*>>, logger: Logger) {
    // Failures are logged and swallowed per class, as in createTables.
    tableTypes.forEach {
        try {
            TableUtils.createTableIfNotExists(this, it)
        } catch (e: SQLException) {
            logger.logNonFatalException(e)
            logger.e("DbHelper", "Could not create new table for ${it.simpleName}")
        }
    }
}

/**
 * This function returns the [Dao] of a class.
 *
 * @receiver the [OrmLiteSqliteOpenHelper] used for this Dao.
 * @param clazz the class whose dao has to be returned.
 * @param logger the [Logger] used in the implementations.
 *
 * @return the [Dao] of [clazz]
 */
fun <D : Dao<T, *>, T> OrmLiteSqliteOpenHelper.getDao(clazz: Class<T>, logger: Logger): D {
    var dao: D
    try {
        // With a single argument this calls the helper's own getDao, not this extension.
        dao = getDao(clazz)
    } catch (e: SQLException) {
        // Unlike the table helpers, the failure is logged and then rethrown to the caller.
        logger.logNonFatalException(e)
        throw e
    }
    return dao
}

/** The helpers above as its callers name them: DbHelper.x(receiver, ...). */
object DbHelper {
    fun addColumn(source: ConnectionSource, tableName: String, columnName: String, columnType: String, defaultValue: String? = null, logger: Logger) =
        source.addColumn(tableName, columnName, columnType, defaultValue, logger)

    fun clearTables(source: ConnectionSource, tableTypes: List<Class<*>>, logger: Logger) = source.clearTables(tableTypes, logger)

    fun createTables(source: ConnectionSource, tableTypes: List<Class<*>>, logger: Logger) = source.createTables(tableTypes, logger)

    fun createTablesIfNotExists(source: ConnectionSource, tableTypes: List<Class<*>>, logger: Logger) =
        source.createTablesIfNotExists(tableTypes, logger)

    fun <D : Dao<T, *>, T> getDao(helper: OrmLiteSqliteOpenHelper, clazz: Class<T>, logger: Logger): D = helper.getDao(clazz, logger)
}
