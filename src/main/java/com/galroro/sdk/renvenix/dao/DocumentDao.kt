/*
 * Queries the document table through OrmLite, selecting rows by their local_document_type column
 * and, in several methods, leaving out rows whose is_suspended column is true. Each method builds
 * a fresh query builder, adds equality conditions on column names given as strings and runs it.
 * Those strings must match the column names declared on DocumentDbo.
 * queryVerifiedNonExpiredDocuments also joins the verified-document table to keep only rows whose
 * linked record is not expired.
 */
package com.galroro.sdk.renvenix.dao

import com.galroro.sdk.renvenix.dbo.DocumentDbo
import com.galroro.sdk.renvenix.dbo.VerifiedDocumentDbo
import com.galroro.sdk.renvenix.model.LocalDocumentType
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig

import java.sql.SQLException

class DocumentDao : BaseDaoImpl<DocumentDbo, Long> {
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<DocumentDbo>) : super(
        connectionSource,
        tableConfig
    )
    constructor(connectionSource: ConnectionSource, dataClass: Class<DocumentDbo>) : super(
        connectionSource,
        dataClass
    )
    constructor(dataClass: Class<DocumentDbo>) : super(dataClass)

    @Throws(SQLException::class)
    fun countVerifiedDocuments(): Long {
        val qb = queryBuilder()
        qb.where()
            .eq("local_document_type", LocalDocumentType.VERIFIED)
            .and().eq("is_suspended", false)
        return qb.countOf()
    }

    /**
     * Returns null when no row has that uid; with no ordering set, the database decides which row
     * comes back if several share the uid.
     */
    fun getDocumentByDocumentUid(documentUid: String): DocumentDbo? {
        return queryBuilder()
            .where()
            .eq("document_uid", documentUid)
            .queryForFirst()
    }

    @Throws(SQLException::class)
    fun getFirstPendingDocument(): DocumentDbo? {
        val queryBuilder = queryBuilder()
        queryBuilder.where().eq("local_document_type", LocalDocumentType.PENDING)
        // Ascending id makes the lowest-id pending row come first; unlike queryPendingDocuments,
        // suspended rows are not excluded here.
        queryBuilder.orderBy("id", true)
        return queryBuilder.queryForFirst()
    }

    fun queryDocumentsForBackup(): List<DocumentDbo> {
        val queryBuilder = queryBuilder()
        // Selects verified or custom rows whatever their is_suspended value, unlike the verified
        // listing methods.
        queryBuilder.where().eq("local_document_type", LocalDocumentType.VERIFIED).or()
            .eq("local_document_type", LocalDocumentType.CUSTOM)
        return queryBuilder.query()
    }

    @Throws(SQLException::class)
    fun queryPendingDocuments(): List<DocumentDbo> {
        val qb = queryBuilder()
        qb.where().eq("local_document_type", LocalDocumentType.PENDING).and().eq("is_suspended", false)
        return qb.query()
    }

    fun queryVerifiedDocuments(): List<DocumentDbo> {
        val qb = queryBuilder()
        qb.where().eq("local_document_type", LocalDocumentType.VERIFIED).and().eq("is_suspended", false)
        return qb.query()
    }

    fun queryVerifiedNonExpiredDocuments(): List<DocumentDbo> {
        // The cast succeeds only if VerifiedDocumentDbo's table configuration names
        // VerifiedDocumentDao as its DAO class; otherwise DaoManager returns another type and the
        // cast throws ClassCastException.
        val daoVerifiedDocument = DaoManager.createDao(connectionSource, VerifiedDocumentDbo::class.java) as VerifiedDocumentDao
        val nonExpiredDocumentsQb = daoVerifiedDocument.queryBuilder()
        nonExpiredDocumentsQb.where().eq("expired", false)
        val qb = queryBuilder()
        // OrmLite joins through the foreign field that links the two tables as an inner join, so
        // documents with no linked verified record are dropped along with expired ones.
        qb.join(nonExpiredDocumentsQb)
        qb.where().eq("local_document_type", LocalDocumentType.VERIFIED).and().eq("is_suspended", false)
        return qb.query()
    }
}
