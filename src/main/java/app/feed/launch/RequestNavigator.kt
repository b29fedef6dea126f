/*
 * Starts the request screen for either an identity feed or a document feed. Both public entry
 * points pass their arguments to startRequest, which builds the intent through
 * RequestActivity.createIntent and launches it from the given activity. Each entry point fixes the
 * flag that does not apply to its feed type. Identity requests always pass false for the document
 * override, and document requests always pass false for the KYC override.
 */
package app.feed.launch

import android.app.Activity
import android.view.View
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.ui.main.requests.RequestActivity

object RequestNavigator {

    fun openIdentity(
        activity: Activity,
        feed: IdentityFeed,
        anchor: View?,
        showKyc: Boolean = false
    ) {
        startRequest(activity, feed, anchor, showKycOverride = showKyc, isDocumentOverride = false)
    }

    fun openDocument(
        activity: Activity,
        feed: DocumentFeed,
        anchor: View?,
        isFramedDocument: Boolean = false
    ) {
        startRequest(
            activity = activity,
            feed = feed,
            anchor = anchor,
            showKycOverride = false,
            isDocumentOverride = isFramedDocument
        )
    }

    private fun <T : Feed> startRequest(
        activity: Activity,
        feed: T,
        anchor: View?,
        showKycOverride: Boolean,
        isDocumentOverride: Boolean
    ) {
        // The flags go to createIntent by position in this order: KYC override, then document
        // override.
        val intent = RequestActivity.createIntent(
            activity,
            feed,
            showKycOverride,
            isDocumentOverride
        )

        // The anchor view does not change how the request screen is started.
        if (anchor != null) {
            activity.startActivity(intent)
        } else {
            activity.startActivity(intent)
        }
    }
}
