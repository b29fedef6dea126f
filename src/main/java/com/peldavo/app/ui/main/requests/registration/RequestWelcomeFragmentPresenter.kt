/*
 * Drives the screen shown after a request was shared or declined, picking the texts from the
 * shared flag and the avatar from the feed entity resolved once in init. onFirstViewAttach pushes
 * subtitle, heading and continue label, then shows either the requester's logo or initial (shared)
 * or the success state (declined). The message and the avatar read the entity and accept only
 * B2cFeed and DocumentFeedEntity; any other type throws RuntimeException.
 */
package com.peldavo.app.ui.main.requests.registration

import android.content.res.Resources
import com.calrilin.R
import com.peldavo.app.data.AuthManager
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.domain.interactors.FeedEntityHandler
import com.peldavo.app.ui.BaseAppRoutablePresenter
import app.feed2.B2cFeed
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import javax.inject.Inject
import moxy.InjectViewState
import app.alerts.view.PhotoEditView
import app.alerts.view.FeedView

@InjectViewState
class RequestWelcomeFragmentPresenter(
    feed: Feed,
    private val shared: Boolean
) : BaseAppRoutablePresenter<PhotoEditView, FeedView>() {
    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var feedEntityHandler: FeedEntityHandler

    @Inject
    lateinit var authManager: AuthManager

    private val feedEntity: FeedEntity

    init {
        // Without an active session and with a feed id, the entity comes from the handler, or is
        // built from the feed if the handler returns null; otherwise a registration entity is
        // built from the feed alone.
        feedEntity = if (!authManager.isSessionActive && feed.id != null) {
            feedEntityHandler.findEntityById(feed)
                ?: FeedEntity.RegistrationEntityFactory.create(feed, null)
        } else {
            FeedEntity.RegistrationEntityFactory.create(feed, null)
        }
    }

    override fun injectDependencies() {
        appComponent.injectRequestWelcomeFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showSubtitle(buildTitle())
        // buildMessage reads peerName even when shared is false, so an unsupported entity type
        // throws here on first attach.
        viewState.showHeading(buildMessage())
        viewState.showStep(R.string.button_continue)
        // Example: shared true shows the shared title and message with the peer name, then the
        // logo or initial; shared false shows the declined texts and calls showSuccess instead.
        if (shared) {
            showRequestInfo()
        } else {
            viewState.showSuccess()
        }
    }

    fun onContinueClicked() {
        // With an active session the router only hides its progress; without one it shows the
        // empty screen. Both calls are skipped when router is null.
        if (authManager.isSessionActive) {
            navigateBack()
        } else {
            router?.showEmpty()
        }
    }

    private fun buildTitle(): String {
        return if (shared) {
            resources.getString(R.string.request_welcome_request_shared_title)
        } else {
            resources.getString(R.string.request_you_declined)
        }
    }

    private fun buildMessage(): String {
        return if (shared) {
            resources.getString(R.string.request_welcome_request_shared_message, peerName)
        } else {
            resources.getString(R.string.request_welcome_request_declined_message, peerName)
        }
    }

    private fun showRequestInfo() {
        val logoUrl: String?
        val label: Char?
        when (feedEntity) {
            is B2cFeed -> {
                logoUrl = feedEntity.requestInfo?.logoUrl
                // The initial is the first character of the request label, or a space when
                // requestInfo is null or the label is empty. Example: label "Tax office" gives
                // 'T'; no requestInfo gives logoUrl null and label ' '.
                label = feedEntity.requestInfo?.label?.firstOrNull() ?: ' '
            }
            is DocumentFeedEntity -> {
                logoUrl = feedEntity.documentRequestInfo?.logoUrl
                label = feedEntity.documentRequestInfo?.label?.firstOrNull() ?: ' '
            }
            else -> throw RuntimeException("Unsupported feed entity type")
        }
        if (logoUrl == null && label == null) {
            viewState.showAvatarPlaceholder()
        } else {
            viewState.loadPhoto(
                photoUrl = logoUrl,
                initial = label,
                placeholder = 2131230834
            )
        }
    }

    /**
     * The B2cFeed name or the document request label, falling back to an empty string when null,
     * so the message is then formatted with an empty name.
     */
    private val peerName: String
        private get() = when (feedEntity) {
            is B2cFeed -> {
                feedEntity.name ?: ""
            }
            is DocumentFeedEntity -> {
                feedEntity.documentRequestInfo?.label ?: ""
            }
            else -> throw RuntimeException("Unsupported feed entity type")
        }

    private fun navigateBack() {
        router?.hideProgress()
    }

    override fun getRouterClass(): Class<FeedView> = FeedView::class.java
}
