/*
 * Verifies JWS RSA signatures against one public key. After criticalHeaderChecker accepts the
 * header, x_2.a supplies a JCA Signature for the header algorithm, which is initialised with the
 * key and run over the signed content.
 */
package app.crypto.jose;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.crypto.impl.m_2;
import com.nimbusds.jose.crypto.impl.x_2;
import com.nimbusds.jose.crypto.impl.y_2;
import com.nimbusds.jose.j_2;
import com.nimbusds.jose.k_2;

import app.codec.UrlSafeBase64Value;

import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.util.Set;

public class RsaVerifier extends y_2 implements k_2 {

	private final m_2 criticalHeaderChecker = new m_2();

	private final RSAPublicKey publicKey;

	public RsaVerifier(RSAPublicKey publicKey) {
		// defCritHeaders is null through this constructor.
		this(publicKey, null);
	}

	public RsaVerifier(RSAPublicKey publicKey, Set<String> defCritHeaders) {

		if (publicKey == null) {
			throw new IllegalArgumentException("The public RSA key must not be null");
		}

		this.publicKey = publicKey;
		criticalHeaderChecker.e(defCritHeaders);
	}

	@Override
	public boolean b(j_2 header, byte[] signedContent, UrlSafeBase64Value sig)
		throws JOSEException {

		if (!criticalHeaderChecker.d(header)) {
			return false;
		}

		// No algorithm or length check comes before this; header.q() goes straight to x_2.a. A key
		// rejected by initVerify throws, while a SignatureException during verification only
		// returns false.
		Signature signature = x_2.a(header.q(), getJCAContext().a());

		try {
			signature.initVerify(publicKey);
		} catch (InvalidKeyException e) {
			throw new JOSEException("Invalid public RSA key: " + e.getMessage(), e);
		}

		try {
			signature.update(signedContent);
			return signature.verify(sig.decodeBytes());

		} catch (SignatureException e) {
			return false;
		}
	}
}
