/*
 * Maintains requirement rows that link documents to feeds, deleting them or moving them to another
 * document id. Both methods act on every row with the given document id and report whether any row
 * changed.
 */
package com.peldavo.app.data.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.peldavo.app.data.db.dbo.SelectedDocumentRequirementDbo

class SelectedDocumentRequirementDao : BaseDaoImpl<SelectedDocumentRequirementDbo, Long> {

  @Throws(java.sql.SQLException::class)
  constructor(dataClass: Class<SelectedDocumentRequirementDbo>) : super(dataClass)

  @Throws(java.sql.SQLException::class)
  constructor(connectionSource: ConnectionSource, dataClass: Class<SelectedDocumentRequirementDbo>) : super(connectionSource, dataClass)

  @Throws(java.sql.SQLException::class)
  constructor(
    connectionSource: ConnectionSource,
    tableConfig: DatabaseTableConfig<SelectedDocumentRequirementDbo>
  ) : super(connectionSource, tableConfig)

  @Throws(java.sql.SQLException::class)
  fun deleteByDocumentId(documentId: Long): Boolean {
    val builder = deleteBuilder()
    builder.where().eq("document_id", documentId)
    // Returns false when no row had this document id.
    return builder.delete() > 0
  }

  @Throws(java.sql.SQLException::class)
  fun updateDocumentId(documentId: Long, newDocumentId: Long): Boolean {
    val builder = updateBuilder()
    builder.where().eq("document_id", documentId)
    // Moves every link from documentId to newDocumentId. For example, three rows with id 5 become
    // three rows with id 9. If no row matches, nothing changes and the result is false.
    builder.updateColumnValue("document_id", newDocumentId)
    return builder.update() > 0
  }
}
