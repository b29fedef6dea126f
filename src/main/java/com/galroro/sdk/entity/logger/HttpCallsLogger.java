/*
 * Takes one finished log message per call; the interceptor's LoggerSink forwards each log text
 * here.
 */
package com.galroro.sdk.entity.logger;

public interface HttpCallsLogger {

    void logMessage(String message);
}
