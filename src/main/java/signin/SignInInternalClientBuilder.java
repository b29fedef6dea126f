/*
 * Serves as the builder for the internal sign-in API. buildClient casts the options to
 * SignInInternalOptions and reads SignInClientImpl.J, then ends by throwing, so it never returns a
 * client.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInInternalClientBuilder extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(
            Context context,
            Looper looper,
            ClientSettings clientSettings,
            Object options,
            GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        SignInInternalOptions signInOptions = (SignInInternalOptions) options;
        int i = SignInClientImpl.J;
        // throw null raises a NullPointerException here.
        throw null;
    }
}
