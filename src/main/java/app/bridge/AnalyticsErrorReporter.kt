package app.bridge

import analytics.AnalyticsError
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.core.analytics.ErrorMessage

/**
 * AnalyticsError implementation that maps raw error type strings to the
 * [ErrorMessage] analytics enum and forwards them to the common [AnalyticsReporter]
 * interactor.
 */
class AnalyticsErrorReporter(
    // Common analytics interactor used to track error events
    private val analyticsCommonInteractor: AnalyticsReporter
) : AnalyticsError {

    override fun logError(errorType: String, message: String?) {
        // Error tracking
        analyticsCommonInteractor.trackError(findErrorMessage(errorType), message)
    }

    /**
     * Throws NoSuchElementException when no ErrorMessage has this errorName, so reportError fails
     * for unknown types instead of tracking them.
     */
    private fun findErrorMessage(errorName: String): ErrorMessage {
        return ErrorMessage.values().first { it.errorName == errorName }
    }
}
