/*
 * Adapts a DocumentFeed for the feed list, reading display text and logo from its
 * documentRequestInfo and deriving the issuer-notice states from its action. It also tracks the
 * acceptance of a document. canStartAccepting gates the flow, and startAccepting marks it in
 * progress. Then finishAccepting or onAcceptFailed ends it, records that acceptance was tried and
 * fires the save callback. The in-progress flag lives only in memory, while triedToAccept is
 * restored from and saved to the FeedDbo.
 */
package app.feed2

import android.net.Uri
import app.status.SessionManager
import com.galroro.sdk.docentity.DocumentType
import com.peldavo.app.data.db.dbo.FeedDbo
import com.peldavo.app.data.model.feed.DocumentAction
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.DocumentRequestInfo
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IDocumentFeed

class DocumentFeedEntity private constructor(
    val documentFeed: DocumentFeed,
    feedDbo: FeedDbo?
) : DirectionalFeedWrapper(documentFeed, feedDbo), IDocumentFeed {
    /**
     * Neither read in init nor written in saveTo, so each new instance starts with no acceptance
     * in progress.
     */
    @Transient
    private var accepting = false
    private var triedToAccept = false

    init {
        if (feedDbo != null) {
            triedToAccept = feedDbo.triedToAccept
        }
    }

    override val requestId: String?
        get() = documentFeed.requestId

    override val title: String?
        get() = documentRequestInfo?.label

    override val message: String?
        get() = documentRequestInfo?.message

    override val logoUri: Uri?
        get() = documentRequestInfo?.logoUrl?.let { Uri.parse(it) }

    fun setRequestId(requestId: String?) {
        documentFeed.requestId = requestId
    }

    fun setYourId(yourId: String?) {
        documentFeed.yourId = yourId
    }

    var documentRequestInfo: DocumentRequestInfo?
        get() = documentFeed.documentRequestInfo
        set(value) {
            documentFeed.documentRequestInfo = value
        }

    var documentType: DocumentType?
        get() = documentFeed.documentType
        set(value) {
            documentFeed.documentType = value
        }

    var documentCountry: String?
        get() = documentFeed.documentCountry
        set(value) {
            documentFeed.documentCountry = value
        }

    var documentUid: String?
        get() = documentFeed.documentUid
        set(value) {
            documentFeed.documentUid = value
        }

    var action: DocumentAction?
        get() = documentFeed.action
        set(value) {
            documentFeed.action = value
        }

    /**
     * An ISSUANCE feed can be accepted in any status; other actions only while the feed is ACTIVE.
     */
    override val isAcceptable: Boolean
        get() = action == DocumentAction.ISSUANCE || isActive

    override val isSelectable: Boolean
        get() = true

    override val isRegistration: Boolean
        get() = action == DocumentAction.ISSUANCE

    override val isPendingShare: Boolean
        get() = action == null

    /**
     * ISSUANCE makes isRegistration and isConfirm both true; a null action counts as
     * isPendingShare and none of the notice states.
     */
    override val isConfirm: Boolean
        get() = action == DocumentAction.ISSUANCE || action == DocumentAction.UPDATE || action == DocumentAction.RESUME

    override val isReject: Boolean
        get() = action == DocumentAction.REVOKE || action == DocumentAction.SUSPEND

    fun setSharedDatas(sharedDatas: List<String>?) {
        documentFeed.sharedDatas = sharedDatas
    }

    override fun updateFrom(feed: Feed) {
        super.updateFrom(feed)
        // The local name shadows the documentFeed property: reads come from the incoming feed,
        // while the setters below write into the wrapped one. A feed that is not a DocumentFeed
        // throws ClassCastException.
        val documentFeed = feed as DocumentFeed
        setYourId(documentFeed.yourId)
        setRequestId(documentFeed.requestId)
        documentRequestInfo = documentFeed.documentRequestInfo
        documentType = documentFeed.documentType
        documentCountry = documentFeed.documentCountry
        documentUid = documentFeed.documentUid
        setSharedDatas(documentFeed.sharedDatas)
        action = documentFeed.action
    }

    override fun saveTo(feedDbo: FeedDbo) {
        super.saveTo(feedDbo)
        feedDbo.triedToAccept = triedToAccept
    }

    /**
     * Ends the flow the same way finishAccepting does: the flag clears, triedToAccept is recorded
     * and a save fires.
     */
    fun onAcceptFailed(throwable: Throwable) = synchronized(this) {
        accepting = false
        triedToAccept = true
        invokeSaveCallback()
    }

    fun startAccepting() = synchronized(this) {
        accepting = true
    }

    fun finishAccepting() = synchronized(this) {
        accepting = false
        triedToAccept = true
        invokeSaveCallback()
    }

    fun canStartAccepting(): Boolean {
        val sessionManager = SessionManager.getInstance()

        // True only with an active session, PENDING status, an ISSUANCE action and no acceptance
        // marked in progress by startAccepting.
        return synchronized(this) {
            sessionManager.isSessionActive() && isPending && action == DocumentAction.ISSUANCE && !accepting
        }
    }

    companion object Entry {
        fun create(documentFeed: DocumentFeed, feedDbo: FeedDbo?): FeedEntity =
            DocumentFeedEntity(documentFeed, feedDbo)
    }
}
