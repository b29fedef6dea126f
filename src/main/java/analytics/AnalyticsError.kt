package analytics

/**
 * Reports an error by its analytics name, with an optional detail message.
 */
interface AnalyticsError {
    fun logError(errorType: String, message: String? = null)
}
