/*
 * Runnable that carries the arguments for one EventLogger.logEvent call, so the call can be handed
 * to an executor and run later on whatever thread that executor uses.
 */
package mlkit.vision.common;

import com.google.android.gms.internal.mlkit_vision_common.zzfs;

public final class LogEventTask implements Runnable {
	public final EventLogger logger;
	public final LogRecord logRecord;
	public final zzfs eventType;
	public final String modelName;

	public LogEventTask(EventLogger logger, LogRecord logRecord, zzfs eventType, String modelName, byte[] unused) {
		this.logger = logger;
		this.logRecord = logRecord;
		this.eventType = eventType;
		this.modelName = modelName;
	}

	@Override
	public final void run() {
		logger.logEvent(logRecord, eventType, modelName);
	}
}
