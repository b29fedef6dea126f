/*
 * Each get call asks the factory for a transport named FIREBASE_ML_SDK that carries byte[]
 * payloads with proto encoding, passed through ProtoBytesTransformer unchanged.
 */
package mlkit.vision.common;

import javax.inject.Provider;
import app.transport.PayloadEncoding;
import app.transport.TransportFactory;

public final class ProtoTransportProvider implements Provider {
	public final TransportFactory transportFactory;

	public ProtoTransportProvider(TransportFactory transportFactory) {
		this.transportFactory = transportFactory;
	}

	@Override
	public final Object get() {
		return this.transportFactory.getTransport(
				"FIREBASE_ML_SDK",
				byte[].class,
				PayloadEncoding.of("proto"),
				ProtoBytesTransformer.INSTANCE
		);
	}
}
