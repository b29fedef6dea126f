/*
 * Marks a directional feed as an incoming, pending inquiry and sets its type from its runtime
 * class. It mutates and returns the same object that was passed in.
 */
package app.start

import com.peldavo.app.data.model.feed.ContactFeed
import com.peldavo.app.data.model.feed.DirectionalFeed
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.FeedDirection
import com.peldavo.app.data.model.feed.FeedStatus
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.app.data.model.feed.IdentityFeed

object IncomingFeedMapper {

    @JvmStatic
    fun applyIncomingDefaults(inquiry: DirectionalFeed): DirectionalFeed = inquiry.also {
        it.direction = FeedDirection.INCOMING
        it.status = FeedStatus.PENDING
        // An inquiry that is none of the three checked classes gets FeedType.UNKNOWN.
        it.type = when (inquiry) {
            is ContactFeed -> FeedType.CONTACT
            is IdentityFeed -> FeedType.IDENTITY
            is DocumentFeed -> FeedType.DOCUMENT
            else -> FeedType.UNKNOWN
        }
    }
}
