/*
 * Snapshot of a LogEventDataBuilder's event type, client info and image metadata, taken in the
 * constructor. The fields are final, so setter calls made on the builder afterwards do not change
 * an instance already built; any field left unset stays null.
 */
package mlkit.vision.common;

import com.google.android.gms.internal.mlkit_vision_common.zzfs;

public final class LogEventData {
	private final zzfs eventType;
	private final ClientInfo clientInfo;
	private final ImageMetadata imageMetadata;

	LogEventData(LogEventDataBuilder builder, BuildMarker marker) {
		this.clientInfo = builder.clientInfo;
		this.eventType = builder.eventType;
		this.imageMetadata = builder.imageMetadata;
	}

	@com.google.android.gms.internal.mlkit_vision_common.f3_2(zza = 50)
	public final ImageMetadata getImageMetadata() {
		return this.imageMetadata;
	}

	@com.google.android.gms.internal.mlkit_vision_common.f3_2(zza = 2)
	public final zzfs getEventType() {
		return this.eventType;
	}

	@com.google.android.gms.internal.mlkit_vision_common.f3_2(zza = 1)
	public final ClientInfo getClientInfo() {
		return this.clientInfo;
	}
}
