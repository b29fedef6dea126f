package auth

import okhttp3.OkHttpClient

/**
 * How the API clients authenticate: it finishes the client builders that NetworkModule prepares.
 */
interface AuthMethod {
    /** The default client: token headers, latching of token candidates, refresh on 401. */
    fun buildClient(clientBuilder: OkHttpClient.Builder): OkHttpClient

    /** The session status client: token headers only. */
    fun buildSessionStatusClient(clientBuilder: OkHttpClient.Builder): OkHttpClient
}
