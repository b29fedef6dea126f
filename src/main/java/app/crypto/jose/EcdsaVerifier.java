/*
 * Verifies JWS signatures against one EC public key. The constructor rejects a key whose point is
 * not on the first curve EcCurve gives for d(), then hands defCritHeaders to
 * criticalHeaderChecker. Verification throws for an algorithm outside c(). It returns false when
 * the header check fails, the signature has the wrong length, the signature cannot be converted,
 * or the JCA Signature rejects it.
 */
package app.crypto.jose;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.crypto.impl.m_2;
import com.nimbusds.jose.crypto.impl.p;
import com.nimbusds.jose.crypto.impl.q_2;
import com.nimbusds.jose.i_2;
import com.nimbusds.jose.j_2;
import com.nimbusds.jose.k_2;

import app.codec.UrlSafeBase64Value;
import app.jwk.EcCurve;
import app.util.EcCurveUtils;

import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPublicKey;
import java.util.Set;

public class EcdsaVerifier extends q_2 implements k_2 {

	private final ECPublicKey publicKey;

	private final m_2 criticalHeaderChecker = new m_2();

	public EcdsaVerifier(ECPublicKey publicKey)
		throws JOSEException {

		// defCritHeaders is null through this constructor.
		this(publicKey, null);
	}

	public EcdsaVerifier(ECPublicKey publicKey, Set<String> defCritHeaders)
		throws JOSEException {

		super(p.c(publicKey));
		this.publicKey = publicKey;
		if (! EcCurveUtils.isPointOnCurve(publicKey, EcCurve.forJwsAlgorithm(d()).iterator().next().toParameterSpec())) {
			throw new JOSEException("Curve / public key parameters mismatch");
		}
		criticalHeaderChecker.e(defCritHeaders);
	}

	@Override
	public boolean b(j_2 header, byte[] signedContent, UrlSafeBase64Value sig)
		throws JOSEException {

		i_2 alg = header.q();

		if (!c().contains(alg)) {
			throw new JOSEException(com.nimbusds.jose.crypto.impl.e_2.d(alg, c()));
		}

		if (!criticalHeaderChecker.d(header)) {
			return false;
		}

		byte[] jwsSignature = sig.decodeBytes();

		// Reject signature if invalid length
		if (p.a(header.q()) != jwsSignature.length) {
			return false;
		}

		byte[] derEncodedSignature;

		try {
			// p.e converts the raw signature for verify. A JOSEException here counts as an invalid
			// signature and yields false instead of propagating.
			derEncodedSignature = p.e(jwsSignature);
		} catch (JOSEException e) {
			// Invalid signature format
			return false;
		}

		Signature verifier = p.b(alg, getJCAContext().a());

		try {
			// initVerify must come before update. A rejected key is rethrown as JOSEException,
			// while a SignatureException only means this signature fails.
			verifier.initVerify(publicKey);

			verifier.update(signedContent);
			return verifier.verify(derEncodedSignature);

		} catch (InvalidKeyException e) {

			throw new JOSEException("Invalid EC public key: " + e.getMessage(), e);
		} catch (SignatureException e) {

			return false;
		}
	}
}
