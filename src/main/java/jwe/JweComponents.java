/*
 * Holds the five parts of a JWE as an immutable value: header, encrypted key, initialization
 * vector, cipher text and authentication tag, all set once in the constructor.
 */
package jwe;

import app.codec.UrlSafeBase64Value;
import com.nimbusds.jose.JWEHeader;

public final class JweComponents {

	
	private final JWEHeader header;
	private final UrlSafeBase64Value encryptedKey;
	private final UrlSafeBase64Value initializationVector;
	private final UrlSafeBase64Value cipherText;
	private final UrlSafeBase64Value authenticationTag;
	
	
	/**
	 * Only cipherText is required. header, encryptedKey, initializationVector and
	 * authenticationTag may each be null, and their getters then return null.
	 */
	public JweComponents(final JWEHeader header,
			     final UrlSafeBase64Value encryptedKey,
			     final UrlSafeBase64Value initializationVector,
			     final UrlSafeBase64Value cipherText,
			     final UrlSafeBase64Value authenticationTag) {
		
		this.header               = header;
		this.encryptedKey         = encryptedKey;
		this.initializationVector = initializationVector;
		
		// A null cipher text throws before the object is complete, so every JweComponents that
		// exists has a cipher text.
		if (cipherText == null) {
			throw new IllegalArgumentException("The cipher text must not be null");
		}
		
		this.cipherText        = cipherText;
		this.authenticationTag = authenticationTag;
	}
	
	
	public UrlSafeBase64Value getAuthenticationTag() {
	
		return authenticationTag;
	}
	
	
	public UrlSafeBase64Value getCipherText() {
	
		return cipherText;
	}
	
	
	public UrlSafeBase64Value getEncryptedKey() {
	
		// Returns null when the components were constructed without an encrypted key.
		return encryptedKey;
	}
	
	
	public JWEHeader getHeader() {
	
		return header;
	}
	
	
	public UrlSafeBase64Value getInitializationVector() {
	
		return initializationVector;
	}
}
