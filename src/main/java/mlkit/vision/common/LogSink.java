/*
 * Receives finished log records; implementations decide where each one goes.
 */
package mlkit.vision.common;

public interface LogSink {
	void log(LogRecord logRecord);
}
