/*
 * Adapts the SDK Logger interface to AppLogger: level-based calls turn a LogLevel into an
 * android.util.Log priority through toPriority, calls without a tag use the fixed tag "Tessera",
 * and the one-letter methods pass straight to the matching AppLogger call.
 */
package app.bridge

import android.util.Log
import app.core.support.AppLogger
import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger

/**
 * Logger implementation that maps SDK [LogLevel] values to Android [Log] priorities
 * and forwards all messages to [AppLogger] at the corresponding priority and tag level.
 */
class LoggerImpl : Logger {

    override fun logMessage(message: String) {
        // With neither level nor tag, the message goes out at debug priority under the default
        // tag.
        AppLogger.logDebugWithPriority(tag = "Tessera", message)
    }

    override fun logMessage(logLevel: LogLevel, message: String) {
        AppLogger.logWithPriority(priority = logLevel.toPriority(), tag = "Tessera", message)
    }

    override fun logMessage(logLevel: LogLevel, tag: String, message: String) {
        // The caller's tag replaces the default tag here.
        AppLogger.logWithPriority(priority = logLevel.toPriority(), tag, message)
    }

    override fun logNonFatalException(throwable: Throwable) {
        AppLogger.logException(throwable)
    }

    override fun i(tag: String, message: String) {
        AppLogger.info(tag, message)
    }

    override fun d(tag: String, message: String) {
        AppLogger.debug(tag, message)
    }

    override fun v(tag: String, message: String) {
        AppLogger.verbose(tag, message)
    }

    override fun w(tag: String, message: String) {
        AppLogger.warning(tag, message)
    }

    override fun e(tag: String, message: String) {
        AppLogger.error(tag, message)
    }

    /**
     * Map [LogLevel] to [Log] priority.
     */
    private fun LogLevel.toPriority(): Int = when (this) {
        // The when has no else branch, so a new LogLevel constant needs a mapping here before the
        // code compiles; WARN, for example, reaches logWithPriority as Log.WARN.
        LogLevel.VERBOSE -> Log.VERBOSE
        LogLevel.DEBUG -> Log.DEBUG
        LogLevel.INFO -> Log.INFO
        LogLevel.WARN -> Log.WARN
        LogLevel.ERROR -> Log.ERROR
    }
}
