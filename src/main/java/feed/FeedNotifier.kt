/*
 * Relays each feed event as an action on a FeedListener, passed to PresenterBase.postAction.
 */
package feed

import app.requirements.presenter.PresenterBase
import com.peldavo.app.data.model.feed.Feed

class FeedNotifier: PresenterBase<FeedListener>(), FeedListener {

    override fun onFeedRemoved(feed: Feed) {
        postAction { it.onFeedRemoved(feed) }
    }

    override fun onFeedAdded(feed: Feed) {
        postAction { it.onFeedAdded(feed) }
    }
}
