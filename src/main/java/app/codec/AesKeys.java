package app.codec;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** AES key helpers */
public class AesKeys {
    /**
     * Copies the encoded bytes of the given key into a new AES key; returns null for a null key.
     */
    public static SecretKey copyAsAesKey(final SecretKey key) {
        if (key == null) {
            return null;
        }
        // Only the raw encoded bytes carry over, under the name "AES". SecretKeySpec throws
        // IllegalArgumentException if those bytes are null or empty.
        return new SecretKeySpec(key.getEncoded(), "AES");
    }
}
