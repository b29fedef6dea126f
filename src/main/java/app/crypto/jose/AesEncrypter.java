/*
 * Encrypts JWE content directly with one stored AES key. encrypt accepts only the algorithm e_2.i
 * and compares enc.b() with a value computed from the encoded key. It then passes null as the
 * encrypted key to l_2.c.
 */
package app.crypto.jose;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.KeyLengthException;
import com.nimbusds.jose.b_2;
import com.nimbusds.jose.crypto.impl.l_2;
import com.nimbusds.jose.crypto.impl.o_2;
import com.nimbusds.jose.e_2;
import com.nimbusds.jose.g_2;
import com.nimbusds.jose.h_2;

import jwe.JweComponents;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypter extends o_2 implements g_2 {

    public AesEncrypter(byte[] key) throws KeyLengthException {

        // A null or empty array makes SecretKeySpec throw IllegalArgumentException.
        this(new SecretKeySpec(key, "AES"));
    }

    public AesEncrypter(com.nimbusds.jose.jwk.g_2 jwk) throws KeyLengthException {

        this(jwk.r("AES"));
    }

    public AesEncrypter(SecretKey key) throws KeyLengthException {

        super(key);
    }

    @Override
    public JweComponents encrypt(h_2 header, byte[] clearText)
            throws JOSEException {

        e_2 alg = header.q();
        // Any other algorithm fails before the key is examined, with a message built from
        // SUPPORTED_ALGORITHMS.
        if (! alg.equals(e_2.i)) {
            throw new JOSEException(com.nimbusds.jose.crypto.impl.e_2.c(alg, o_2.SUPPORTED_ALGORITHMS));
        }

        // The key length must match the one required by the encryption method
        b_2 enc = header.s();
        if (enc.b() != com.nimbusds.jose.util.a_2.f(getKey().getEncoded())) {
            throw new KeyLengthException(enc.b(), enc);
        }

        return l_2.c(header, clearText, getKey(), null, getJCAContext());
    }
}
