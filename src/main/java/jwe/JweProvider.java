/*
 * Extends CryptoProvider over CryptoKey with the sets of JWE algorithms and encryption methods
 * that a provider supports.
 */
package jwe;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import crypto.CryptoKey;
import crypto.CryptoProvider;

import java.util.Set;

public interface JweProvider extends CryptoProvider<CryptoKey> {


	Set<JWEAlgorithm> supportedJWEAlgorithms();
	Set<EncryptionMethod> supportedEncryptionMethods();
}
