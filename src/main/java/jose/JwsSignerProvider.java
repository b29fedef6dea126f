/*
 * Builds a JWS verifier for a header's algorithm and key, and gives it this provider's JCA
 * provider. createSigner tests header.q() against three algorithm sets in turn. The first set that
 * contains it fixes both the verifier class and the key type it expects: a SecretKey, an
 * RSAPublicKey or an ECPublicKey.
 */
package jose;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.KeyTypeException;
import com.nimbusds.jose.crypto.impl.q_2;
import com.nimbusds.jose.crypto.impl.u_2;
import com.nimbusds.jose.crypto.impl.y_2;
import com.nimbusds.jose.j_2;
import com.nimbusds.jose.k_2;

import java.security.Key;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.crypto.SecretKey;

import app.crypto.jose.EcdsaVerifier;
import app.crypto.jose.HmacVerifier;
import app.crypto.jose.RsaVerifier;

import jca.CryptoProvider;
import jca.JcaContext;

public class JwsSignerProvider implements CryptoProvider {

    // The combined algorithm set is built but not kept.
    static {
        Set<Object> algs = new LinkedHashSet<>();
        algs.addAll(u_2.d);
        algs.addAll(y_2.c);
        algs.addAll(q_2.c);
        Collections.unmodifiableSet(algs);
    }

    /**
     * Each provider has one context. Set its provider through getJCAContext before calling
     * createSigner, which reads it when it creates the signer.
     */
    private final JcaContext jcaContext = new JcaContext();

    public k_2 createSigner(j_2 header, Key key) throws JOSEException {

        k_2 signer = null;

        if (u_2.d.contains(header.q())) {
            // A key of the wrong type fails with a KeyTypeException that names the expected class,
            // before any verifier is built.
            if (!(key instanceof SecretKey)) {
                throw new KeyTypeException(SecretKey.class);
            }
            signer = new HmacVerifier((SecretKey) key);
        } else if (y_2.c.contains(header.q())) {
            if (!(key instanceof RSAPublicKey)) {
                throw new KeyTypeException(RSAPublicKey.class);
            }

            signer = new RsaVerifier((RSAPublicKey) key);
        } else if (q_2.c.contains(header.q())) {
            if (!(key instanceof ECPublicKey)) {
                throw new KeyTypeException(ECPublicKey.class);
            }

            signer = new EcdsaVerifier((ECPublicKey) key);
        } else {
            // An algorithm in none of the three sets is rejected, with its name in the message.
            throw new JOSEException("Unsupported JWS algorithm: " + header.q());
        }

        signer.getJCAContext().setProvider(jcaContext.getProvider());

        return signer;
    }

    @Override
    public JcaContext getJCAContext() {
        return jcaContext;
    }
}
