/*
 * Encrypts JWE content for one RSA public key. Each call takes a content encryption key, either
 * the AES key given at construction or a fresh one from l_2.d for the header's enc. It feeds that
 * key and the public key to the helper chosen by the header algorithm, one of three accepted
 * values. The URL-safe base64 result goes to l_2.c together with the key.
 */
package app.crypto.jose;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.b_2;
import com.nimbusds.jose.crypto.impl.a0_2;
import com.nimbusds.jose.crypto.impl.l_2;
import com.nimbusds.jose.crypto.impl.v_2;
import com.nimbusds.jose.crypto.impl.w_2;
import com.nimbusds.jose.crypto.impl.z_2;
import com.nimbusds.jose.e_2;
import com.nimbusds.jose.g_2;
import com.nimbusds.jose.h_2;

import app.codec.UrlSafeBase64Value;
import jwe.JweComponents;

import java.security.interfaces.RSAPublicKey;

import javax.crypto.SecretKey;

public class RsaEncrypter extends w_2 implements g_2 {

    private final RSAPublicKey publicKey;

    private final SecretKey contentEncryptionKey;

    public RsaEncrypter(RSAPublicKey publicKey) {
        this(publicKey, null);
    }

    public RsaEncrypter(RSAPublicKey publicKey, SecretKey contentEncryptionKey) {
        if (publicKey == null) {
            throw new IllegalArgumentException("The public RSA key must not be null");
        }
        this.publicKey = publicKey;

        if (contentEncryptionKey != null) {
            // A key whose getAlgorithm() is null or any string other than exactly "AES" is
            // rejected. A null key is allowed and means a new key on each call.
            if (contentEncryptionKey.getAlgorithm() == null || !contentEncryptionKey.getAlgorithm().equals("AES")) {
                throw new IllegalArgumentException("The algorithm of the content encryption key (CEK) must be AES");
            }
            this.contentEncryptionKey = contentEncryptionKey;
        } else {
            this.contentEncryptionKey = null;
        }
    }

    @Override
    public JweComponents encrypt(h_2 header, byte[] clearText)
            throws JOSEException {

        e_2 alg = header.q();
        b_2 enc = header.s();

        SecretKey cek;

        // With a key set at construction, every encrypt call uses that same key. Without one,
        // l_2.d runs before the algorithm is checked, so an unsupported algorithm still has a key
        // generated before the exception.
        if (contentEncryptionKey != null) {
            // Pre-generated CEK
            cek = contentEncryptionKey;
        } else {
            cek = l_2.d(enc, getJCAContext().b());
        }

        final UrlSafeBase64Value encryptedKey;

        if (alg.equals(e_2.c)) {

            encryptedKey = UrlSafeBase64Value.encode(v_2.a(publicKey, cek, getJCAContext().e()));

        } else if (alg.equals(e_2.d)) {

            encryptedKey = UrlSafeBase64Value.encode(z_2.a(publicKey, cek, getJCAContext().e()));

        } else if (alg.equals(e_2.e)) {

            encryptedKey = UrlSafeBase64Value.encode(a0_2.a(publicKey, cek, getJCAContext().e()));

        } else {
            throw new JOSEException(com.nimbusds.jose.crypto.impl.e_2.c(alg, w_2.a));
        }

        return l_2.c(header, clearText, cek, encryptedKey, getJCAContext());
    }
}
