/*
 * ORMLite data access object for custom document image rows keyed by Long ids. It adds nothing to
 * the inherited CRUD methods and only forwards the three BaseDaoImpl constructors, each of which
 * can throw SQLException.
 */
package com.calrilin.renvenix.dao

import com.calrilin.renvenix.dbo.CustomDocumentImageDbo
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import java.sql.SQLException

class CustomDocumentImageDao : BaseDaoImpl<CustomDocumentImageDbo, Long> {
  @Throws(SQLException::class)
  constructor(dataClass: Class<CustomDocumentImageDbo>) : super(dataClass)
  @Throws(SQLException::class)
  constructor(connectionSource: ConnectionSource, dataClass: Class<CustomDocumentImageDbo>) : super(connectionSource, dataClass)
  @Throws(SQLException::class)
  constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<CustomDocumentImageDbo>) : super(connectionSource, tableConfig)
}
