/*
 * Logger implementation that writes to Android's Log. The overloads without a level or tag fill in
 * DEBUG and the tag "Folio", so each logMessage call ends in the three-argument version. The
 * single-letter methods call the matching Log level directly.
 */
package com.galroro.sdk.entity.logger

import android.util.Log

class FolioDefaultLogger : Logger {

    override fun logMessage(message: String) {
        // A message with no level is logged at DEBUG.
        logMessage(LogLevel.DEBUG, message)
    }

    override fun logMessage(logLevel: LogLevel, message: String) {
        // The qualified this selects this class's three-argument overload, which adds the fixed
        // "Folio" tag.
        this@FolioDefaultLogger.logMessage(logLevel, "Folio", message)
    }

    override fun logMessage(
        logLevel: LogLevel,
        tag: String,
        message: String,
    ) {
        // The when covers each LogLevel value handled here, one for each Log priority.
        when (logLevel) {
            LogLevel.VERBOSE -> Log.v(tag, message)
            LogLevel.DEBUG -> Log.d(tag, message)
            LogLevel.INFO -> Log.i(tag, message)
            LogLevel.WARN -> Log.w(tag, message)
            LogLevel.ERROR -> Log.e(tag, message)
        }
    }

    override fun logNonFatalException(throwable: Throwable) {
        // Non-fatal exceptions are logged at error level, with the stack trace attached.
        Log.e("Folio", "Folio Exception!", throwable)
    }

    override fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    override fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    override fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    override fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

}
