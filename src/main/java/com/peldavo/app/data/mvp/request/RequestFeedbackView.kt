package com.peldavo.app.data.mvp.request

import com.peldavo.app.data.model.feed.Feed

/**
 * Listener of RequestFeedbackManager: told when a request's feed was shared or declined.
 */
interface RequestFeedbackView {
    fun onRequestShared(feed: Feed)

    fun onRequestDeclined(feed: Feed)
}
