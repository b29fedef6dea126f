package com.calrilin.renvenix.dao

import com.calrilin.renvenix.dbo.VerificationDbo
import com.calrilin.renvenix.dbo.VerifiedDocumentDbo
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.table.TableUtils
import java.sql.SQLException

/**
 * VerifiedDocumentDao has complete CRUD operations on document bundles tables of the sql backend.
 */
class VerifiedDocumentDao : BaseDaoImpl<VerifiedDocumentDbo, String> {
  @Throws(SQLException::class)
  constructor(dataClass: Class<VerifiedDocumentDbo>) : super(dataClass)
  @Throws(SQLException::class)
  constructor(connectionSource: ConnectionSource, dataClass: Class<VerifiedDocumentDbo>) : super(connectionSource, dataClass)
  @Throws(SQLException::class)
  constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<VerifiedDocumentDbo>) : super(connectionSource, tableConfig)

  /**
   * Inserts the given document bundle's metadata and verifications into their own tables.
   *
   * @param document The document to insert
   * @throws SQLException
   */
  @Throws(SQLException::class)
  fun insert(document: VerifiedDocumentDbo) {
    // Verifications are written before the document, in one transaction with it. When the list
    // is null, only the document row is created.
    TransactionManager.callInTransaction(connectionSource) {
      document.verifications?.run {
        // The key type is left as Any because only create is called on this DAO.
        val verificationDao = DaoManager.createDao(
          connectionSource,
          VerificationDbo::class.java
        ) as Dao<VerificationDbo, Any>
        for (dbo in this) {
          // Sets the back-reference before create so each verification row is stored pointing at
          // this document.
          dbo.documentBundleMetadata = document
          verificationDao.create(dbo)
        }
      }

      // If this create fails, the verification rows written above are rolled back with it.
      create(document)
    }
  }

  /**
   * Deletes the given document from the database.
   *
   * @param document The document to delete
   * @throws SQLException
   */
  @Throws(SQLException::class)
  fun deleteDocument(document: VerifiedDocumentDbo) {
    val verifications = document.verifications
    if (verifications != null) {
      val verificationDao: Dao<VerificationDbo, *> = DaoManager.createDao(connectionSource, VerificationDbo::class.java)
      for (verification in verifications) {
        verificationDao.delete(verification)
      }
    }
    delete(document)
  }

  /**
   * Returns the document matching the bundle id call.
   *
   * @param bundleId bundleId of the requested document
   * @return queried document as a VerifiedDocumentDbo, or null when no row has this bundle id
   * @throws SQLException
   */
  @Throws(SQLException::class)
  fun getMetadataByBundleId(bundleId: String): VerifiedDocumentDbo? = queryForId(bundleId)

  /**
   * Returns the document matching the document id call.
   *
   * @param documentId documentId of the requested document
   * @return document metadata as a VerifiedDocumentDbo, or null when no row has this document id
   * @throws SQLException
   */
  @Throws(SQLException::class)
  fun getMetadataByDocumentId(documentId: String): VerifiedDocumentDbo? = queryBuilder()
    .where().eq("document_id", documentId)
    .queryForFirst()

  /**
   * Removes all rows from both tables and keeps the tables themselves.
   */
  @Throws(SQLException::class)
  fun deleteAll() {
    // Documents are cleared first. If clearing verifications then throws, those rows stay.
    TableUtils.clearTable(connectionSource, VerifiedDocumentDbo::class.java)
    TableUtils.clearTable(connectionSource, VerificationDbo::class.java)
  }
}
