/*
 * ORMLite table mapping for backup records: each row, keyed by a string uuid, can link to a feed,
 * an address and a document group through indexed foreign columns. It also holds a type, a numeric
 * document id, two hashes, a settings string and the time of the last sync. Rows are read through
 * BackupEntityDao. On load, ORMLite fills the linked objects automatically, up to six levels deep.
 */
package com.peldavo.app.data.db.dbo

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.app.data.db.dao.BackupEntityDao
import com.peldavo.app.data.model.BackupEntityType
import com.peldavo.core.db.dbo.AddressDbo
import java.util.Date

@DatabaseTable(tableName = BackupEntityDbo.TABLE_NAME, daoClass = BackupEntityDao::class)
class BackupEntityDbo {

    companion object {
        const val TABLE_NAME = "backup_entity"
        const val COLUMN_UUID = "uuid"
        const val COLUMN_FEED_ID = "feed_id"
        const val COLUMN_ADDRESS_ID = "address_id"
        const val COLUMN_ENTITY_TYPE = "type"
        const val COLUMN_DOCUMENT_GROUP = "document_group"
        const val COLUMN_DOCUMENT_ID = "document_id"
        const val COLUMN_DATA_HASH = "data_hash"
        const val COLUMN_CONTENT_HASH = "content_hash"
        const val COLUMN_SETTINGS = "settings"
        const val COLUMN_LAST_SYNCED = "last_synced"
    }

    /**
     * String primary key that the caller supplies. It is not generated, so it must be set before
     * the row is created.
     */
    @DatabaseField(columnName = COLUMN_UUID, id = true)
    var id: String? = null

    @DatabaseField(columnName = COLUMN_FEED_ID, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 6, index = true)
    var feed: FeedDbo? = null

    @DatabaseField(columnName = COLUMN_ADDRESS_ID, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 6, index = true)
    var address: AddressDbo? = null

    /**
     * Stored as the enum constant's name, so renaming a BackupEntityType constant leaves old rows
     * unable to map back.
     */
    @DatabaseField(columnName = COLUMN_ENTITY_TYPE, dataType = DataType.ENUM_STRING)
    var backupEntityType: BackupEntityType? = null

    @DatabaseField(columnName = COLUMN_DOCUMENT_GROUP, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 6, index = true)
    var documentGroupDbo: DocumentGroupDbo? = null

    @DatabaseField(columnName = COLUMN_DOCUMENT_ID, index = true)
    var documentId: Long? = null

    @DatabaseField(columnName = COLUMN_DATA_HASH)
    var dataHash: String? = null

    @DatabaseField(columnName = COLUMN_CONTENT_HASH)
    var contentHash: String? = null

    @DatabaseField(columnName = COLUMN_SETTINGS)
    var settings: String? = null

    /**
     * Saved as epoch milliseconds in a long column.
     */
    @DatabaseField(columnName = COLUMN_LAST_SYNCED, dataType = DataType.DATE_LONG)
    var lastSynced: Date? = null
}
