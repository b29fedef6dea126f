/*
 * Each get call asks the factory for a transport named FIREBASE_ML_SDK that carries byte[]
 * payloads with json encoding, passed through JsonBytesTransformer unchanged.
 */
package mlkit.vision.common;

import javax.inject.Provider;
import app.transport.PayloadEncoding;
import app.transport.TransportFactory;

public final class JsonTransportProvider implements Provider {
	public final TransportFactory transportFactory;

	public JsonTransportProvider(TransportFactory transportFactory) {
		this.transportFactory = transportFactory;
	}

	@Override
	public final Object get() {
		return this.transportFactory.getTransport(
				"FIREBASE_ML_SDK",
				byte[].class,
				PayloadEncoding.of("json"),
				JsonBytesTransformer.INSTANCE
		);
	}
}
