/*
 * Concrete feed presenter that subscribes to the retry source and to the app status stream once
 * the base class has built the adapter. Status changes toggle the connection banner, and retry
 * callbacks record an analytics event and refresh the empty state. Scan requests are passed to the
 * router only when the app is not restricted.
 */
package com.peldavo.app.ui.main.feed

import android.view.View
import app.di.providers.RetryPresenter
import app.di.providers.RetryListener
import app.documents4.AppDocumentManager
import app.feed.FeedEntityView
import app.feed.FeedView2
import app.feed2.FeedEntity
import app.status.AppStatusManager2
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.analytics.Screen
import moxy.InjectViewState
import javax.inject.Inject

@InjectViewState
class FeedFragmentPresenter : BaseFeedPresenter<FeedView2, FeedEntityView>(), RetryListener,
    AppStatusManager2.StatusListener {

    @Inject
    lateinit var feedFragmentCM: RetryPresenter

    @Inject
    lateinit var feedFragmentUseCase: AppDocumentManager

    val feedDataSource: RetryPresenter
        get() = feedFragmentCM

    override fun inject() {
        appComponent.injectFeedFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Both subscriptions go into the presenter's disposables, and they start only after super
        // has created the adapter that updateEmptyState reads.
        addDisposable(feedFragmentCM.subscribe(this))
        addDisposable(appStatusManager.subscribeStatus(this))
    }

    override fun onStatusChanged(
        blocked: Boolean,
        deactivated: Boolean,
        updateRequired: Boolean,
        restricted: Boolean,
        connected: Boolean
    ) {
        // The no-connection banner is shown only when none of these flags is set
        if (blocked || deactivated || restricted || connected) {
            // For example, with every flag false showBanner runs, while connected true alone
            // collapses the banner; updateRequired plays no part.
            viewState.showBannerNotice()
        } else {
            viewState.showBanner()
        }
    }

    override fun onFeedClick(feed: FeedEntity, view: View?) {
        // The empty state is rechecked before the base class cancels the notification and
        // navigates.
        updateEmptyState()
        super.onFeedClick(feed, view)
    }

    public override fun updateEmptyState() {
        if (feedAdapter.itemCount == 0) {
            viewState.showEmptyState()
        } else {
            viewState.hideEmptyState()
        }
    }

    fun onScanQrClicked() {
        if (appStatusManager.blockIfRestricted(viewState)) {
            return
        }
        // When router is null, nothing happens.
        router?.showMessage()
    }

    override fun routerClass(): Class<FeedEntityView> {
        return FeedEntityView::class.java
    }

    override fun retry() {
        // Each retry records a Requests screen event with the Requests user story before the empty
        // state and message are refreshed.
        val builder = analyticsScreenInteractor.createBuilder(Screen.Requests)
        with(builder) {
            withUserStory(AppAnalyticsUserStory.Requests)
            commit()
        }
        updateEmptyState()
        viewState.showFeed()
    }

    override fun dismiss() {
    }
}
