/*
 * Listener for feed additions and removals, each receiving the affected feed.
 */
package feed

import com.peldavo.app.data.model.feed.Feed

interface FeedListener {

    fun onFeedRemoved(feed: Feed)

    fun onFeedAdded(feed: Feed)
}
