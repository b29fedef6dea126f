/*
 * Mutable builder whose package-private fields LogEventData copies at build time. Setters return
 * this for chaining, and build may be called many times, each call yielding a new snapshot of the
 * current values.
 */
package mlkit.vision.common;

import com.google.android.gms.internal.mlkit_vision_common.zzfs;

public final class LogEventDataBuilder {
	ClientInfo clientInfo;
	zzfs eventType;
	ImageMetadata imageMetadata;

	public LogEventDataBuilder() {
	}

	public final LogEventData build() {
		return new LogEventData(this, null);
	}

	public final LogEventDataBuilder setEventType(zzfs eventType) {
		this.eventType = eventType;
		return this;
	}

	public final LogEventDataBuilder setImageMetadata(ImageMetadata imageMetadata) {
		this.imageMetadata = imageMetadata;
		return this;
	}

	public final LogEventDataBuilder setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
		return this;
	}
}
