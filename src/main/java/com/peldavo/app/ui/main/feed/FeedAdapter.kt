/*
 * Keeps a master list of feed entities and, on every public change, rebuilds a date-sorted display
 * list from it and has RecyclerView redraw everything. replaceItems swaps the whole set,
 * updateItems replaces or adds entries matched by equality, and removeItems drops them; each then
 * calls refreshItems before notifyDataSetChanged. Binding picks a holder method by entity type
 * and, for visible timed pending items, marks them seen a second later. Listeners should be set
 * before view holders are created, since each holder receives the current listeners when it is
 * built.
 */
package com.peldavo.app.ui.main.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrilin.R
import com.squareup.picasso.Picasso
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import com.peldavo.app.domain.entities.feed.FeedPendingItem
import com.peldavo.app.domain.entities.feed.FeedSpecialItem
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.utils.inflate
import app.core.support.AppLogger
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.Collections
import java.util.concurrent.TimeUnit

class FeedAdapter constructor(private val picasso: Picasso,
                                                    private val feedEntityHandler: FeedEntityHandler)
    : RecyclerView.Adapter<FeedViewHolder>() {

    interface ClickListener {
        fun onItemClick(entity: FeedEntity, anchor: View)
    }

    interface EntityListener {
        fun onEntitySelected(entity: FeedEntity)
    }

    /**
     * Source of truth in arrival order; binding never reads it directly, only through
     * displayedItems.
     */
    private val allEntities = ArrayList<FeedEntity>()
    /**
     * Sorted snapshot of allEntities that adapter positions index into; refreshItems rebuilds it
     * whole.
     */
    private val displayedItems = ArrayList<FeedEntity>()
    private var clickListener: ClickListener? = null
    private var listener: EntityListener? = null

    init {
        // Ids come from getItemId, so an entity's id must stay the same across rebuilds for this
        // to hold.
        setHasStableIds(true)
    }

    private fun copyList(items: List<FeedEntity>?): MutableList<FeedEntity> {
        val copy = ArrayList<FeedEntity>()
        items?.forEach { copy.add(it) }
        return copy
    }

    private fun getItem(index: Int) = displayedItems[index]

    /**
     * Sorting a copy leaves allEntities in arrival order; entities without a date end up at the
     * top.
     */
    private fun refreshItems() {
        val sortedEntities = copyList(allEntities)
        sortByDate(sortedEntities)
        displayedItems.clear()
        displayedItems.addAll(sortedEntities)
    }

    private fun sortByDate(entities: MutableList<FeedEntity>?) {
        entities?.also {
            Collections.sort(it, DateComparator)
        }
    }

    /**
     * Matching uses equals; a null list leaves the feed untouched and does not notify.
     */
    fun removeItems(oldEntities: List<FeedEntity>?) {
        oldEntities?.also { list ->
            allEntities.removeAll(list)
            refreshItems()
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        val entity = getItem(position)
        when (entity) {
            is FeedSpecialItem -> holder.bindSpecial(entity)
            is DocumentFeedEntity -> holder.bindDocument(entity)
            else -> holder.bindEntity(entity)
        }

        // Only pending items that are not hidden, are timed and are not yet dismissed get marked
        // seen. The one-second timer delays the markSeen call, and errors from either are logged,
        // not thrown.
        if (!entity.isHidden && entity is FeedPendingItem) {
            val timedItem = entity.isTimed && !entity.isDismissed
            if (!timedItem) return
            Completable.timer(1, TimeUnit.SECONDS)
                .andThen(feedEntityHandler.markSeen(entity))
                .subscribe(EmptyAction) { e -> AppLogger.logNonFatalException(e) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        val view = when(viewType) {
            VIEW_DI -> inflate(R.layout.list_item_feed_di, parent)
            else -> inflate(R.layout.list_item_feed, parent)
        }

        return FeedViewHolder(view, clickListener, listener, picasso)
    }

    fun setListener(l: EntityListener) {
        listener = l
    }

    override fun getItemCount() = displayedItems.size

    /**
     * Entities with a null id fall back to their position, which changes whenever the sorted order
     * changes.
     */
    override fun getItemId(position: Int) = getItem(position).id?.hashCode()?.toLong()
            ?: position.toLong()

    /**
     * Must agree with onCreateViewHolder: VIEW_DI selects the document layout, any other value the
     * normal one.
     */
    override fun getItemViewType(position: Int): Int {
        return when(displayedItems[position]) {
            is DocumentFeedEntity -> VIEW_DI
            else -> VIEW_NORMAL
        }
    }

    fun setClickListener(listener: ClickListener) {
        clickListener = listener
    }

    /**
     * Unlike updateItems, a null list still clears the feed and notifies.
     */
    fun replaceItems(newEntities: List<FeedEntity>?) {
        allEntities.clear()
        newEntities?.also {
            allEntities.addAll(it)
        }
        refreshItems()
        notifyDataSetChanged()
    }

    /**
     * Removing before adding swaps any entity equal to an incoming one for the new instance.
     * Unmatched incoming entities are appended, and the sort then places both by date. A null list
     * changes nothing and does not notify.
     */
    fun updateItems(newEntities: List<FeedEntity>?) {
        newEntities?.also {
            allEntities.removeAll(it)
            allEntities.addAll(it)
            refreshItems()
            notifyDataSetChanged()
        }
    }

    object EmptyAction: Action {
        override fun run() {}
    }

    // Newest first; entries without a date come before dated ones.
    object DateComparator : Comparator<FeedEntity> {

        /**
         * Equal entities give 0 before dates are read. Two dates that are neither after nor before
         * each other also give 0, and Collections.sort is stable, so such entries keep their
         * existing order.
         */
        override fun compare(c1: FeedEntity, c2: FeedEntity): Int {
            if (c1 == c2) return 0
            val thread1Date = c1.date
            val thread2Date = c2.date

            if (thread1Date == null && thread2Date == null) {
                return 0
            }

            if (thread1Date == null) {
                return -1
            }

            if (thread2Date == null) {
                return 1
            }

            return if (thread1Date.after(thread2Date)) -1 else if (thread1Date.before(thread2Date)) 1 else 0
        }
    }

    companion object {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
         */
        val VIEW_NORMAL = 1
        val VIEW_DI = 2
    }
}
