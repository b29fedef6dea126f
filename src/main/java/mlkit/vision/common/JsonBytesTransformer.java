/*
 * Shared stateless transformer whose apply only casts its argument to byte[]; any other type
 * throws ClassCastException.
 */
package mlkit.vision.common;

import app.transport.PayloadTransformer;

public final class JsonBytesTransformer implements PayloadTransformer {
	public static final JsonBytesTransformer INSTANCE = new JsonBytesTransformer();

	private JsonBytesTransformer() {
	}

	@Override
	public final Object apply(Object obj) {
		return (byte[]) obj;
	}
}
