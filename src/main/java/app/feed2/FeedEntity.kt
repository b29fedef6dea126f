/*
 * Forms the base of the feed-list entities: it wraps a Feed, forwards the common fields to it, and
 * passes changes that subclasses report through invokeSaveCallback to a single save callback. The
 * companion factory picks the subclass from the feed's runtime type and passes an optional FeedDbo
 * to restore local state. updateFrom and saveTo are the hooks subclasses extend to refresh from a
 * newer feed and to persist into a dbo.
 */
package app.feed2

import android.net.Uri
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.FeedType
import com.peldavo.app.data.model.feed.IFeed
import com.peldavo.app.data.model.feed.IdentityFeed
import java.util.Date

abstract class FeedEntity(
    open val feed: Feed
) : IFeed {
    private var saveCallback: ((FeedEntity) -> Unit)? = null

    @Transient
    private var cachedLabel: String? = null

    /**
     * A non-null cachedLabel takes precedence; otherwise the wrapped feed's label is used.
     */
    override val label: String?
        get() = cachedLabel ?: feed.label

    override val companyId: String? get() = feed.companyId

    override var created: Date?
        get() = feed.created
        set(value) {
            feed.created = value
        }

    @Transient
    override val navigationHint: Feed.NavigationHint = Feed.NavigationHint.FEED

    override var subject: String?
        get() = feed.subject
        set(value) {
            feed.subject = value
        }

    override val id: String? get() = feed.id

    val token: String? get() = feed.token

    override var type: FeedType?
        get() = feed.type
        set(value) {
            feed.type = value
        }

    override var wasRead: Boolean
        get() = feed.wasRead
        set(value) {
            feed.wasRead = value
        }

    val isRead: Boolean get() = wasRead

    val date: Date? get() = created

    val imageUri: Uri? get() = logoUri

    /** Whether the feed list shows the entity. */
    open val isVisible: Boolean get() = true

    open val isAcceptable: Boolean get() = true

    open val isSelectable: Boolean get() = true


    /**
     * Equal only when both are of the same concrete class and wrap equal feeds; hashCode uses the
     * same feed, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        other != null && other::class.java == this::class.java -> {
            other as FeedEntity
            other.feed == feed
        }

        else -> false
    }

    override fun hashCode(): Int = feed.hashCode()

    /**
     * Copies only type, created, subject and wasRead; id, token and companyId are left as they
     * are, and no save is triggered.
     */
    open fun updateFrom(feed: Feed) {
        this.feed.type = feed.type
        this.feed.created = feed.created
        this.feed.subject = feed.subject
        this.feed.wasRead = feed.wasRead
    }

    open fun saveTo(feedDbo: FeedDbo) {}

    protected fun invokeSaveCallback() {
        saveCallback?.invoke(this)
    }

    /**
     * Replaces any earlier callback; until one is set, invokeSaveCallback does nothing.
     */
    fun setSaveCallback(saveCallback: (feedEntity: FeedEntity) -> Unit) {
        this.saveCallback = saveCallback
    }

    abstract val logoUri: Uri?

    companion object RegistrationEntityFactory {
        // An IdentityFeed yields a B2cFeed and a DocumentFeed yields a DocumentFeedEntity; any
        // other feed throws RuntimeException.
        fun create(feed: Feed, dbo: FeedDbo? = null) = when (feed) {
            is IdentityFeed -> B2cFeed.create(feed, dbo)
            is DocumentFeed -> DocumentFeedEntity.create(feed, dbo)
            else -> throw RuntimeException("$feed is not implemented")
        }
    }
}
