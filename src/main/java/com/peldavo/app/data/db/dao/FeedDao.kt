/*
 * Stores feed rows through ORMLite and keeps each feed's selected document requirements in step
 * with the feed, writing them after every create and replacing them on every update. Bulk syncs go
 * through createOrUpdate or replaceWith, which report for each feed whether it was created,
 * updated or deleted. Both rely on BaseDaoImpl.createOrUpdate calling the overridden create or
 * update, so the requirement rows are written on that path too. Read state lives in the was_read
 * column, and queryForAllNotDeleted hides feeds that FeedUpdatesDao has logged with a DELETED
 * event.
 */
package com.peldavo.app.data.db.dao

import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTableConfig
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.db.dbo.FeedUpdatesDbo
import com.peldavo.app.data.db.dbo.SelectedDocumentRequirementDbo

@Suppress("SENSELESS_COMPARISON")
class FeedDao : BaseDaoImpl<FeedDbo, String> {

  @Throws(java.sql.SQLException::class)
  constructor(dataClass: Class<FeedDbo>) : super(dataClass)

  @Throws(java.sql.SQLException::class)
  constructor(connectionSource: ConnectionSource, dataClass: Class<FeedDbo>) : super(connectionSource, dataClass)

  @Throws(java.sql.SQLException::class)
  constructor(connectionSource: ConnectionSource, tableConfig: DatabaseTableConfig<FeedDbo>) : super(connectionSource, tableConfig)

  @Throws(java.sql.SQLException::class)
  override fun create(data: FeedDbo): Int {
    // The feed row is inserted first, so the requirement rows written next refer to a feed that
    // already exists.
    val result = super.create(data)
    createSelectedDocuments(data)
    return result
  }

  @Throws(java.sql.SQLException::class)
  override fun update(data: FeedDbo): Int {
    val result = super.update(data)
    // Old requirement rows for this feed are deleted before the current ones are inserted, so the
    // stored set ends up equal to data.selectedDocuments. When that is null, the feed is left with
    // no requirements.
    val deleteBuilder = createSelectedDocumentRequirementDao().deleteBuilder()
    deleteBuilder.where().eq("feed_id", data)
    deleteBuilder.delete()
    createSelectedDocuments(data)
    return result
  }

  @Throws(java.sql.SQLException::class)
  fun isWasRead(feedId: String): Boolean {
    // True when at least one row with this feed_id has was_read set.
    val countOfWasRead = queryBuilder().where()
      .eq("feed_id", feedId)
      .and()
      .eq("was_read", true)
      .countOf()
    return countOfWasRead > 0
  }

  fun createOrUpdate(incomingFeeds: List<FeedDbo>): Map<FeedDbo, RowStatus> {
    val result = hashMapOf<FeedDbo, RowStatus>()
    // An input feed that maps to the same key as an earlier one overwrites that entry in the
    // returned map.
    incomingFeeds.forEach { index ->
      val createOrUpdate = createOrUpdate(index)
      result[index] = when {
        createOrUpdate.isCreated -> RowStatus.CREATED
        createOrUpdate.isUpdated -> RowStatus.UPDATED
        else -> RowStatus.UNKNOWN
      }
    }
    return result
  }

  @Throws(java.sql.SQLException::class)
  fun replaceWith(incomingFeeds: List<FeedDbo>): Map<FeedDbo, RowStatus> {
    val result = hashMapOf<FeedDbo, RowStatus>()
    val currentFeeds = queryForAll()
    val incomingIds = incomingFeeds.map { it.id }
    // Stored feeds that are missing from the incoming list are removed. For example, with a, b and
    // c stored and b, c and d incoming, a is deleted and reported as DELETED, then b and c are
    // updated and d is created.
    val deleted = currentFeeds.filter { !incomingIds.contains(it.id) }
    deleted.forEach { index ->
      result[index] = RowStatus.DELETED
      delete(index)
    }
    incomingFeeds.forEach { index ->
      val createOrUpdate = createOrUpdate(index)
      result[index] = when {
        createOrUpdate.isCreated -> RowStatus.CREATED
        createOrUpdate.isUpdated -> RowStatus.UPDATED
        else -> RowStatus.UNKNOWN
      }
    }
    return result
  }

  /**
   * UNKNOWN is used when createOrUpdate reports neither a create nor an update.
   */
  enum class RowStatus {
    CREATED,
    UPDATED,
    DELETED,
    UNKNOWN;
  }

  @Throws(java.sql.SQLException::class)
  fun queryForAllNotDeleted(): List<FeedDbo> {
    // The deleted-ids query runs as a subquery, so the filtering happens in one SQL statement.
    return queryBuilder().where()
      .notIn("feed_id", getFeedUpdatesDao().getAllDeletedIdsQuery())
      .query()
  }

  @Throws(java.sql.SQLException::class)
  fun setWasRead(feedId: String?) {
    // A null id is ignored without touching the database.
    if (feedId == null) return
    val updateBuilder = updateBuilder()
    updateBuilder.where()
      .eq("feed_id", feedId)
    updateBuilder.updateColumnValue("was_read", true)
    updateBuilder.update()
  }

  @Throws(java.sql.SQLException::class)
  private fun createSelectedDocuments(data: FeedDbo): Int {
    // Returns 0 when the feed has no selected documents, otherwise the number of rows inserted.
    val insertData = data.selectedDocuments ?: return 0
    return createSelectedDocumentRequirementDao().create(insertData)
  }

  @Throws(java.sql.SQLException::class)
  private fun createSelectedDocumentRequirementDao(): SelectedDocumentRequirementDao {
    // The cast throws ClassCastException if DaoManager returns a DAO of another type for this
    // class.
    return DaoManager.createDao(connectionSource, SelectedDocumentRequirementDbo::class.java) as SelectedDocumentRequirementDao
  }

  @Throws(java.sql.SQLException::class)
  private fun getFeedUpdatesDao(): FeedUpdatesDao {
    return DaoManager.createDao<FeedUpdatesDao, FeedUpdatesDbo>(connectionSource, FeedUpdatesDbo::class.java)
  }
}
