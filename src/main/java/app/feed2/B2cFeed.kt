/*
 * Adapts an IdentityFeed for the feed list: title, label, message, name and logo are all read live
 * from the wrapped feed's requestInfo, so each is null while requestInfo is null. Instances are
 * built only through Entry.create, which FeedEntity's factory calls. updateFrom copies the
 * directional fields first, then the identity fields.
 */
package app.feed2

import android.net.Uri
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IIdentityFeed
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.data.model.feed.RequestInfo

class B2cFeed private constructor(
    val identityFeed: IdentityFeed,
    feedDbo: FeedDbo?
) : DirectionalFeedWrapper(identityFeed, feedDbo), IIdentityFeed {
    override val requestId: String?
        get() = identityFeed.requestId

    override val title: String?
        get() = requestInfo?.label

    override val message: String?
        get() = requestInfo?.message

    override val name: String?
        get() = requestInfo?.senderName

    override val label: String?
        get() = requestInfo?.label

    /**
     * Parsed anew on each read; no Uri is kept.
     */
    override val logoUri: Uri?
        get() = requestInfo?.logoUrl?.let { Uri.parse(it) }

    var requestInfo: RequestInfo?
        get() = identityFeed.requestInfo
        set(value) {
            identityFeed.requestInfo = value
        }


    fun setRequestId(requestId: String?) {
        identityFeed.requestId = requestId
    }

    fun setYourId(yourId: String?) {
        identityFeed.yourId = yourId
    }

    fun hasModalRequest(): Boolean {
        // Compared to true so that a null requestInfo yields false.
        return requestInfo?.isModal == true
    }

    override fun updateFrom(feed: Feed) {
        super.updateFrom(feed)
        // Throws ClassCastException for any Feed that is not an IdentityFeed.
        val identityFeed = feed as IdentityFeed
        setYourId(identityFeed.yourId)
        setRequestId(identityFeed.requestId)
        requestInfo = identityFeed.requestInfo
    }

    companion object Entry {
        fun create(identityFeed: IdentityFeed, feedDbo: FeedDbo?): FeedEntity =
            B2cFeed(identityFeed, feedDbo)
    }
}
