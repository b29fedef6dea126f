/*
 * Verifies JWS HMAC signatures by recomputing the MAC over the signed content with the shared
 * secret. It compares that MAC with the decoded signature through ud.a_2.a.
 */
package app.crypto.jose;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.crypto.impl.m_2;
import com.nimbusds.jose.crypto.impl.r_2;
import com.nimbusds.jose.crypto.impl.u_2;
import com.nimbusds.jose.j_2;
import com.nimbusds.jose.k_2;

import app.codec.UrlSafeBase64Value;

import java.util.Set;

import javax.crypto.SecretKey;

public class HmacVerifier extends u_2 implements k_2 {

    private final m_2 criticalHeaderChecker = new m_2();

    public HmacVerifier(byte[] sharedSecret)
            throws JOSEException {

        this(sharedSecret, null);
    }

    public HmacVerifier(SecretKey secretKey)
            throws JOSEException {

        // Only the key's encoded bytes are kept. If getEncoded() returns null, that null is passed
        // on to the byte-array constructor.
        this(secretKey.getEncoded());
    }

    public HmacVerifier(byte[] sharedSecret, Set<String> defCritHeaders)
            throws JOSEException {

        super(sharedSecret, u_2.d);

        criticalHeaderChecker.e(defCritHeaders);
    }

    @Override
    public boolean b(j_2 header, byte[] signedContent, UrlSafeBase64Value sig)
            throws JOSEException {

        // No separate algorithm check happens here: header.q() goes straight to d(), and d()'s
        // result goes to r_2.a.
        if (!criticalHeaderChecker.d(header)) {
            return false;
        }

        // Generate expected HMAC
        byte[] hmac = r_2.a(
                d(header.q()),
                e(),
                signedContent,
                getJCAContext().a());

        // Check if the HMACs match
        return ud.a_2.a(hmac, sig.decodeBytes());
    }
}
