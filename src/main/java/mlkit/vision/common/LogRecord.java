/*
 * Pairs an event data builder with a ClientInfoBuilder. Callers set the event type and the client
 * info builder, and encode2 then folds the built client info into the event data and serializes
 * it, as UTF-8 JSON for encoding 0 or through the b_2 encoder for any other value.
 */
package mlkit.vision.common;

import app.encoding.JsonEncoder;
import app.encoding.JsonEncoderBuilder;

import com.google.android.gms.internal.mlkit_vision_common.zzfs;

import java.io.UnsupportedEncodingException;

public final class LogRecord {
	private final LogEventDataBuilder builder;
	private ClientInfoBuilder clientInfoBuilder = new ClientInfoBuilder();

	private LogRecord(LogEventDataBuilder builder, int unused) {
		this.builder = builder;
		// LoggingInitializer.initialize runs here at creation and again in each encode2 call.
		LoggingInitializer.initialize();
	}

	public static LogRecord create(LogEventDataBuilder builder) {
		return new LogRecord(builder, 0);
	}

	public final String getClientName() {
		// Builds a fresh LogEventData on each call just to read the client info; a missing
		// ClientInfo, or a name that u2_2.b accepts, gives NA.
		ClientInfo clientInfo = this.builder.build().getClientInfo();
		return ((clientInfo == null || com.google.android.gms.internal.mlkit_vision_common.u2_2.b(clientInfo.getClientName())) ? "NA" : com.google.android.gms.common.internal.j_2.k(clientInfo.getClientName()));
	}

	public final byte[] encode2(int encoding, boolean debug) {
		byte[] bytes;
		clientInfoBuilder.setJsonEncoding(encoding == 0);
		// isDebug is always set false, whatever the debug argument says.
		clientInfoBuilder.setIsDebug(false);
		// Overwrites any client info already on the data builder, so the latest client info
		// builder is what gets encoded.
		builder.setClientInfo(clientInfoBuilder.build());
		try {
			LoggingInitializer.initialize();
			if (encoding == 0) {
				LogEventData logEventData = builder.build();
				JsonEncoderBuilder encoderBuilder = new JsonEncoderBuilder();
				JsonEncoder objectEncoderContext = encoderBuilder.configureWith(

						com.google.android.gms.internal.mlkit_vision_common.t2_2.a
				)
								.ignoreNullValues(true)
								.build();

								bytes = objectEncoderContext.encode(logEventData).getBytes("utf-8");
			} else {
				LogEventData logEventData2 = builder.build();
				com.google.android.gms.internal.mlkit_vision_common.b_2 builder2 = new com.google.android.gms.internal.mlkit_vision_common.b_2();

				com.google.android.gms.internal.mlkit_vision_common.t2_2.a.a(builder2);
				bytes = builder2.b().a(logEventData2);
			}
			return bytes;
		} catch (UnsupportedEncodingException e) {
			// The checked encoding exception is rethrown unchecked, so callers of encode2 need no
			// catch for it.
			throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
		}
	}

	public final LogRecord setEventType(zzfs eventType) {
		this.builder.setEventType(eventType);
		return this;
	}

	public final LogRecord setClientInfoBuilder(ClientInfoBuilder clientInfoBuilder) {
		this.clientInfoBuilder = clientInfoBuilder;
		return this;
	}
}
