/*
 * Logging contract with one tagged method for each of the five severities, a hook for non-fatal
 * exceptions, and three logMessage overloads that add an optional level and tag.
 */
package com.galroro.sdk.entity.logger;

public interface Logger {
    void d(String someTag, String message);

    void e(String someTag, String message);

    void w(String someTag, String message);

    void v(String someTag, String message);

    void i(String someTag, String message);

    void logNonFatalException(Throwable ex);

    void logMessage(String message);

    void logMessage(LogLevel level, String message);

    void logMessage(LogLevel level, String tag, String message);
}
