/*
 * Keeps a log of feed events as rows of feed id and event, and answers which feed ids have a
 * WAS_READ or DELETED event. The two query methods return builders that have not been run and that
 * select only feed_id, so callers can use them as subqueries, as FeedDao does with the deleted
 * ids. The list methods simply run those same builders.
 */
package com.peldavo.app.data.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.stmt.QueryBuilder
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.peldavo.app.data.db.dbo.FeedUpdatesDbo

@Suppress("SENSELESS_COMPARISON")
class FeedUpdatesDao : BaseDaoImpl<FeedUpdatesDbo, Long> {

  @Throws(java.sql.SQLException::class)
  constructor(dataClass: Class<FeedUpdatesDbo>) : super(dataClass)

  @Throws(java.sql.SQLException::class)
  constructor(connectionSource: ConnectionSource, dataClass: Class<FeedUpdatesDbo>) : super(connectionSource, dataClass)

  @Throws(java.sql.SQLException::class)
  constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<FeedUpdatesDbo>) : super(connectionSource, tableConfig)

  @Throws(java.sql.SQLException::class)
  fun getAllWasReadIds(): List<String> {
    return getAllWasReadIdsQuery()
      .query()
      .mapNotNull { it.feedId }
  }

  @Throws(java.sql.SQLException::class)
  fun getAllDeletedIds(): List<String> {
    return getAllDeletedIdsQuery()
      .query()
      .mapNotNull { it.feedId }
  }

  @Throws(java.sql.SQLException::class)
  fun contains(feedId: String, event: FeedUpdatesDbo.Event): Boolean {
    val queryBuilder = queryBuilder().where()
      .eq("feed_id", feedId)
      .and()
      .eq("event", event)
    // True when at least one matching event row exists.
    return queryBuilder.countOf() > 0
  }

  @Throws(java.sql.SQLException::class)
  fun getAllWasReadIdsQuery(): QueryBuilder<FeedUpdatesDbo, Long> {
    // Selecting only the feed_id column is what lets this builder be used inside an IN or NOT IN
    // clause.
    val builder = queryBuilder().selectColumns("feed_id")
    builder.where().eq("event", FeedUpdatesDbo.Event.WAS_READ)
    return builder
  }

  @Throws(java.sql.SQLException::class)
  fun getAllDeletedIdsQuery(): QueryBuilder<FeedUpdatesDbo, Long> {
    val builder = queryBuilder().selectColumns("feed_id")
    builder.where().eq("event", FeedUpdatesDbo.Event.DELETED)
    return builder
  }
}
