/*
 * Applies schema version 3 inside one transaction: it creates the DocumentGroupDbo table if it is
 * absent and adds an INTEGER document_group column to backup_entity. AppDbHelper.onUpgrade calls
 * it when the stored version is below 3.
 */
package com.peldavo.core.db

import com.galroro.sdk.entity.logger.Logger
import com.j256.ormlite.misc.TransactionManager
import com.j256.ormlite.support.ConnectionSource
import com.peldavo.app.data.db.dao.BackupEntityDao
import com.peldavo.app.data.db.dbo.DocumentGroupDbo
import app.data.mapper.createTablesIfNotExists
import java.sql.SQLException

@Throws(SQLException::class)
fun migrateTo3Version(
    connectionSource: ConnectionSource,
    logger: Logger,
    backupEntityDao: BackupEntityDao,
) {
    TransactionManager.callInTransaction(connectionSource) {
        connectionSource.createTablesIfNotExists(listOf(
                DocumentGroupDbo::class.java,
            ),
            logger,
        )
        // BackupEntityDbo: add column document_group
        val query =
            """ALTER TABLE backup_entity ADD COLUMN document_group INTEGER;"""
        backupEntityDao.executeRaw(query)
    }
}
