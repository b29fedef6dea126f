package app.bridge

import app.core.support.AppLogger
import com.galroro.sdk.entity.logger.HttpCallsLogger

/**
 * HTTP logger implementation that writes network-call log messages to [AppLogger] with
 * the "HTTP" tag.
 */
class TaggedHttpLogger : HttpCallsLogger {

    override fun logMessage(message: String) {
        // Logged at debug priority under the fixed "HTTP" tag, unlike DefaultHttpLogger, which
        // uses sendDebugToServer.
        AppLogger.logDebugWithPriority(tag = "HTTP", message)
    }
}
