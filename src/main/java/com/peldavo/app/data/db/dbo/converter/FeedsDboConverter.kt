/*
 * Maps feed rows to FeedEntity and back, keeping the Feed as Gson JSON in dataJson and created and
 * wasRead in separate dbo fields. Reading parses the JSON, copies those two fields onto the Feed,
 * then wraps it with the dbo via FeedEntity.create; writing fills the dbo, then calls saveTo on
 * it.
 */
package com.peldavo.app.data.db.dbo.converter

import com.google.gson.Gson
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.model.feed.Feed
import app.feed2.FeedEntity
import app.core.support.AppLogger
import app.data.mapper.AbstractDboConverter

class FeedsDboConverter(val gson: Gson) : AbstractDboConverter<FeedEntity, FeedDbo>() {

    /**
     * Parse errors are not caught here, unlike in convertFromDbo.
     */
    fun makeFeedFromDbo(feedDbo: FeedDbo) = gson.fromJson(feedDbo.dataJson, Feed::class.java)

    override fun convertFromDbo(databaseObject: FeedDbo): FeedEntity? {
        return try {
            gson.fromJson(databaseObject.dataJson, Feed::class.java)
        } catch (e: Exception) {
            // A stored entry that cannot be parsed is logged and skipped
            AppLogger.logException(e)
            return null
        }.apply {
            created = databaseObject.created
            // A null stored wasRead reads as false.
            wasRead = databaseObject.wasRead ?: false
        }.let {
            FeedEntity.create(
                it,
                databaseObject
            )
        }
    }

    override fun convertToDbo(valueObject: FeedEntity) = FeedDbo().apply {
        id = valueObject.id
        created = valueObject.created
        wasRead = valueObject.wasRead
        // saveTo runs after these fields are set, so it works on a filled dbo.
        dataJson = gson.toJson(valueObject.feed)
    }.also { dbo ->
        valueObject.saveTo(dbo)
    }

}
