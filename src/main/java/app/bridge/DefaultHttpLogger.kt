package app.bridge

import app.core.support.AppLogger
import com.galroro.sdk.entity.logger.HttpCallsLogger

/**
 * HTTP logger implementation that forwards network-call log messages to [AppLogger].
 */
class DefaultHttpLogger : HttpCallsLogger {

    override fun logMessage(message: String) {
        // The message goes through sendDebugToServer with no tag, not through tagged debug
        // logging.
        AppLogger.sendDebugToServer(message)
    }
}
