/*
 * Declares one method that takes an event's name, type, status, error and HTTP codes, millisecond
 * duration, session and request ids, and error message.
 */
package analytics.events;

public interface EventLogger {

    void logEvent(String eventName,
                  String eventType,
                  String status,
                  int errorCode,
                  long durationMs,
                  String sessionId,
                  Integer httpCode,
                  String requestId,
                  String errorMessage);
}
