/*
 * Stores verified-document rows keyed by String, together with their child VerificationDbo rows in
 * a second table. insert links each child to the document through documentBundleMetadata and
 * creates it, then creates the document, all in one transaction. deleteDocument and deleteAll
 * remove children and parent through separate calls without a transaction. A child DAO is fetched
 * from DaoManager on each call that needs one.
 */
package com.galroro.sdk.renvenix.dao

import androidx.annotation.Keep

import com.galroro.sdk.renvenix.dbo.VerificationDbo
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.table.TableUtils

import java.sql.SQLException

@Keep
class VerifiedDocumentDao : BaseDaoImpl<VerifiedDocumentDbo, String> {
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<VerifiedDocumentDbo>) : super(
        connectionSource,
        tableConfig
    )
    constructor(connectionSource: ConnectionSource, dataClass: Class<VerifiedDocumentDbo>) : super(
        connectionSource,
        dataClass
    )
    constructor(dataClass: Class<VerifiedDocumentDbo>) : super(dataClass)

    @Throws(SQLException::class)
    fun insert(document: VerifiedDocumentDbo) {
        TransactionManager.callInTransaction(connectionSource) {
            val devices = document.verifications
            if (devices != null) {
                val deviceDao: Dao<VerificationDbo, *> = DaoManager.createDao(connectionSource, VerificationDbo::class.java)
                for (device in devices) {
                    // The back-reference must be set before create so that each stored
                    // verification row points at this document.
                    device.documentBundleMetadata = document
                    // These inserts share one transaction with the document row, so a failing
                    // create leaves none of them in the table.
                    deviceDao.create(device)
                }
            }
            create(document)
        }
    }

    @Throws(SQLException::class)
    fun deleteDocument(document: VerifiedDocumentDbo) {
        val devices = document.verifications
        // A null verifications list skips the child delete, so only the document row is removed.
        if (devices != null) {
            val deviceDao: Dao<VerificationDbo, *> = DaoManager.createDao(connectionSource, VerificationDbo::class.java)
            deviceDao.delete(devices)
        }
        // Runs after the child delete and outside any transaction, so if this delete fails the
        // verification rows are already gone.
        delete(document)
    }

    @Throws(SQLException::class)
    fun deleteAll() {
        TableUtils.clearTable(connectionSource, VerifiedDocumentDbo::class.java)
        // Clears the document table and then the verification table as separate calls, so a
        // failure in the second leaves the first already empty.
        TableUtils.clearTable(connectionSource, VerificationDbo::class.java)
    }

    @Throws(SQLException::class)
    fun getMetadataByBundleId(bundleId: String): VerifiedDocumentDbo? {
        // Looks the row up by its String id; OrmLite's queryForId returns null when no row has
        // that id.
        return queryForId(bundleId)
    }

}
