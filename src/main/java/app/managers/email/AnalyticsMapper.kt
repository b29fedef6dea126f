/*
 * Converts documents, feed directions, feed statuses and feed kinds into the values and short
 * strings sent to analytics, and checks a document's issuer-id claim against two fixed issuer
 * names. The direction and status mappings are exhaustive `when` expressions, so a new enum
 * constant fails compilation until it is mapped here.
 */
package app.managers.email

import app.analytics2.DocumentAnalyticsMapper
import app.document2.Document
import app.feed2.B2cFeed
import app.feed2.DocumentFeedEntity
import app.feed2.FeedEntity
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.data.model.feed.FeedDirection
import com.peldavo.app.data.model.feed.FeedStatus
import com.peldavo.core.analytics.AppAnalyticsState
import storage.DocumentFieldClaims

/**
 * Maps internal domain types to analytics-friendly [AppAnalyticsState] values.
 */
object AnalyticsMapper {

    @JvmStatic
    fun toAnalyticsState(document: Document): AnalyticsState {
        // Only the document's type decides the state.
        return DocumentAnalyticsMapper.stateFor(document.documentType)
    }

    @JvmStatic
    fun toAnalyticsDirection(direction: FeedDirection): AppAnalyticsState {
        return when (direction) {
            FeedDirection.INCOMING -> AppAnalyticsState.Incoming
            FeedDirection.OUTGOING -> AppAnalyticsState.Outgoing
            FeedDirection.NONE -> AppAnalyticsState.UnknownDirection
        }
    }

    @JvmStatic
    fun toAnalyticsStatus(status: FeedStatus): AppAnalyticsState {
        return when (status) {
            FeedStatus.PENDING -> AppAnalyticsState.Pending
            FeedStatus.ACTIVE -> AppAnalyticsState.Accepted
            FeedStatus.DECLINED -> AppAnalyticsState.Declined
            // DELETED and DELETED_AFTER_DECLINE both report Deleted, so analytics cannot tell them
            // apart.
            FeedStatus.DELETED -> AppAnalyticsState.Deleted
            FeedStatus.DELETED_AFTER_DECLINE -> AppAnalyticsState.Deleted
            FeedStatus.REJECTED -> AppAnalyticsState.Rejected
        }
    }

    fun feedTag(feed: FeedEntity): String {
        // B2cFeed is tested before DocumentFeedEntity, so a feed that is both gets "B2C". Any
        // other feed gets "unknown".
        return if (feed is B2cFeed) "B2C"
        else if (feed is DocumentFeedEntity) "DI"
        else "unknown"
    }

    fun feedLabel(feed: FeedEntity): String {
        // This differs from feedTag only for a B2cFeed, which gets "demo (B2C)" from
        // demoFeedLabel.
        return if (feed is B2cFeed) demoFeedLabel()
        else if (feed is DocumentFeedEntity) "DI"
        else "unknown"
    }

    fun feedTagCode(feed: FeedEntity): String {
        return if (feed is B2cFeed) "B2C"
        else if (feed is DocumentFeedEntity) "DI"
        else "unknown"
    }

    fun hasCureMdIssuer(claims: List<DocumentField>): Boolean {
        val issuerIdField: DocumentField? =
            DocumentFieldClaims.findClaimField(claims, Claim.ANALYTICS_ISSUER_ID)
        // The match is exact and case-sensitive. The result is false when the issuer-id claim is
        // absent or its value is null.
        return "CureMD" == issuerIdField?.value
    }

    fun hasDivocIssuer(claims: List<DocumentField>): Boolean {
        val issuerIdField: DocumentField? =
            DocumentFieldClaims.findClaimField(claims, Claim.ANALYTICS_ISSUER_ID)
        return "DIVOC" == issuerIdField?.value
    }

    @JvmStatic
    fun demoFeedLabel(): String = "demo (B2C)"

}
