/*
 * Registers the sign-in API by pairing a client key with a client builder in static fields.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignInApi {
    public static final Api.ClientKey<SignInClientImpl> CLIENT_KEY =
            new Api.ClientKey<SignInClientImpl>();
    /**
     * The internal API gets a separate key and builder; API uses only CLIENT_KEY and
     * CLIENT_BUILDER.
     */
    public static final Api.ClientKey<SignInClientImpl> INTERNAL_CLIENT_KEY =
            new Api.ClientKey<SignInClientImpl>();
    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER =
            new SignInClientBuilder();
    static final Api.AbstractClientBuilder<SignInClientImpl, SignInInternalOptions>
            INTERNAL_CLIENT_BUILDER =
            new SignInInternalClientBuilder();
    public static final Api<SignInOptions>
            API;

    // The scopes and the internal API are created but not kept.
    static {
        new Scope("profile");
        new Scope("email");
        // The field initializers above run first, in textual order, so CLIENT_BUILDER and
        // CLIENT_KEY are already set here.
        API =
                new Api<SignInOptions>(
                        "SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
        new Api<SignInInternalOptions>(
                "SignIn.INTERNAL_API",
                INTERNAL_CLIENT_BUILDER,
                INTERNAL_CLIENT_KEY);
    }
}
