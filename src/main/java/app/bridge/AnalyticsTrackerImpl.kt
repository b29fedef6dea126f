package app.bridge

import app.analytics.AppAnalytics
import analytics.events.EventLogger
import javax.inject.Provider

/**
 * Tracks sessions analytics
 * Although it looks like a proxy, it is not because it hides implementation behind the [EventLogger] interface.
 */
class AnalyticsTrackerImpl(
    private val analytics: Provider<AppAnalytics>
) : EventLogger {

    override fun logEvent(
        template_uri: String,
        uri: String,
        method: String,
        statusCode: Int,
        latency: Long,
        smallResponse: String?,
        errorCount: Int?,
        errorId: String?,
        convertedErrorMessage: String?
    ) {
        // The provider is resolved on each call, not at construction. Every argument, nullable
        // ones included, is passed through unchanged.
        analytics.get().trackSession(template_uri, uri, method, statusCode, latency, smallResponse, errorCount, errorId, convertedErrorMessage)
    }
}
