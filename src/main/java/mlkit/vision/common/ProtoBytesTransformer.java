/*
 * Shared stateless transformer whose apply only casts its argument to byte[]; any other type
 * throws ClassCastException.
 */
package mlkit.vision.common;

import app.transport.PayloadTransformer;

public final class ProtoBytesTransformer implements PayloadTransformer {
	public static final ProtoBytesTransformer INSTANCE = new ProtoBytesTransformer();

	private ProtoBytesTransformer() {
	}

	@Override
	public final Object apply(Object obj) {
		return (byte[]) obj;
	}
}
