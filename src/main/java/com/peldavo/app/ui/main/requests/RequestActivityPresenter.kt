/*
 * Chooses what the first attached view shows based on the feed's runtime type. IdentityFeed is
 * shown with openAsModal and DocumentFeed with navigateFromFeed, while any other Feed type shows
 * nothing. Moxy calls onFirstViewAttach once per presenter, so a recreated view does not repeat
 * this.
 */
package com.peldavo.app.ui.main.requests

import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IdentityFeed
import moxy.InjectViewState
import app.capture.ui2.CompositeInquiryView

@InjectViewState
class RequestActivityPresenter(
    private val feed: Feed,
    private val openAsModal: Boolean,
    private val navigateFromFeed: Boolean
) : BaseRequestActivityPresenter<CompositeInquiryView, CompositeInquiryView>() {

    override fun inject() {
        appComponent.injectRequestActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        when (feed) {
            is IdentityFeed -> {
                viewState.showIdentityFeed(feed, deepLinkTokenInfo = null, dropPendingDocuments = false, finishOnSuccess = openAsModal)
            }

            is DocumentFeed -> {
                viewState.showDocumentFeed(documentFeedEntity = feed, dropPendingDocuments = false, finishOnSuccess = navigateFromFeed, deepLinkTokenInfo = null)
            }
        }
    }
}
