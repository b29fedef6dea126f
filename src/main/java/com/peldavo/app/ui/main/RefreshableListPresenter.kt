/*
 * Base presenter for list screens that turns feed events into view calls. When the first view
 * attaches, it subscribes to two streams from the feed handler: the merged item stream, observed
 * on the main thread, and the feed list stream. Both subscriptions are registered with
 * addDisposable. Item events are dispatched by status: progress is toggled here, and result,
 * update and delete payloads go to the abstract show methods that subclasses implement. Each feed
 * list emission can start another refresh through the same handler, depending on connectivity and
 * the offline-block flag.
 */
package com.peldavo.app.ui.main

import com.peldavo.app.ui.BaseAppRoutablePresenter
import app.feed2.FeedEntity
import app.feed.FeedListPresenter
import javax.inject.Inject
import app.cache.encrypted.NetworkChecker
import app.mvp.router.RouterView
import schedulers.SchedulerProvider
import app.status.AppStatusManager2
import app.di2.CoreView

abstract class RefreshableListPresenter<T : CoreView, R : RouterView> : BaseAppRoutablePresenter<T, R>() {

    /**
     * The same handler supplies both streams and performs refresh, so refresh and onListUpdated
     * both act on one feed.
     */
    @Inject
    lateinit var feedHandler: FeedListPresenter

    @Inject
    lateinit var appStatusManager: AppStatusManager2

    @Inject
    lateinit var networkChecker: NetworkChecker

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Item events are moved to the main thread so the view calls made in handleItem run there;
        // errors in this stream are only printed.
        addDisposable(
            feedHandler.mergedItems
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(
                    { onItemEvent(it) },
                    { logError(it) }))
        // This subscription has no observeOn, so onListUpdated runs on whatever thread observeFeed
        // emits on.
        addDisposable(feedHandler.observeFeed()
            .subscribe(
                { onListUpdated(it) },
                { ignoreError(it) }
            ))
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    // Refreshes the feed whenever it changes while online and not blocked
    private fun onListUpdated(feedList: List<FeedEntity>) {
        if (networkChecker.isConnected() && !appStatusManager.isBlockedOffline()) {
            refresh()
        }
    }


    /**
     * Public so views or subclasses can request a reload; it only delegates to feedHandler and
     * does not wait for a result.
     */
    fun refresh() {
        feedHandler.refresh()
    }


    private fun onItemEvent(item: ListDataHandler.Item<List<FeedEntity>>) {
        handleItem(item)
    }

    private fun handleItem(item: ListDataHandler.Item<List<FeedEntity>>) {
        // Each status maps to one view action; a RESULT, UPDATE or DELETE item whose data is null
        // does nothing because of the safe-call let.
        when (item.status) {
            ListDataHandler.Item.Status.PROGRESS -> viewState.setProgressVisible(true)
            ListDataHandler.Item.Status.FINISH -> viewState.setProgressVisible(false)
            ListDataHandler.Item.Status.RESULT -> item.data?.let { handleResult(it) }
            ListDataHandler.Item.Status.ERROR -> showError(item)

            ListDataHandler.Item.Status.UPDATE -> item.data?.let { showUpdates(it) }

            ListDataHandler.Item.Status.DELETE -> item.data?.let { showDeletions(it) }
        }
    }


    private fun handleResult(items: List<FeedEntity>) {
        showResults(items)
    }

    abstract fun showResults(items: List<FeedEntity>)

    abstract fun showDeletions(items: List<FeedEntity>)

    abstract fun showUpdates(items: List<FeedEntity>)

    private fun showError(item: ListDataHandler.Item<List<FeedEntity>>) {
        // A missing error is replaced with a generic Exception, so showException always receives a
        // non-null throwable.
        viewState.showException(item.error ?: Exception("no throwable?"))
    }

    private fun ignoreError(throwable: Throwable) {

    }
}
