/*
 * Wraps a non-null base64 string so that encoded text is typed apart from plain strings. Each
 * decode call runs Base64Codec on the stored text, and equality and hashing use that text as
 * given.
 */
package app.codec;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * Not an encoded string, a wrapper for an encoded string.
 *
 * Used to provide type safety of encoded strings
 */
public class Base64Value implements Serializable {
    private final String value;

    public Base64Value(String value) {
        if (value == null) {
            throw new IllegalArgumentException("The Base64 value must not be null");
        }
        this.value = value;
    }

    public byte[] decodeBytes() {
        return Base64Codec.decode(value);
    }

    public BigInteger decodeBigInteger() {
        // Signum 1 reads the decoded bytes as an unsigned big-endian magnitude, so byte 0xFF gives
        // 255, not -1, and empty input gives zero.
        return new BigInteger(
                /* signum */ 1, decodeBytes()
        );
    }

    public String decodeString() {
        return new String(decodeBytes(), Charsets.UTF8);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Base64Value && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
