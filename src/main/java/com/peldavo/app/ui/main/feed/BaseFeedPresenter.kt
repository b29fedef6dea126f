/*
 * Shared presenter for feed screens: it builds the feed adapter on first view attach, registers
 * itself as that adapter's click and delete listener, and turns those callbacks into view-state
 * commands. List changes arrive through showResults, showDeletions and showUpdates, and each is
 * followed by the subclass's updateEmptyState so the empty view matches the new list. A tap clears
 * the entry's notification and routes to a document or identity profile according to the entity's
 * concrete type. A delete passes a restriction check, then a confirmation, then goes through
 * removeFeed to the entity handler.
 */
package com.peldavo.app.ui.main.feed

import com.squareup.picasso.Picasso
import app.core.support.AppLogger
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.FeedNotifications
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.IdentityFeed
import app.di.presenters.FeedDocumentHandler
import com.peldavo.app.domain.interactors.FeedEntityHandler
import app.feed.FeedAdapter
import app.feed.FeedView
import app.feed2.B2cFeed
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import app.mvp.router.RouterView
import app.status.NotificationUtils
import com.peldavo.app.ui.main.RefreshableListPresenter
import doc.storage.DocumentFieldCache
import javax.inject.Provider
import android.view.View
import javax.inject.Inject

abstract class BaseFeedPresenter<T : FeedView, R : RouterView> : RefreshableListPresenter<T, R>(), FeedAdapter.OnFeedClickListener,
    FeedAdapter.OnFeedDeleteListener, FeedDocumentHandler.DocumentListener {
    @Inject
    lateinit var feedRepository: DataRepository
    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler
    @Inject
    lateinit var eventBus: Provider<DocumentFieldCache>
    @Inject
    lateinit var notificationUtils: NotificationUtils
    @Inject
    lateinit var picasso: Picasso
    private val actionsHolder: Lazy<FeedDocumentHandler> = lazy { FeedDocumentHandler(this) }
    /**
     * Created only in onFirstViewAttach, so reading it or feedAdapter earlier throws
     * UninitializedPropertyAccessException, and subclasses' updateEmptyState reads it.
     */
    lateinit var adapter: FeedAdapter

    val feedAdapter: FeedAdapter
        get() = adapter

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        adapter = FeedAdapter(picasso, feedEntityHandler)
        adapter.setClickListener(this)
        adapter.setDeleteListener(this)

        viewState.setAdapterInternal(adapter)
    }

    override fun onDeleteRequested() {
        viewState.showProgressIndicator()
    }

    override fun onDeleteStarted() {
        viewState.hideProgressIndicator()
    }

    override fun showResults(feedList: List<FeedEntity>) {
        viewState.setList(feedList)
        updateEmptyState()
    }

    override fun showDeletions(feedList: List<FeedEntity>) {
        viewState.deleteList(feedList)
        updateEmptyState()
    }

    override fun showUpdates(feedList: List<FeedEntity>) {
        viewState.updateList(feedList)
        updateEmptyState()
    }

    override fun onDeleteError(entity: DocumentFeedEntity, throwable: Throwable) {
        viewState.showException(throwable)
    }

    override fun onFeedClick(feed: FeedEntity, view: View?) {
        FeedNotifications.cancelFeedNotification(notificationUtils, feed.feed)
        // An unknown entity type is only logged, so the tap does nothing visible, although its
        // notification has already been cancelled above.
        when (feed) {
            is B2cFeed -> dispatchIdentityFeed(feed.identityFeed, view)
            is DocumentFeedEntity -> dispatchDocumentFeed(feed.documentFeed, view)
            else -> AppLogger.logException(Exception("got unknown feed type: ${feed.type}"))
        }
    }

    private fun dispatchDocumentFeed(feed: DocumentFeed, view: View?) {
        viewState.navigateToDocumentProfile(feed, view)
    }

    private fun dispatchIdentityFeed(feed: IdentityFeed, view: View?) {
        viewState.navigateToIdentityProfile(feed, view)
    }

    override fun onDocumentDeleted(entity: DocumentFeedEntity) {
        // Redraws every visible row rather than a single item.
        feedAdapter.notifyDataSetChanged()
    }

    override fun onFeedDelete(feed: FeedEntity) {
        // When the app is restricted, blockIfRestricted returns true and the request ends here
        // without a confirmation.
        if (appStatusManager.blockIfRestricted(viewState)) {
            return
        }
        viewState.showDeleteFeedConfirmation(feed)
    }

    fun removeFeed(feed: FeedEntity) {
        // Success shows the removal snackbar and failure shows the exception; the subscription is
        // kept with the presenter's disposables.
        val subscription = feedEntityHandler.deleteEntity(feed).subscribe(
            {
                viewState.showSnackbarOnFeedDeleted(feed)
            },
            {
                viewState.showException(it)
            }
        )
        addDisposable(subscription)
        // The notification is cancelled right away, without waiting for the delete to finish, so
        // it is gone even if the delete fails.
        FeedNotifications.cancelFeedNotification(notificationUtils, feed.feed)
    }

    protected abstract fun updateEmptyState()
}
