/*
 * Builds the sign-in client for SignInApi.API from a connection's context, looper, settings and
 * callbacks.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object options,
            GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The cast throws ClassCastException for options of any other type; past the cast, the
        // options play no part in the client built.
        SignInOptions signInOptions = (SignInOptions) options;
        // The bundle passed here is derived from the same clientSettings argument that precedes
        // it.
        return new SignInClientImpl(
                context,
                looper,
                true,
                clientSettings,
                SignInClientImpl.createBundleFromClientSettings(clientSettings),
                callbacks,
                connectionFailedListener);
    }
}
