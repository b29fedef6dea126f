/*
 * Provides OrmLite access to SmartHealthQrDataDbo rows keyed by String: create and delete under
 * their own names, clearing the whole table, and looking up a row by its document_id column.
 */
package com.galroro.sdk.renvenix.dao

import com.galroro.sdk.renvenix.dbo.SmartHealthQrDataDbo
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.j256.ormlite.table.TableUtils

import java.sql.SQLException

class QrDataDao : BaseDaoImpl<SmartHealthQrDataDbo, String> {
    constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<SmartHealthQrDataDbo>) : super(
        connectionSource,
        tableConfig
    )
    constructor(connectionSource: ConnectionSource, dataClass: Class<SmartHealthQrDataDbo>) : super(
        connectionSource,
        dataClass
    )
    constructor(dataClass: Class<SmartHealthQrDataDbo>) : super(dataClass)

    @Throws(SQLException::class)
    fun insert(qrDataDbo: SmartHealthQrDataDbo) {
        create(qrDataDbo)
    }

    @Throws(SQLException::class)
    fun deleteQrData(qrDataDbo: SmartHealthQrDataDbo) {
        delete(qrDataDbo)
    }

    @Throws(SQLException::class)
    fun deleteAll() {
        // Empties the whole QR data table in one call; rows in other tables are not touched.
        TableUtils.clearTable(connectionSource, SmartHealthQrDataDbo::class.java)
    }

    fun getQrDataByDocumentUid(documentUid: Long): SmartHealthQrDataDbo? {
        // Asks DaoManager for a DAO for the same entity and casts it to QrDataDao; the cast throws
        // unless that entity's table configuration names this class as its DAO.
        val dbDao = DaoManager.createDao(connectionSource, SmartHealthQrDataDbo::class.java) as QrDataDao
        val qrDataQueryBuilder = dbDao.queryBuilder()
        val where = qrDataQueryBuilder.where()
        where.eq("document_id", documentUid)
        // Matches the Long argument against the document_id column and returns the first matching
        // row, or null when none matches.
        return qrDataQueryBuilder.queryForFirst()
    }
}
