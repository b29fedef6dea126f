/*
 * Fans each log record out to every sink in its list, in insertion order. The constructor adds an
 * MlKitLogSink only when logging is enabled; otherwise the list starts empty and log has nothing
 * to call.
 */
package mlkit.vision.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CompositeLogSink implements LogSink {
	final List<LogSink> logSinks = new ArrayList<>();

	public CompositeLogSink(Context context, LoggingOptions loggingOptions) {
		if (loggingOptions.isEnabled()) {
			logSinks.add(new MlKitLogSink(context, loggingOptions));
		}
	}

	@Override
	public final void log(LogRecord logRecord) {
		for (LogSink logSink : logSinks) {
			logSink.log(logRecord);
		}
	}
}
