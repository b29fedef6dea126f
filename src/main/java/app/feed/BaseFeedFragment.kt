/*
 * Feeds list changes from a presenter into a FeedAdapter, and asks the user to confirm before a
 * feed entry is deleted. The adapter arrives through setAdapterInternal. Because it is lateinit,
 * that call must come before deleteList, updateList or setList. Tapping the dialog's positive
 * button passes the item to removeFeed on the presenter returned by getFeedPresenter.
 */
package app.feed

import androidx.appcompat.app.AlertDialog
import app.di.BaseMvpFragment
import app.feed2.FeedEntity
import app.mvp.router.RouterView
import app.status.NotificationUtils
import com.calrilin.R
import com.peldavo.app.ui.main.feed.BaseFeedPresenter

abstract class BaseFeedFragment<V: FeedView, Router: RouterView>: BaseMvpFragment<V, Router>(), FeedView {
    lateinit var adapter: FeedAdapter
    @JvmField var feedHelper: NotificationUtils? = null

    protected abstract fun getFeedPresenter(): BaseFeedPresenter<*, *>

    override fun setAdapterInternal(adapter: FeedAdapter) {
        this.adapter = adapter
    }

    override fun showDeleteFeedConfirmation(item: FeedEntity) {
        val message = requireContext().getString(R.string.dialog_message_delete_item)
        val context = activity
        // The dialog is shown only while the fragment is attached to an activity; otherwise the
        // request is dropped and nothing is removed.
        if (context != null) {
            AlertDialog
                .Builder(context)
                .setMessage( message)
                .setNegativeButton(R.string.folio_bui_cancel, null)
                .setPositiveButton(R.string.button_delete,
                    { _, _ -> getFeedPresenter().removeFeed(item) })
                .show()
        }
    }

    override fun deleteList(list: List<FeedEntity>) {
        adapter.removeFeeds(list)
    }

    override fun updateList(list: List<FeedEntity>) {
        adapter.updateFeeds(list)
    }

    override fun setList(list: List<FeedEntity>) {
        adapter.setFeeds(list)
    }
}
