package mlkit.vision.common;

/**
 * Instances can't be compared or stored in hash-based collections.
 */
public final class EqualityStubD {
	// Always throws a NullPointerException.
	@Override
	public final boolean equals(Object other) {
		throw null;
	}

	// Always throws a NullPointerException.
	@Override
	public final int hashCode() {
		throw null;
	}
}
