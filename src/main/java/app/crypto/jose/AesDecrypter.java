/*
 * Decrypts JWE content with an AES key held by the instance rather than one carried in the
 * message. The one decrypt method checks the header algorithm and that no encrypted key is
 * present, but only when requireEncryptedKey is false. It then requires an IV and an
 * authentication tag, runs headerChecker, and returns what l_2.b produces from these parts and
 * getKey().
 */
package app.crypto.jose;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.KeyLengthException;
import com.nimbusds.jose.crypto.impl.l_2;
import com.nimbusds.jose.crypto.impl.m_2;
import com.nimbusds.jose.crypto.impl.o_2;
import com.nimbusds.jose.e_2;
import com.nimbusds.jose.h_2;

import app.codec.UrlSafeBase64Value;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypter extends o_2 implements com.nimbusds.jose.f_2 {

    private final m_2 headerChecker = new m_2();

    private final boolean requireEncryptedKey;

    public AesDecrypter(byte[] key) throws KeyLengthException {

        // SecretKeySpec throws IllegalArgumentException for a null or empty array before the
        // superclass sees the key.
        this(new SecretKeySpec(key, "AES"), false);
    }

    public AesDecrypter(SecretKey key, boolean requireEncryptedKey)
            throws KeyLengthException {

        super(key);

        this.requireEncryptedKey = requireEncryptedKey;
    }

    @Override
    public byte[] a(h_2 header,
                    UrlSafeBase64Value encryptedKey,
                    UrlSafeBase64Value iv,
                    UrlSafeBase64Value cipherText,
                    UrlSafeBase64Value authTag)
            throws JOSEException {

        // Check algorithm and encrypted key
        if (!requireEncryptedKey) {
            e_2 alg = header.q();
            if (!alg.equals(e_2.i)) {
                throw new JOSEException(com.nimbusds.jose.crypto.impl.e_2.c(alg, o_2.SUPPORTED_ALGORITHMS));
            }

            if (encryptedKey != null) {
                throw new JOSEException("Unexpected present JWE encrypted key");
            }
        }

        // Check IV
        if (iv == null) {
            throw new JOSEException("Unexpected present JWE initialization vector (IV)");
        }

        // Check authentication tag
        if (authTag == null) {
            throw new JOSEException("Missing JWE authentication tag");
        }

        // This runs only after the IV and tag checks pass. The encryptedKey argument is never
        // forwarded, whatever requireEncryptedKey is, because l_2.b below receives null in its
        // place.
        headerChecker.a(header);

        // Decrypt
        return l_2.b(header, null, iv, cipherText, authTag, getKey(), getJCAContext());
    }
}
