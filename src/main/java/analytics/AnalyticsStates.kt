package analytics

import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.sdk.mirelia.analytics.DocumentAnalyticsState

/**
 * Analytics states of a screen built from the document it shows.
 */
object AnalyticsStates {

    /** The states of a screen showing a document of the given analytics type: that type alone. */
    @JvmStatic
    fun fromDocumentState(documentState: DocumentAnalyticsState): Set<AnalyticsState> = setOf(documentState)
}
