/*
 * Wraps a non-null compression algorithm name as a serializable value, and both equality and hash
 * code use that exact, case-sensitive name.
 */
package jwe;

import java.io.Serializable;

public final class CompressionAlgorithm implements Serializable {

	
	public static final CompressionAlgorithm DEFLATE = new CompressionAlgorithm("DEF");
	
	private final String algorithmName;

	
	public CompressionAlgorithm(final String algorithmName) {

		if (algorithmName == null) {
			throw new IllegalArgumentException("The compression algorithm name must not be null");
		}

		this.algorithmName = algorithmName;
	}
	
	
	@Override
	public boolean equals(final Object object) {

		// Compares through toString, which returns algorithmName, so "DEF" and "def" are unequal,
		// unlike the case-insensitive JoseObjectType.
		return object instanceof CompressionAlgorithm && toString().equals(object.toString());
	}
	
	
	@Override
	public int hashCode() {

		return algorithmName.hashCode();
	}
	
	
	@Override
	public String toString() {

		return algorithmName;
	}
}
