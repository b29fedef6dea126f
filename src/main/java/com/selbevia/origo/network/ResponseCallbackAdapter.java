/*
 * Forwards each finished or failed call to a ResponseCallback as a single onResult invocation.
 */
package com.selbevia.origo.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

import app.websocket.o_2;

/**
 * Adapts OkHttp-3 {@link Callback} callback into {@link OrigoApiClient.ResponseCallback}
 */
final class ResponseCallbackAdapter implements Callback {

	private static int counter = 1;
	private static int lastIndex = 0;
	private OrigoApiClient.ResponseCallback callback;

	ResponseCallbackAdapter(OrigoApiClient.ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(Call call, IOException e) {
		int i = lastIndex + 50;
		counter = ((i | 35) + (i & 35)) % 128;
		// Failure has no status or response, so -1 and null are passed with the exception message
		// as data.
		callback.onResult(-1, null, e.getMessage());
		int i2 = counter;
		lastIndex = ((i2 ^ 33) + ((i2 & 33) << 1)) % 128;
	}

	@Override
	public final void onResponse(Call call, o_2 response) {
		int i = counter;
		int next = (i ^ 55) + ((55 & i) << 1);
		lastIndex = next % 128;
		if (next % 2 == 0) {
			// Passes response.g() as statusCode, the response itself, and response.v() as data.
			callback.onResult(response.g(), response, response.v());
		} else {
			callback.onResult(response.g(), response, response.v());
			throw null;
		}
	}
}
