/*
 * Queries the documents table by local document type and suspension flag. The pending and verified
 * listings and the verified count skip suspended rows. The backup query and the first-pending
 * lookup include them. Two queries join the verified document table through a dao obtained from
 * DaoManager, filtering on that table's columns.
 */
package com.calrilin.renvenix.dao

import com.calrilin.renvenix.dbo.DocumentDbo
import com.calrilin.renvenix.dbo.VerifiedDocumentDbo
import com.calrilin.renvenix.model.LocalDocumentType
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import java.sql.SQLException

/** DocumentDao has query operations on the documents table of the SQL backend. */
class DocumentDao : BaseDaoImpl<DocumentDbo, Long> {
  @Throws(SQLException::class)
  constructor(dataClass: Class<DocumentDbo>) : super(dataClass)
  @Throws(SQLException::class)
  constructor(connectionSource: ConnectionSource, dataClass: Class<DocumentDbo>) : super(connectionSource, dataClass)
  @Throws(SQLException::class)
  constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<DocumentDbo>) : super(connectionSource, tableConfig)

  @Throws(SQLException::class)
  fun queryPendingDocuments(): List<DocumentDbo> = queryBuilder()
    .where().eq("local_document_type", LocalDocumentType.PENDING)
    .and().eq("is_suspended", false)
    .query()

  @Throws(SQLException::class)
  fun queryVerifiedDocuments(): List<DocumentDbo> = queryBuilder()
    .where().eq("local_document_type", LocalDocumentType.VERIFIED)
    .and().eq("is_suspended", false)
    .query()

  /**
   * The inner builder limits verified rows to expired = false. Joining it to the outer builder
   * keeps only documents whose linked verified row is unexpired.
   */
  @Throws(SQLException::class)
  fun queryVerifiedNonExpiredDocuments(): List<DocumentDbo> = (DaoManager.createDao(connectionSource, VerifiedDocumentDbo::class.java) as VerifiedDocumentDao)
    .queryBuilder()
    .apply { where().eq("expired", false) }
    .let { queryBuilder()
      .join(it)
      .where().eq("local_document_type", LocalDocumentType.VERIFIED)
      .and().eq("is_suspended", false)
      .query()
    }

  /**
   * Matches verified or custom rows whatever their is_suspended value, so suspended documents are
   * backed up too.
   */
  @Throws(SQLException::class)
  fun queryDocumentsForBackup(): List<DocumentDbo> = queryBuilder()
    .where().eq("local_document_type", LocalDocumentType.VERIFIED)
    .or().eq("local_document_type", LocalDocumentType.CUSTOM)
    .query()

  /**
   * Joins on the verified table and returns the first document whose verified row has this
   * document_id, or null if none does.
   */
  @Throws(SQLException::class)
  fun getDocumentByDocumentUid(documentUid: String): DocumentDbo? =
    (DaoManager.createDao(connectionSource, VerifiedDocumentDbo::class.java) as VerifiedDocumentDao)
      .queryBuilder()
      .apply { where().eq("document_id", documentUid) }
      .let { queryBuilder()
        .join(it)
        .queryForFirst()
      }

  @Throws(SQLException::class)
  fun countVerifiedDocuments(): Long = queryBuilder()
    .where().eq("local_document_type", LocalDocumentType.VERIFIED)
    .and().eq("is_suspended", false)
    .countOf()

  /**
   * Unlike queryPendingDocuments, this has no is_suspended filter. For example, if ids 3, 7 and 9
   * are pending, the row with id 3 is returned.
   */
  @Throws(SQLException::class)
  fun getFirstPendingDocument(): DocumentDbo? = queryBuilder().run {
    where().eq("local_document_type", LocalDocumentType.PENDING)
    orderBy("id", true) // order by id ascending to return the minimum one on top
    queryForFirst()
  }
}
