package com.galroro.entity.logger

/**
 * The capture screens' and document processing's logger. An implementation gives the leveled,
 * tagged line and the exception; the rest are shorthands for those two.
 */
interface Logger2 {
    fun log(level: LogLevel, tag: String, message: String)

    fun logException(throwable: Throwable)

    /** Without a tag the line goes under "Folio". */
    fun log(level: LogLevel, message: String) = log(level, "Folio", message)

    /** Without a level the line is logged at DEBUG. */
    fun log(message: String) = log(LogLevel.DEBUG, message)

    fun logWithTag(tag: String, message: String) = log(LogLevel.DEBUG, tag, message)

    /** A non-fatal error worth reporting; it is logged with its stack trace. */
    fun report(throwable: Throwable) = logException(throwable)

    fun error(throwable: Throwable) = logException(throwable)

    fun verbose(tag: String, message: String) = log(LogLevel.VERBOSE, tag, message)

    fun debug(tag: String, message: String) = log(LogLevel.DEBUG, tag, message)

    fun info(tag: String, message: String) = log(LogLevel.INFO, tag, message)

    fun info(message: String) = log(LogLevel.INFO, message)

    fun warn(tag: String, message: String) = log(LogLevel.WARN, tag, message)

    fun error(tag: String, message: String) = log(LogLevel.ERROR, tag, message)

    fun d(tag: String, message: String) = debug(tag, message)

    fun w(tag: String, message: String) = warn(tag, message)

    fun e(tag: String, message: String) = error(tag, message)
}
