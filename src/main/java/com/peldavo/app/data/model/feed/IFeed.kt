package com.peldavo.app.data.model.feed

import java.util.Date

/**
 * Base interface for all types fo feed
 *
 */
interface IFeed {
    val id: String?
    var type: FeedType?
    val companyId: String?
    var subject: String?
    var created: Date?
    var wasRead: Boolean

    /** The text shown for the feed; a plain feed has none. */
    val label: String? get() = null

    /** Where opening the feed leads. */
    val navigationHint: Feed.NavigationHint get() = Feed.NavigationHint.FEED
}
