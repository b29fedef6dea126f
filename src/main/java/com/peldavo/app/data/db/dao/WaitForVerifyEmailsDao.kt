/*
 * Tracks email addresses that are waiting for verification, one row per address, with methods to
 * add one, remove one and check whether one is present.
 */
package com.peldavo.app.data.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.peldavo.app.data.db.dbo.WaitForVerifyEmailsDbo

@Suppress("SENSELESS_COMPARISON")
class WaitForVerifyEmailsDao : BaseDaoImpl<WaitForVerifyEmailsDbo, Long> {

  @Throws(java.sql.SQLException::class)
  constructor(dataClass: Class<WaitForVerifyEmailsDbo>) : super(dataClass)

  @Throws(java.sql.SQLException::class)
  constructor(
    connectionSource: ConnectionSource,
    dataClass: Class<WaitForVerifyEmailsDbo>
  ) : super(connectionSource, dataClass)

  @Throws(java.sql.SQLException::class)
  constructor(
    connectionSource: ConnectionSource,
    tableConfig: DatabaseTableConfig<WaitForVerifyEmailsDbo>
  ) : super(connectionSource, tableConfig)

  @Throws(java.sql.SQLException::class)
  fun addEmail(email: String) {
    // BaseDaoImpl.createOrUpdate inserts the row, or updates the stored row when the new object's
    // id already exists.
    createOrUpdate(WaitForVerifyEmailsDbo(email))
  }

  fun removeEmail(email: String): Boolean {
    val builder = deleteBuilder()
    builder.where().eq("email", email)
    // Deletes every row with this address and returns true if at least one was removed.
    return builder.delete() > 0
  }

  fun containsEmail(email: String): Boolean {
    // True if at least one row holds this address.
    val count = queryBuilder().where().eq("email", email).countOf()
    return count > 0
  }

}
