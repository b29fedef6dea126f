/*
 * ORMLite data access object for custom document rows keyed by a String id. It adds single-row and
 * whole-table deletes to the inherited CRUD methods.
 */
package com.calrilin.renvenix.dao

import com.calrilin.renvenix.dbo.CustomDocumentDbo
import com.calrilin.renvenix.dbo.CustomDocumentImageDbo
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

class CustomDocumentDao : BaseDaoImpl<CustomDocumentDbo, String> {
  @Throws(SQLException::class)
  constructor(dataClass: Class<CustomDocumentDbo>) : super(dataClass)
  @Throws(SQLException::class)
  constructor(connectionSource: ConnectionSource, dataClass: Class<CustomDocumentDbo>) : super(connectionSource, dataClass)
  @Throws(SQLException::class)
  constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<CustomDocumentDbo>) : super(connectionSource, tableConfig)

  /**
   * Deletes the given custom document from the database.
   *
   * @param customDocument The custom document to delete
   */
  @Throws(SQLException::class)
  fun deleteDocument(customDocument: CustomDocumentDbo) {
    // Removes the row whose id matches the given object.
    delete(customDocument)
  }

  @Throws(SQLException::class)
  fun deleteAll() {
    // The two tables are cleared separately, outside any transaction. If clearing the image table
    // fails, the custom document table has already been emptied.
    TableUtils.clearTable(connectionSource, CustomDocumentDbo::class.java)
    TableUtils.clearTable(connectionSource, CustomDocumentImageDbo::class.java)
  }
}
