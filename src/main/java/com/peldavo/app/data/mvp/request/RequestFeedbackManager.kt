/*
 * Relays request share and decline outcomes, each carrying the affected Feed, to
 * RequestFeedbackView listeners through postAction.
 */
package com.peldavo.app.data.mvp.request

import com.peldavo.app.data.model.feed.Feed
import com.peldavo.core.mvp.managers.MvpManager

class RequestFeedbackManager : MvpManager<RequestFeedbackView>(), RequestFeedbackView {
    override fun onRequestShared(feed: Feed) = postAction { it.onRequestShared(feed) }
    override fun onRequestDeclined(feed: Feed) = postAction { it.onRequestDeclined(feed) }
}
