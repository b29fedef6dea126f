/*
 * Backs a RecyclerView of feed entries with two lists: items holds the entries as received, and
 * visibleItems holds a sorted copy that adapter positions index into. setFeeds, updateFeeds and
 * removeFeeds each edit items, then rebuild visibleItems and refresh the whole list. Listeners are
 * handed to view holders when those holders are created, so they should be set before the list is
 * first laid out.
 */
package app.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feed2.FeedEntity
import app.ui.util.inflateItemView
import com.calrilin.R
import com.squareup.picasso.Picasso
import com.peldavo.app.domain.interactors.FeedEntityHandler
import java.util.ArrayList
import java.util.Collections

class FeedAdapter(
    private val picasso: Picasso,
    private val feedEntityHandler: FeedEntityHandler
) : RecyclerView.Adapter<FeedItemViewHolder>() {
    private val items = mutableListOf<FeedEntity>()
    private val visibleItems = mutableListOf<FeedEntity>()
    private var clickListener: OnFeedClickListener? = null
    private var deleteListener: OnFeedDeleteListener? = null

    init {
        // Stable ids let RecyclerView keep track of rows across the full-list refreshes that every
        // mutator triggers.
        setHasStableIds(true)
    }

    /**
     * Returns the live backing list, not a copy; edits made through it stay invisible until the
     * next rebuild of visibleItems.
     */
    fun getAllItems(): MutableList<FeedEntity> {
        return items
    }

    private fun getItem(position: Int): FeedEntity {
        return visibleItems[position]
    }

    fun removeFeeds(items: List<FeedEntity>?) {
        if (items != null) {
            getAllItems().removeAll(items)
            rebuildVisibleItems()
            notifyDataSetChanged()
        }
    }

    // RecyclerView stuff
    override fun getItemCount(): Int {
        return visibleItems.size
    }

    override fun getItemId(position: Int): Long {
        val entity = getItem(position)
        val id = entity.id
        // An entry without an id uses its position, e.g. position 3 gives 3; otherwise the id's
        // hashCode is widened to Long.
        return if (id == null) position.toLong() else entity.id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: FeedItemViewHolder, position: Int) {
        holder.bind(getItem(position), feedEntityHandler)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedItemViewHolder {
        val view = inflateItemView(R.layout.list_item_feed, parent)
        return FeedItemViewHolder(view, clickListener, deleteListener,  picasso)
    }

    fun setDeleteListener(deleteListener: OnFeedDeleteListener) {
        this.deleteListener = deleteListener
    }

    fun setClickListener(clickListener: OnFeedClickListener) {
        this.clickListener = clickListener
    }

    fun setFeeds(items: List<FeedEntity>?) {
        this.items.clear()
        if (items != null) {
            getAllItems().addAll(items)
        }
        rebuildVisibleItems()
        notifyDataSetChanged()
    }

    fun updateFeeds(items: List<FeedEntity>?) {
        if (items != null) {
            // Removing and then re-adding replaces entries that are equal to incoming ones and
            // appends new ones; their order in items is irrelevant because the visible list is
            // re-sorted.
            getAllItems().removeAll(items)
            getAllItems().addAll(items)
            rebuildVisibleItems()
            notifyDataSetChanged()
        }
    }

    interface OnFeedDeleteListener{
        fun onFeedDelete(item: FeedEntity)
    }

    interface OnFeedClickListener{
        fun onFeedClick(item: FeedEntity, sender: View?)
    }

    // private methods
    private fun copyFeeds(items: List<FeedEntity>?): List<FeedEntity> {
        val newList: MutableList<FeedEntity> = ArrayList()
        if (items != null) {
            newList.addAll(items)
        }
        return newList
    }

    private fun rebuildVisibleItems() {
        // Sorting a copy keeps items in arrival order and swaps the finished order into
        // visibleItems in one step.
        val act = copyFeeds(items)
        sortItems(act)
        visibleItems.clear()
        visibleItems.addAll(act)
    }

    private fun sortItems(list: List<FeedEntity>?) {
        if (list != null) {
            Collections.sort(list, Comparator { a: FeedEntity, b: FeedEntity ->
                compareFeeds(a, b)
            })
        }
    }

    // Newest first; entries without a date come before dated ones
    private fun compareFeeds(a: FeedEntity, b: FeedEntity): Int {
         // Example: a dated yesterday and b dated today gives 1, so b sorts first; a undated and b
         // dated gives -1, so a sorts first. Two undated entries compare as 0, and
         // Collections.sort is stable, so they keep their order from items.
         val `val` = if (a == b) {
            0
        } else if (a.date == null && b.date == null) {
            0
        } else if (a.date != null && b.date != null) {
            if (a.date!!.after(b.date)) -1 else if (a.date!!.before(b.date)) 1 else 0
        } else if (a.date == null) {
            -1
        } else {
            1
        }
        return `val`
    }

    companion object {
    }

}
