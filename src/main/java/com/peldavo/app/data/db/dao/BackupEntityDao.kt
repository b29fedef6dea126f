/*
 * Reads and writes BackupEntityDbo rows keyed by UUID through ORMLite. It selects by the uuid,
 * document_id, feed_id, address_id, document_group and settings columns. Existence checks count
 * matching rows, while deletes and updates build a where clause and return either the affected row
 * count or whether any row changed. getSettings also keeps at most one settings row by deleting
 * extras as it reads. Every method runs synchronously on the caller's thread.
 */
package com.peldavo.app.data.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.table.TableUtils
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.data.db.dbo.DocumentGroupDbo
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.core.db.dbo.AddressDbo
import java.sql.SQLException
import java.util.UUID

/**
 * The three constructors pass straight through to the matching BaseDaoImpl constructors.
 */
class BackupEntityDao : BaseDaoImpl<BackupEntityDbo, UUID> {
    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<BackupEntityDbo>) :
            super(connectionSource, tableConfig)

    @Throws(SQLException::class)
    constructor(dataClass: Class<BackupEntityDbo>) : super(dataClass)

    @Throws(SQLException::class)
    constructor(connectionSource: ConnectionSource, dataClass: Class<BackupEntityDbo>) :
            super(connectionSource, dataClass)

    @Throws(SQLException::class)
    fun getSettings(): BackupEntityDbo? {
        // No orderBy is set, so which row counts as first depends on the database's result order.
        val list = queryBuilder().where().isNotNull("settings").query()
        if (list.size > 0) {
            // Keeps index 0 and deletes the rest. For example, three settings rows lead to
            // deleting rows 1 and 2 and returning row 0. An empty result returns null.
            for (i in 1 until list.size) {
                delete(list[i])
            }
            return list[0]
        }
        return null
    }

    @Throws(SQLException::class)
    fun entityExists(nativeId: String): Boolean {
        return queryBuilder().where().eq("uuid", nativeId).countOf() > 0
    }

    fun deleteById(id: String): Int {
        val deleteBuilder = deleteBuilder()
        deleteBuilder.where().eq("uuid", id)
        return deleteBuilder.delete()
    }

    @Throws(SQLException::class)
    fun deleteByIds(ids: Collection<String>): Int {
        var deleted = 0
        // Each IN clause holds at most 100 values. For example, 250 ids give chunks of 100, 100
        // and 50, run as three separate deletes whose counts are summed. An empty collection runs
        // no query and returns 0. Chunks are not wrapped in a transaction, so a failure partway
        // leaves earlier chunks deleted.
        for (chunk in ids.chunked(100)) {
            val deleteBuilder = deleteBuilder()
            deleteBuilder.where().`in`("uuid", chunk)
            deleted += deleteBuilder.delete()
        }
        return deleted
    }

    @Throws(SQLException::class)
    fun existsEntityForDocument(documentId: Long): Boolean {
        val cacheQueryBuilder = queryBuilder()
        cacheQueryBuilder.where().eq("document_id", documentId)
        return cacheQueryBuilder.countOf() > 0
    }

    @Throws(SQLException::class)
    fun getEntitiesForDocumentId(documentId: Long): List<BackupEntityDbo> {
        val qb = queryBuilder()
        qb.where().eq("document_id", documentId)
        return qb.query()
    }

    @Throws(SQLException::class)
    fun deleteDocumentEntity(documentId: Long): Boolean {
        val deleteBuilder = deleteBuilder()
        deleteBuilder.where().eq("document_id", documentId)
        val deleted = deleteBuilder.delete()
        return deleted > 0
    }

    @Throws(SQLException::class)
    fun existsEntityForFeed(feed: FeedDbo): Boolean {
        val cacheQueryBuilder = queryBuilder()
        // Passes the FeedDbo object itself; ORMLite compares a foreign column by the object's id.
        // The same applies to the address and document group checks below.
        cacheQueryBuilder.where().eq("feed_id", feed)
        return cacheQueryBuilder.countOf() > 0
    }

    @Throws(SQLException::class)
    fun existsEntityForAddress(address: AddressDbo): Boolean {
        val cacheQueryBuilder = queryBuilder()
        cacheQueryBuilder.where().eq("address_id", address)
        return cacheQueryBuilder.countOf() > 0
    }

    @Throws(SQLException::class)
    fun existsEntityForDocumentGroups(documentGroupDbo: DocumentGroupDbo): Boolean {
        val cacheQueryBuilder = queryBuilder()
        cacheQueryBuilder.where().eq("document_group", documentGroupDbo)
        return cacheQueryBuilder.countOf() > 0
    }

    @Throws(SQLException::class)
    fun updateDocumentId(oldDocumentId: Long, newDocumentId: Long): Boolean {
        val updateBuilder = updateBuilder()
        updateBuilder.where().eq("document_id", oldDocumentId)
        // Moves every entity from the old document id to the new one. Returns true if at least one
        // row changed.
        updateBuilder.updateColumnValue("document_id", newDocumentId)
        val recountOf = updateBuilder.update()
        return recountOf > 0
    }

    @Throws(SQLException::class)
    fun markDocumentEntityAsDeleted(documentId: Long): Boolean {
        val updateBuilder = updateBuilder()
        updateBuilder.where().eq("document_id", documentId)
        // Detaches entities by setting document_id to null instead of deleting them. Afterwards
        // existsEntityForDocument(documentId) returns false while the rows remain.
        updateBuilder.updateColumnValue("document_id", null)
        val recountOf = updateBuilder.update()
        return recountOf > 0
    }

    @Throws(SQLException::class)
    fun clear() {
        // Removes all rows but keeps the table.
        TableUtils.clearTable(connectionSource, BackupEntityDbo::class.java)
    }
}
