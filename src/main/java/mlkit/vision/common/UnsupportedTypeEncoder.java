package mlkit.vision.common;

import com.google.firebase.encoders.EncodingException;

/**
 * Fallback encoder that always throws, naming the value's class.
 */
public final class UnsupportedTypeEncoder implements com.google.firebase.encoders.b_2 {
	public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

	private UnsupportedTypeEncoder() {
	}

	@Override
	public final void a(Object value, Object context) {
		// Reads a static field of the encoder builder; the value itself is unused.
		int builderField = com.google.android.gms.internal.mlkit_vision_common.b_2.e;
		// A null value fails here with NullPointerException instead.
		throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(value.getClass().getCanonicalName())));
	}
}
