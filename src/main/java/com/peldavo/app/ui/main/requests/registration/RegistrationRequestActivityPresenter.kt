/*
 * Decides what the registration request screen shows when it first opens and reacts when feeds are
 * added or removed. On first attach it finds the inquiry feed, either by a stored id through
 * FeedEntityHandler or from JSON kept in preferences, and then shows the feed or ends the flow. A
 * FeedNotifier subscription, set up in injectDependencies together with the Handler it uses,
 * clears the pending and in-progress flags and cancels notifications before asking the router to
 * show the feed. onDestroy drops any delayed work still queued on that Handler.
 */
package com.peldavo.app.ui.main.requests.registration

import android.os.Handler
import com.google.gson.Gson
import com.peldavo.app.data.AuthManager
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.main.requests.BaseRequestActivityPresenter
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import app.documents.DocumentProcessingStarter
import feed.FeedListener
import feed.FeedNotifier
import javax.inject.Inject
import moxy.InjectViewState
import app.status.NotificationUtils
import javax.inject.Provider
import app.appregistration.AppRegistrationManager
import app.appregistration.AppRegistrationStatus
import app.alerts.view.FeedStartView
import app.alerts.view.FeedView

@InjectViewState
class RegistrationRequestActivityPresenter(private val deepLinkTokenInfo: DeepLinkTokenInfo?) : BaseRequestActivityPresenter<FeedStartView, FeedView>() {
    @Inject
    lateinit var requestFeedbackManager: FeedNotifier
    @Inject
    lateinit var notificationUtils: NotificationUtils
    @Inject
    lateinit var documentProcessingStarter: DocumentProcessingStarter
    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var registrationManager: AppRegistrationManager
    @Inject
    lateinit var feedSubscriber: Provider<AuthManager>
    private lateinit var handler: Handler

    private fun finishIfNoInquiry() {
        // Having no inquiry feed is accepted only once registration is complete; otherwise this
        // throws instead of leaving the screen empty.
        if (registrationManager.status !is AppRegistrationStatus.Registered) {
            throw RuntimeException("No inquiry and exchanged feed")
        }
        router.hideProgress()
    }

    private fun loadInquiryFeed(): Feed? {
        // A missing key passes null to Gson, which returns null, so a device with no saved inquiry
        // gets null here.
        return gson.fromJson(preferences.getStringOrDefault("feeds.inquiry.json", null), Feed::class.java)
    }

    private fun showFeedView(feed: Feed) {
        when (feed) {
            is IdentityFeed -> {
                viewState.showIdentityFeed(feed, deepLinkTokenInfo, true, false)
            }
            is DocumentFeed -> {
                viewState.showDocumentFeed(feed, deepLinkTokenInfo, true, false)
            }
            else -> {
                throw RuntimeException("Unexpected feed type = ${feed.javaClass.simpleName}")
            }
        }
    }

    fun onRegistrationCompleted() {
        router.hideProgress()
    }

    override fun injectDependencies() {
        appComponent.injectRegistrationRequestActivityPresenter(this)
        // The Handler is bound to the looper of the thread that runs this method, and it must
        // exist before the subscription below can fire.
        handler = Handler()
        addDisposable(requestFeedbackManager.subscribe(object : FeedListener {
            override fun onFeedAdded(feed: Feed) {

                preferences.putBoolean("feeds.inquiry.pending", false)
                preferences.putBoolean("request.registration.in_progress", false)
                notificationUtils.cancelAll()
                // The feed is shown after 1500 ms, while the removed-feed case below shows it at
                // once.
                handler.postDelayed({ router.showFeed(feed, true) }, 1500L)

            }

            override fun onFeedRemoved(feed: Feed) {
                preferences.putBoolean("feeds.inquiry.pending", false)
                preferences.putBoolean("request.registration.in_progress", false)
                notificationUtils.cancelAll()
                router.showFeed(feed, true)
            }
        }))
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        documentProcessingStarter.start()
        preferences.putBoolean("KEY_IS_TUTORIALS_ALLOWED", false)
        val feedId = preferences.getStringOrDefault("feeds.inquiry.feed_id")
        val entity = if (feedId != null) {
            // A stored id with no matching entity throws rather than falling back to the JSON
            // copy.
            feedEntityHandler.findEntityById(feedId)?.feed ?: throw RuntimeException("Feed not found by id $feedId")
        } else {
            loadInquiryFeed()
        }
        if (entity != null) {
            // When start_tour_shown is set, the feed is marked pending and opened directly;
            // otherwise the router shows the landing screen with the deep link token.
            if (preferences.getBoolean("start_tour_shown", false)){
                preferences.putBoolean("feeds.inquiry.pending", true)
                showFeedView(entity)
            } else router.showFeedWithDeepLink(entity, deepLinkTokenInfo)

        } else {
            finishIfNoInquiry()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
