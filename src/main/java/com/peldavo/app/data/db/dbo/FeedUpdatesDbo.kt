package com.peldavo.app.data.db.dbo

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.peldavo.app.data.db.dao.FeedUpdatesDao
import java.util.Date

@DatabaseTable(tableName = FeedUpdatesDbo.TABLE_NAME, daoClass = FeedUpdatesDao::class)
class FeedUpdatesDbo {

    companion object {
        const val TABLE_NAME = "feed_updates"

        const val COLUMN_FEED_ID = "feed_id"
        const val COLUMN_EVENT = "event"
        const val COLUMN_CREATED = "created"
        const val COLUMN_ID = "id"
        const val COLUMN_CONTACT_ID = "contact_id"
    }

    constructor()

    constructor (feedId: String, event: Event) {
        this.feedId = feedId
        this.event = event
    }

    /**
     * Only this constructor sets created; the two-argument constructor leaves it null.
     */
    constructor (feedId: String, created: Date, event: Event) {
        this.feedId = feedId
        this.event = event
        this.created = created
    }

    /**
     * Left null before insert; ORMLite assigns the generated key on create.
     */
    @DatabaseField(columnName = COLUMN_ID, generatedId = true)
    var id: Long? = null

    @DatabaseField(columnName = COLUMN_FEED_ID)
    var feedId: String? = null

    /**
     * Stored by name, so reordering Event constants keeps stored values valid, while renaming one
     * does not.
     */
    @DatabaseField(columnName = COLUMN_EVENT, dataType = DataType.ENUM_STRING)
    var event: Event? = null

    @DatabaseField(columnName = COLUMN_CREATED, dataType = DataType.DATE_LONG)
    var created: Date? = null

    @DatabaseField(columnName = COLUMN_CONTACT_ID)
    var contactId: String? = null

    enum class Event {
        WAS_READ, // was read
        DELETED, // was deleted
    }

}
