/*
 * Sends HTTP requests to endpoints under one base URL through a single client built once by
 * getInstance. The constructor decodes the base URL and a pin string with decode, then builds the
 * client with fixed timeouts. Below API 23 it uses TlsCompat socket settings; otherwise it uses
 * certificate pinning on the URL's host. sendRequest adds the endpoint path and any body, queues
 * the request, and reports the outcome through ResponseCallbackAdapter. The static fields counter
 * and lastIndex are shared and updated by decode, sendRequest and the static initializer.
 */
package com.selbevia.origo.network;

import android.os.Build;
import android.util.Log;

import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint;
import com.selbevia.origo.network.security.TlsCompat;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.CertificatePinner;
import okhttp3.Request;
import okhttp3.RequestBody;

import cipher.CharCipher;

import app.websocket.f_2;
import app.websocket.m_2;
import app.websocket.n_2;
import app.websocket.o_2;

public final class OrigoApiClient {
	private static OrigoApiClient instance;

	private String baseUrl;

	private n_2 client;

	private static final String TAG = OrigoApiClient.class.getSimpleName();

	private static int counter = 1;
	private static int lastIndex = 0;
	private static long key;

	private OrigoApiClient() {
		decode("").intern();
		decode("").intern();
		decode("").intern();
		
		baseUrl = decode("").intern();
		
		decode("").intern();
		String hostname = "";
		try {
			// If baseUrl is malformed, hostname keeps its initial value and only the error is
			// logged; the client is still built.
			hostname = new URL(baseUrl).getHost();
		} catch (MalformedURLException e) {
			Log.e(TAG, decode("").intern() + e.getMessage());
		}

		// custom TLS setup below API 23, certificate pinning otherwise
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			SSLSocketFactory newSslFactory = TlsCompat.socketFactory();
			TlsCompat tlsCompat = TlsCompat.instance;
			client = new n_2().D().h(new f_2())
					.g(6000, TimeUnit.MILLISECONDS)
					.V(5000, TimeUnit.MILLISECONDS)
					.a0(15000, TimeUnit.MILLISECONDS)
					.Z(newSslFactory, TlsCompat.trustManager())
					.S(TlsCompat.hostnameVerifier())
					.d();

		} else {
			client = new n_2().D().h(new f_2())
					.g(6000, TimeUnit.MILLISECONDS)
					.V(5000, TimeUnit.MILLISECONDS)
					.a0(15000, TimeUnit.MILLISECONDS)
					.f(new CertificatePinner.Builder().add(hostname, decode("").intern()).build()).d();
		}
	}

	/**
	 * Runs the input through CharCipher.apply with key, mixes each character from index 4 on, and
	 * returns only the characters after the first four.
	 */
	private static String decode(String string) {
		// The sum must be even or ArithmeticException is thrown; the static block leaves counter
		// at 27, so the first call gets step 58 and then sets counter to (58 + 63) % 128 = 121.
		int step = counter + 31;
		lastIndex = step % 128;
		if (step % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
		char[] charArray = null;
		if (string != null) {
			counter = (lastIndex + 63) % 128;
			charArray = string.toCharArray();
		}
		char[] encryptedString = CharCipher.apply(key, charArray);
		// counter is odd once set above (an even lastIndex plus 63, mod 128), so counter + 61 is
		// even and the XOR branch runs at every index; at i = 4 that XORs with index 0 and key *
		// 0.
		for (int i = 4; i < encryptedString.length; ) {
			int next = counter + 61;
			lastIndex = next % 128;
			if (next % 2 != 0) {
				encryptedString[i] = (char) ((encryptedString[i] & encryptedString[i >>> 4]) % (i * 2 * key));
				i += 78;
			} else {
				encryptedString[i] = (char) ((encryptedString[i] ^ encryptedString[i % 4]) ^ key * (i - 4));
				i++;
			}
		}
		// The first four characters only feed the mixing and are dropped from the result.
		return new String(encryptedString, 4, encryptedString.length - 4);
	}

	public static OrigoApiClient getInstance() {
		if (instance == null) {
			synchronized (OrigoApiClient.class) {
				// The second check stops a thread that waited on the lock from building a second
				// instance.
				if (instance == null) {
					instance = new OrigoApiClient();
				}
			}
		}
		return instance;
	}

	public final void sendRequest(final OrigoApiEndpoint endpoint,

	                              final ResponseCallback callback) {

		// Configure the prepared request required to call the endpoint.
		Request.Builder builder = new Request.Builder()
				.url(baseUrl + endpoint.getPath()); // set url to endpoint
		RequestBody body = null;
		// a GET request only carries a body when the endpoint provides one
		boolean hasBody = true;
		// Non-GET methods always get a body; a GET gets one only when endpoint.getBody() is
		// non-empty.
		if (endpoint.getHttpMethod() == OrigoApiEndpoint.HttpMethod.GET) {
			int i = counter;
			// (i | 113) + (i & 113) equals i + 113, so counter 121 gives lastIndex 234 % 128 =
			// 106.
			lastIndex = ((i | 113) + (i & 113)) % 128;
			hasBody = !endpoint.getBody().isEmpty();
		}
		if (hasBody) {
			body = RequestBody.create(endpoint.getBody(), m_2.h(endpoint.getContentType()));
			int i4 = lastIndex;
			counter = ((i4 ^ 73) + ((i4 & 73) << 1)) % 128;
		}
		builder = builder.method(endpoint.getHttpMethod().name(), body);

		// build request object
		Request request = builder.build();
                /* send the created request, and
                add a callback that will be invoked when the request returns an answer: */

		client.a(request).enqueue(new ResponseCallbackAdapter(callback));
		int i5 = counter;
		lastIndex = ((i5 & 49) + (i5 | 49)) % 128;
	}

	/**
	 * Sets the key read by decode; the static block calls it before any instance can be
	 * constructed.
	 */
	static void initKey() {
		key = -2828616991542723228L;
	}

	static {
		initKey();
		// lastIndex starts at 0, so (0 & 27) + (0 | 27) leaves counter at 27 before any decode
		// call.
		int i = lastIndex;
		counter = ((i & 27) + (i | 27)) % 128;
	}

	/**
	 * Defines an interface to notify when a request
	 * has been completed or aborted.
	 */
	public interface ResponseCallback {

		/**
		 * On failure statusCode is -1, response is null and data holds the exception message.
		 */
		void onResult(final int statusCode,
		              final o_2 response,
		              final String data);
	}
}
