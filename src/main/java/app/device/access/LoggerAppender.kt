/*
 * Bridges Logback to the SDK Logger. For each event, its formatted message and then its throwable
 * text are sent as separate logMessage calls at a mapped level under one tag.
 * UnsynchronizedAppenderBase adds no locking around append, so the Logger is called from whichever
 * threads log.
 */
package app.device.access

import ch.qos.logback.classic.Level.ALL_INT
import ch.qos.logback.classic.Level.DEBUG_INT
import ch.qos.logback.classic.Level.ERROR_INT
import ch.qos.logback.classic.Level.INFO_INT
import ch.qos.logback.classic.Level.OFF_INT
import ch.qos.logback.classic.Level.TRACE_INT
import ch.qos.logback.classic.Level.WARN_INT
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.UnsynchronizedAppenderBase
import com.galroro.sdk.entity.logger.LogLevel
import com.galroro.sdk.entity.logger.Logger

/**
 * Logback appender that forwards log events and their stack traces to the [Logger].
 */
internal class LoggerAppender(
    private val logger: Logger
) : UnsynchronizedAppenderBase<ILoggingEvent>() {

    /**
     * Produces the throwable message, a newline, then one stack frame per line. It returns null
     * when the event has no throwable. A null message or frame array appears as the text null.
     */
    private fun formatThrowable(event: ILoggingEvent?): String? {
        return event?.throwableProxy?.let { throwable ->
            val message = throwable.message
            val stackTrace = throwable.stackTraceElementProxyArray
                ?.joinToString(separator = "\n") { it.toString() }
            "$message\n$stackTrace"
        }
    }

    override fun append(event: ILoggingEvent?) {
        // A null event is dropped without logging anything.
        if (event == null) return

        val message = event.formattedMessage
        val throwableMessage = formatThrowable(event)
        // Levels are matched by their integer value, and TRACE becomes VERBOSE. ERROR, WARN, INFO
        // and DEBUG map to the same-named levels.
        val level = when (event.level.levelInt) {
            ERROR_INT -> LogLevel.ERROR
            WARN_INT -> LogLevel.WARN
            INFO_INT -> LogLevel.INFO
            DEBUG_INT -> LogLevel.DEBUG
            TRACE_INT -> LogLevel.VERBOSE
            // ALL, OFF and any unrecognised level fall back to DEBUG.
            ALL_INT,
            OFF_INT -> LogLevel.DEBUG
            else -> LogLevel.DEBUG
        }

        // A null formatted message is skipped, but any throwable text is still sent below.
        message?.let {
            logger.logMessage(
                level,
                ACCESS_LOG_ID,
                it
            )
        }

        // Sent as a second entry at the same level, after the message.
        throwableMessage?.let {
            logger.logMessage(
                level,
                ACCESS_LOG_ID,
                it
            )
        }
    }

    companion object {
        private const val ACCESS_LOG_ID = "HidLogsRouter"
    }
}
